package hu.telranor.customer.service

/**
 * @param email email address
 * @param pin PIN
 * @param invitationCode an optional invitation code
 */
class RegisterRequest(val email: String, val pin: String, val invitationCode: String?) {
    /**
     * invit_code is sent only when the code is non-null and non-empty.
     */
    fun toMap(): Map<String, String> {
        val requestMap = mutableMapOf("email" to email, "pin" to pin)
        if (invitationCode != null && invitationCode.length > 0) {
            requestMap.put("invit_code", invitationCode)
        }
        return requestMap
    }
}
