/*
 * Retrofit interface for five GET endpoints that return language, industry, country, city and
 * currency lists; ConfigService creates it and unwraps each response.
 */
package hu.telranor.customer.service

import retrofit2.http.GET

import rx.Observable

internal interface ConfigApi {

    @GET("getlanguageslist")
    fun getLanguagesList(): Observable<LanguagesApiResponse>

    @GET("getindustrieslist")
    fun getIndustriesList(): Observable<IndustriesApiResponse>

    @GET("getcountrieslist")
    fun getCountriesList(): Observable<CountriesApiResponse>

    @GET("getcitieslist")
    fun getCitiesList(): Observable<CitiesApiResponse>

    @GET("getcurrencieslist")
    fun getCurrenciesList(): Observable<CurrenciesApiResponse>
}
