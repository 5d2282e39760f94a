/*
 * Retrofit declarations for the ad endpoints; each method POSTs a form-encoded body and returns an
 * RxJava Observable of the parsed response, which AdService wraps with its error handling.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface AdApi {

    @FormUrlEncoded
    @POST("getad")
    fun getAd(@FieldMap adRequest: Map<String, Double>?) : Observable<AdListResponse>

    @FormUrlEncoded
    @POST("setcustomerindustries")
    fun setIndustries(@Field("ad_interval") adInterval: Int, @Field("industries") industries: String)
    : Observable<BaseApiResponse>

    /**
     * Called with no argument, the field stays null, and Retrofit leaves null fields out of the
     * body.
     */
    @FormUrlEncoded
    @POST("getcustomerindustries")
    fun getIndustries(@Field("empty") empty: String? = null) : Observable<CustomerIndustriesResponse>
}
