/*
 * Retrofit endpoints for customer login and registration; both post the given map as form fields
 * and parse a LoginResponse.
 */
package hu.telranor.customer.service

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface AuthApi {

    @FormUrlEncoded
    @POST("customerlogin")
    fun login(@FieldMap request: Map<String, String>): Observable<LoginResponse>

    @FormUrlEncoded
    @POST("customerregister")
    fun register(@FieldMap request: Map<String, String>): Observable<LoginResponse>
}
