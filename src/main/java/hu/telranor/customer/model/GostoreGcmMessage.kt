/*
 * Holds a message's short and full text plus store, with three companion string keys for message
 * fields.
 */
package hu.telranor.customer.model

/**
 * Data class to handle messages
 */
data class GostoreGcmMessage(val shortMessage: String?, val message: String?, val storeName: String?, val store: Store?) {

    companion object {
        val msgStoreName = "store_name"
        val msgShortText = "ad_short_text"
        val msgText = "message"
    }
}
