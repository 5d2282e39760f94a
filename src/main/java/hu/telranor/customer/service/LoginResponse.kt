/*
 * Holds the user_id and auth_code fields of a login API response.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

class LoginResponse(
    val user_id: String,
    val auth_code: String
): BaseApiResponse()
