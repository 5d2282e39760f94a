/*
 * Turns the raw registration response body into a BaseApiResponse. A literal "[]" body counts as
 * success, and anything else is parsed as JSON with Gson.
 */
package hu.telranor.customer.service

import com.google.gson.Gson

import hu.telranor.customer.api.BaseApiResponse

import okhttp3.ResponseBody

import rx.functions.Func1

internal object RegisterDeviceResponseMapper : Func1<ResponseBody, BaseApiResponse> {
    override fun call(response: ResponseBody): BaseApiResponse {
        val responseString = response.string()
        return if (responseString == "[]") BaseApiResponse().apply { success = true }
            else Gson().fromJson(responseString, BaseApiResponse::class.java)
    }
}
