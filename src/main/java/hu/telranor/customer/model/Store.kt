/*
 * Describes a store shown on a map, with contact, address, coordinates, discount and images, plus
 * a mutable distance to the user. As a ClusterItem it supplies its map position from lat/lng, and
 * the formatted getters turn raw values into display text.
 */
package hu.telranor.customer.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import hu.telranor.customer.android.format
import java.io.Serializable

data class Store(
    val id: String?,
    var name: String?,
    val email: String?,
    val tel: String?,
    val fax: String?,
    val website: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val postcode: String?,
    val country: String?,
    val lat: Double?,
    val lng: Double?,
    val discount: Float?,
    val description: String?,
    val opening_hours: String?,
    val approach: String?,
    val industry1: String?,
    val industry2: String?,
    val industry3: String?,
    val status: String?,
    val images: Array<String>?,
    var distanceToUser: Float? = 0f) : ClusterItem, Serializable {

    // Cached map position, built lazily from lat/lng
    @Transient
    var latLng: LatLng? = null

    /**
     * A null city or address1 becomes empty text, so city null with address1 "Main 1" gives ",
     * Main 1".
     */
    val formattedAddress: String?
        get() = "${city ?: ""}, ${address1 ?: ""}"

    /**
     * Shows one decimal, so 12.34 gives "12.3%", and a null discount is shown as zero.
     */
    val formattedDiscount: String?
        get() = "${"%.1f".format(discount ?: 0f)}%"

    val formattedDistance: String?
        get() {
            return distanceToUser?.let {
                val dToUser = Math.round(it)
                // Rounded metres above 1000 switch to kilometres, so 1500.4 becomes 1500 and then
                // 1.5 km, while exactly 1000 stays "1000 m"; a null distance gives null.
                if (dToUser > 1000) {
                    "${(dToUser / 1000f).format(1)} km"
                } else {
                    "$dToUser m"
                }
            }
        }

    override fun getPosition(): LatLng? {
        // Builds the point once and reuses it; latLng is transient, so after deserialization it is
        // rebuilt here, and it stays null while either coordinate is null.
        if (latLng == null && lat != null && lng != null) {
            latLng = LatLng(lat, lng)
        }
        return latLng
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getSnippet(): String {
        return ""
    }
}
