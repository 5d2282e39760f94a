/*
 * Fetches reference lists through ConfigApi and unwraps each response into a Single of its array.
 * Cities and industries are kept in fields after the first successful fetch, so later calls emit
 * the stored array without a network call. Languages, countries and currencies are fetched on
 * every call.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.model.Country
import hu.telranor.customer.model.Currency
import hu.telranor.customer.model.Industry
import hu.telranor.customer.model.Language

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

import rx.Observable
import rx.Single

@Singleton
class ConfigService @Inject constructor(retrofit: Retrofit) {

    private val configApi = retrofit.create(ConfigApi::class.java)

    /**
     * These stay null until a fetch succeeds, and nothing clears them, so they last as long as
     * this singleton.
     */
    private var cities: Array<String>? = null
    private var industries: Array<Industry>? = null

    fun retrieveLanguages(): Single<Array<Language>> = configApi.getLanguagesList()
        .handleGostoreApiError()
        .map { it.languages }
        .toSingle()

    fun retrieveCountries(): Single<Array<Country>> = configApi.getCountriesList()
        .handleGostoreApiError()
        .map { it.countries }
        .toSingle()

    /**
     * On the first fetch the response array is sorted in place, so ["Pécs", "Budapest"] becomes
     * ["Budapest", "Pécs"], then stored. Every caller receives that same array instance.
     */
    fun retrieveCities(): Single<Array<String>> = (cities
        ?.let { Observable.just(it) }
        ?: configApi.getCitiesList()
            .handleGostoreApiError()
            .map {
                // Sort in place
                it.cities.sort()

                cities = it.cities

                it.cities
            })
        .toSingle()

    fun retrieveCurrencies(): Single<Array<Currency>> = configApi.getCurrenciesList()
        .handleGostoreApiError()
        .map { it.currencies }
        .toSingle()

    fun retrieveIndustries(): Single<Array<Industry>> = (industries
        ?.let { Observable.just(it) }
        ?: configApi.getIndustriesList()
            .handleGostoreApiError()
            .map {
                industries = it.industries
                it.industries
            })
        .toSingle()
}
