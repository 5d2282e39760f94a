/*
 * Puts the login email and PIN into a two-entry string map.
 */
package hu.telranor.customer.service

class LoginRequest(val email: String, val pin: String) {
    fun toMap(): Map<String, String> {
        return mapOf(
            "email" to email,
            "pin" to pin
        )
    }
}
