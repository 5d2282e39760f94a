/*
 * Holds mutable category name strings shared app-wide through the companion object.
 */
package hu.telranor.customer.analytics

class Categories {
    companion object {
        var auth: String = "Auth"
        var store: String = "Store"
        var payment: String = "Payment"
        var loyalty: String = "Loyalty"
        var user : String = "User"
    }
}
