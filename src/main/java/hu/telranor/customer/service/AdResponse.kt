/*
 * Maps one ad entry from the getad response, with its store flattened into store_-prefixed fields,
 * to the app's GostoreAd model with a nested Store.
 */
package hu.telranor.customer.service

import hu.telranor.customer.model.GostoreAd
import hu.telranor.customer.model.Store

/**
 * Every property is nullable, and toGostoreAd passes each one on unchecked, so absent values reach
 * GostoreAd and Store as null.
 */
class AdResponse(
        val ad_id: String?,
        val ad_title: String?,
        val ad_short_text: String?,
        val ad_text: String?,
        val store_id: String?,
        val store_name: String?,
        val store_email: String?,
        val store_tel: String?,
        val store_website: String?,
        val store_address1: String?,
        val store_address2: String?,
        val store_city: String?,
        val store_postcode: String?,
        val store_fax: String?,
        val store_opening_hours: String?,
        val store_country: String?,
        val store_lat: Double?,
        val store_lng: Double?,
        val store_discount: Float?,
        val store_description: String?,
        val store_approach: String?,
        val store_industry1: String?,
        val store_industry2: String?,
        val store_industry3: String?,
        val store_images: Array<String>?
) {

    /**
     * Store's arguments are positional and do not follow this class's field order: fax comes
     * before website, and opening hours come after description. Any reordering here must match
     * Store's constructor, or values of the same type silently land in the wrong fields.
     */
    fun toGostoreAd() = GostoreAd(
            ad_id,
            ad_title,
            ad_short_text,
            ad_text,
            Store(
                    store_id,
                    store_name,
                    store_email,
                    store_tel,
                    store_fax,
                    store_website,
                    store_address1,
                    store_address2,
                    store_city,
                    store_postcode,
                    store_country,
                    store_lat,
                    store_lng,
                    store_discount,
                    store_description,
                    store_opening_hours,
                    store_approach,
                    store_industry1,
                    store_industry2,
                    store_industry3,
                    "",
                    store_images))
}
