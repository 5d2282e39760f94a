/*
 * Retrofit interface that posts a push token as the form field "token" to gcmregister.
 */
package hu.telranor.customer.service

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

internal interface PushApi {
    @FormUrlEncoded
    @POST("gcmregister")
    fun registerGcmToken(@Field("token") token: String): Observable<ResponseBody>
}
