/*
 * Draws each Store in a map cluster as a marker titled with the store name, using the white
 * location icon tinted in the primary colour. Clusters themselves keep the default rendering.
 */
package hu.telranor.customer.android.activity

import android.content.Context
import com.belvelor.drawable.TintedBitmapDrawable
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import hu.telranor.customer.android.drawableToBitmap
import hu.telranor.customer.model.Store
import org.renralor.android.gostore.R

class GostoreMarkerRenderer(val context: Context,
                                    map: GoogleMap,
                                    clusterManager: ClusterManager<Store>): DefaultClusterRenderer<Store>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: Store, markerOptions: MarkerOptions) {
        markerOptions.title(item.name)
        // A new tinted drawable and bitmap are built for every item rendered.
        val drawable = TintedBitmapDrawable.fromColorRes(context.resources, R.drawable.location_white, R.color.colorPrimary)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawable.drawableToBitmap()))

        // Called after the title and icon are set, so the default renderer receives the changed
        // options.
        super.onBeforeClusterItemRendered(item, markerOptions)
    }
}
