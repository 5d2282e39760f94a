/*
 * Builds the getad form fields, sending no coordinates unless both are set.
 */
package hu.telranor.customer.service

data class AdRequest(val lat: Double?, val lng: Double?) {
    fun toMap(): Map<String, Double>? = if (lat != null && lng != null) mapOf("lat" to lat, "lng" to lng) else mapOf()
}
