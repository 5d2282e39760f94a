/*
 * Converts a Bundle of string values into a GostoreGcmMessage. Store fields are read by fixed keys
 * into a Store, with the coordinates and discount parsed from text. The message texts are read by
 * key constants held on GostoreGcmMessage and wrapped together with that Store.
 */
package hu.telranor.customer.model

import android.os.Bundle

fun GostoreGcmMessageFromBundle(bundle: Bundle?): GostoreGcmMessage? {
    return if (bundle == null) {
        null
    } else {
        // For store_images, a value such as ["x.jpg","y.jpg"] loses its outer two characters on
        // each side and splits into x.jpg and y.jpg, while [] gives null.
        val store = Store(
            bundle.getString("store_id"),
            bundle.getString("store_name"),
            bundle.getString("store_email"),
            bundle.getString("store_tel"),
            bundle.getString("store_fax"),
            bundle.getString("store_website"),
            bundle.getString("store_address1"),
            bundle.getString("store_address2"),
            bundle.getString("store_city"),
            bundle.getString("store_postcode"),
            bundle.getString("store_country"),
            bundle.getString("store_lat")?.toDouble(),
            bundle.getString("store_lng")?.toDouble(),
            bundle.getString("store_discount")?.toFloat(),
            bundle.getString("store_description"),
            bundle.getString("store_opening_hours"),
            bundle.getString("store_approach"),
            bundle.getString("store_industry1"),
            bundle.getString("store_industry2"),
            bundle.getString("store_industry3"),
            bundle.getString("store_status"),
            bundle.getString("store_images")?.let { imageString ->
                // strips the two enclosing characters on each side, splits between the quoted items and removes backslashes;
                // a string too short for that, such as an empty array, gives null
                if (imageString.length >= 4) imageString.substring(2, imageString.length - 2).split("\",\"").dropLastWhile { it.isEmpty() }.map { it.replace("\\", "") }.toTypedArray()
                else null
            }
        )

        GostoreGcmMessage(
            bundle.getString(GostoreGcmMessage.msgShortText),
            bundle.getString(GostoreGcmMessage.msgText),
            bundle.getString(GostoreGcmMessage.msgStoreName),
            store)
    }
}
