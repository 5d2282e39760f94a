/*
 * Retrofit interface for a form-encoded POST to getstorelist. Industry and city are optional
 * filters, and the result is an Observable of StoresApiResponse.
 */
package hu.telranor.customer.service

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

internal interface StoreApi {
    @FormUrlEncoded
    @POST("getstorelist")
    fun getStoresList(@Field("industry") industry: String? = null, @Field("city") city: String? = null): Observable<StoresApiResponse>
}
