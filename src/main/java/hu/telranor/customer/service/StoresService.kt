/*
 * Fetches the backend store list, narrowed by the city and category filter sets, and keeps the
 * response in a replaying observable so repeated reads share one request. To apply new filters,
 * callers change the sets and then call updateStoreWithFilters; retrieveStores alone keeps
 * returning the old result. retrieveStoresWithDistance reads the same cache, adds each store's
 * distance from the user and sorts by it.
 */
package hu.telranor.customer.service

import android.location.Location
import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.model.MainCategoryFilter
import hu.telranor.customer.model.Store
import retrofit2.Retrofit
import rx.Observable
import rx.Single
import rx.lang.kotlin.toObservable
import rx.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Service singleton which handles store (and category) actions and caches
 * store list.
 * */
@Singleton
class StoresService @Inject constructor(retrofit: Retrofit, val locationService: LocationService) {

    private val storesApi = retrofit.create(StoreApi::class.java)
    /**
     * Set to the latest array each time a request built by createStoresObservable emits.
     */
    private var stores: Array<Store>? = null

    var filteredCities = mutableSetOf<GostoreFilter>()
    var filteredCategories = mutableSetOf<GostoreFilter>()

    /**
     * Must stay declared after both filter sets: it is built during construction and reads them.
     */
    private var cachedStores = createStoresObservable()

    fun isFiltered() = filteredCities.isNotEmpty() || filteredCategories.isNotEmpty()

    fun retrieveStores(): Single<Array<Store>> = cachedStores.toSingle()

    fun updateStoreWithFilters(): Single<Array<Store>> {
        cachedStores = createStoresObservable()
        return cachedStores.toSingle()
    }

    /**
     * A store without lat or lng keeps a null distance, which sorts as 0. So distances of 120,
     * null and 45 metres come out as null, 45, 120.
     */
    fun retrieveStoresWithDistance(): Single<Array<Store>> {
        val currentLocationOb = locationService.retrieveLocation()
        return currentLocationOb.flatMap { userLoc -> cachedStores.flatMap { it.toObservable() }.map { store ->
            val storeLat = store.lat
            val storeLng = store.lng
            if (storeLat != null && storeLng != null) {
                val storeLocation = Location("").apply { latitude = storeLat; longitude = storeLng }
                store.copy(distanceToUser = storeLocation.distanceTo(userLoc))
            } else {
                store
            }
        } }
                .toSortedList { s1, s2 -> (s1.distanceToUser ?: 0f).compareTo(s2.distanceToUser ?: 0f) }
                .map { it.toTypedArray() }
                .toSingle()
    }

    /**
     * Drops MainCategoryFilter entries and filters with all set, then comma-joins the rest, so an
     * empty set sends an empty string. cache() replays the first outcome, an error included, until
     * rebuilt.
     */
    private fun createStoresObservable(): Observable<Array<Store>> =
            storesApi.getStoresList(filteredCategories.filterNot { it is MainCategoryFilter }.filterNot { it.all }.joinToString(","), filteredCities.filterNot { it.all }.joinToString(","))
                    .handleGostoreApiError()
                    .map { storesResponse ->
                        stores = storesResponse.stores
                        storesResponse.stores
                    }
                    .cache().subscribeOn(Schedulers.io())
}
