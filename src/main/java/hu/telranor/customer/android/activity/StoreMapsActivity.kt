/*
 * Shows stores as clustered markers on a Google map: either the single store passed in the intent,
 * or every store fetched from StoresService. onCreate injects dependencies, reads the optional
 * store and requests the map asynchronously. setupMap runs only after the map is ready, and it
 * creates clusterManager, so nothing that uses map or clusterManager may run before that callback.
 * Clicking a marker fills and shows storeLayout through setupStoreInfo, and clicking the map hides
 * it. When no store was passed, the user's location centres the camera and is kept for the
 * distance line.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.view.View

import com.belvelor.core.AbstractObserver
import com.belvelor.core.navigateTo
import com.belvelor.core.safeAsyncIo
import com.belvelor.drawable.TintedBitmapDrawable
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.squareup.picasso.Picasso

import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.widget.StoreItemView
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Store
import hu.telranor.customer.service.LocationService
import hu.telranor.customer.service.StoresService
import hu.telranor.customer.setRegularFont

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_store_maps.*

import org.renralor.android.gostore.R

import timber.log.Timber

class StoreMapsActivity : GostoreBaseActivity() {

    @Inject lateinit var storesService: StoresService
    @Inject lateinit var locationService: LocationService
    @Inject lateinit var picasso: Picasso

    private lateinit var mapFragment: MapFragment
    private lateinit var map: GoogleMap
    private lateinit var clusterManager: ClusterManager<Store>

    /**
     * Read from the intent extra in onCreate; null selects the all-stores mode in setupMap.
     */
    private var store: Store? = null
    /**
     * Set only in the all-stores branch, so a store passed through the intent never gets a
     * distance line.
     */
    private var myLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_store_maps)

        store = intent.getSerializableExtra(StoreDetailsActivity.storeExtra) as Store?

        mapFragment = fragmentManager.findFragmentById(R.id.mapFragment) as MapFragment
        // map is lateinit and assigned only here, so setupMap must not be called before this
        // callback fires.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                this@StoreMapsActivity.map = map
                setupMap()
            }
        })

        analytics.trackScreen(Screens.map)
    }

    private fun setupMap() {
        clusterManager = ClusterManager<Store>(this, map)
        clusterManager.setRenderer(GostoreMarkerRenderer(this, map, clusterManager))
        clusterManager.setOnClusterItemClickListener { store ->
            storeLayout.visibility = View.VISIBLE
            setupStoreInfo(store)
            // Returning false leaves the click unconsumed, so the map's default marker behaviour
            // still runs after the panel is shown.
            false
        }
        // Enabling the location layer throws without location permission; the failure is only
        // logged and the map keeps working without it.
        try {
            map.isMyLocationEnabled = true
        } catch (ignore: Exception) {
            Timber.e("Location needed for map")
        }
        // The cluster manager handles marker clicks and regroups markers whenever the camera stops
        // moving.
        map.setOnMarkerClickListener(clusterManager)
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMapClickListener {
            if (storeLayout.visibility == View.VISIBLE) {
                storeLayout.visibility = View.GONE
            }
        }
        if (store != null) {
            // Missing coordinates fall back to 0.0, which places the camera at latitude 0,
            // longitude 0.
            val lat: Double = store?.lat?.toDouble() ?: 0.0
            val lng: Double = store?.lng?.toDouble() ?: 0.0
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 10.0f))
            // store is a mutable property, so it can't be smart-cast despite the null check above.
            clusterManager.addItem(store!!)
            clusterManager.cluster()
        } else {
            locationService.retrieveLocation().safeAsyncIo(this).subscribe(object : AbstractObserver<Location>() {
                override fun onNext(loc: Location) {
                    super.onNext(loc)
                    myLocation = loc
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(loc.latitude, loc.longitude), 10.0f))
                }
            })
            // Runs at the same time as the location request, so stores can appear before the
            // camera moves.
            fetchStores()
        }
    }

    private fun fetchStores() {
        storesService.retrieveStores().safeAsyncIo(this).subscribe(object : GostoreApiSingleSubscriber<Array<Store>>() {
            override fun onSuccess(stores: Array<Store>) {
                clusterManager.addItems(stores.asList())
                clusterManager.cluster()
            }

            // API errors are ignored and the map simply shows no store markers.
            override fun onApiError(apiError: GostoreApiError) {
            }
        })
    }

    private fun setupStoreInfo(store: Store) {
        nameText.setRegularFont()
        addressText.setRegularFont()
        bonusText.setRegularFont()
        distanceText.setRegularFont()

        nameText.text = store.name
        addressText.text = store.formattedAddress
        bonusText.text = store.formattedDiscount
        val myLoc = myLocation
        // For example, a store 1500 m away gets distanceToUser 1500.0 metres, which
        // formattedDistance then turns into display text.
        if (myLoc != null && store.lat != null && store.lng != null) {
            // This Location object only carries the store's coordinates for distanceTo.
            val storeLocation = Location("")
            storeLocation.latitude = store.lat!!.toDouble()
            storeLocation.longitude = store.lng!!.toDouble()
            store.distanceToUser = myLoc.distanceTo(storeLocation)

            val formattedDistance = store.formattedDistance
            if (formattedDistance != null) {
                distanceText.text = resources.getString(R.string.distance) + "  ~" + formattedDistance
            }
        } else {
            distanceText.text = ""
        }
        // The image size is shared through StoreItemView and read from resources only while it is
        // still 0.
        if (StoreItemView.circleImageSize == 0) {
            StoreItemView.circleImageSize = resources.getDimension(R.dimen.store_image_size).toInt()
        }
        // The panel is reused across marker clicks, so the previous store's image is cleared
        // before the new one loads.
        storeImage.setBitmap(null)

        var storeImageUrl: String? = null
        val images = store.images
        // Only the first image is shown; an empty or null list leaves the image blank.
        if (images != null && images.size > 0) {
            storeImageUrl = images[0]
        }
        if (storeImageUrl != null) {
            picasso.load(storeImageUrl).resize(StoreItemView.circleImageSize, StoreItemView.circleImageSize).centerCrop().into(storeImage)
        }
        navigationButton.setImageDrawable(TintedBitmapDrawable.fromColorRes(resources, R.drawable.ic_near_me_white_24dp, R.color.grey))
        navigationButton.setOnClickListener {
            // Navigation uses the store captured for this click, so each call rebinds the
            // listener.
            navigateTo(store.lat, store.lng, store.name)
        }
    }
}
