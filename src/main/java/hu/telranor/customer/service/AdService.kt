/*
 * Singleton service that hides AdApi behind Single-returning calls. Each request goes through
 * handleGostoreApiError before toSingle, so callers get one value or an error. Ads are converted
 * to GostoreAd arrays, and industry lists are flattened into an id string.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.model.GostoreAd
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.model.SubIndustry
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import rx.Observable
import rx.Single

@Singleton
class AdService @Inject constructor(retrofit: Retrofit) {

    companion object {
        /**
         * 7 days × 24 hours = 168; 30 × 24 = 720.
         */
        val weekInHours = 168
        val monthHours = 720
    }

    private val adApi = retrofit.create(AdApi::class.java)

    /**
     * Public and mutable, so any holder of the singleton sees and changes the same set.
     */
    var filteredCategories: MutableSet<GostoreFilter> = mutableSetOf<GostoreFilter>()

    /**
     * With a null coordinate the request carries no location fields, because AdRequest.toMap
     * returns an empty map.
     */
    fun retrieveAd(lat: Double?, lng: Double?): Single<Array<GostoreAd>?> =
            handleGostoreApiError(adApi.getAd(AdRequest(lat, lng).toMap()))
                    .map { response ->
                        response.ad
                                .map { ad -> ad.toGostoreAd() }
                                .toTypedArray()
                    }
                    .toSingle()

    // Industry ids are sent as a single comma-separated string
    fun setCustomerIndustries(adIntervalInHours: Int, industries: List<SubIndustry>): Single<BaseApiResponse> =
            handleGostoreApiError(Observable.just(industries)
                    .map { industryList -> industryList.joinToString(",", transform = { it.id.toString() })}
                    .flatMap { industryIds -> adApi.setIndustries(adIntervalInHours, industryIds) })
            .toSingle()

    /**
     * getIndustries is called with its default, so no form field is sent.
     */
    fun retrieveCustomerIndustries(): Single<CustomerIndustriesResponse> = handleGostoreApiError(adApi.getIndustries()).toSingle()
}
