/*
 * Builds the form fields for editing user details as a flat string map, from a PIN and a
 * UserDetails object.
 */
package hu.telranor.customer.service

import hu.telranor.customer.model.UserDetails

internal data class EditUserDetailsRequest(val pin: String, val user: UserDetails) {

    fun toMap(): Map<String, String> {
        // Each nullable field becomes an empty string, so all thirteen keys are always present in
        // the map.
        return mapOf(
            "pin" to pin,
            "email" to user.email,
            "firstname" to user.firstname,
            "lastname" to user.lastname,
            "title" to (user.title ?: ""),
            "tel" to (user.tel ?: ""),
            "address1" to (user.address1 ?: ""),
            "city" to (user.city ?: ""),
            "state" to (user.state ?: ""),
            "postcode" to (user.postcode ?: ""),
            "country_code" to (user.country_code ?: ""),
            "birthday" to (user.birthday ?: ""),
            "gender" to (user.gender ?: "")
        )
    }
}
