/*
 * An ad with title, short and full text, and its store.
 */
package hu.telranor.customer.model

class GostoreAd(
        val ad_id: String?,
        val ad_title: String?,
        val ad_short_text: String?,
        val ad_text: String?,
        val store: Store?
)
