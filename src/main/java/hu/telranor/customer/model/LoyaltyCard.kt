/*
 * Realm-stored card name and number for a user, and id must be set before it is read.
 */
package hu.telranor.customer.model

import io.realm.RealmObject

open class LoyaltyCard : RealmObject() {
    var userId: String? = null

    lateinit var id: String

    var cardName: String? = null

    var cardNumber: String? = null
}
