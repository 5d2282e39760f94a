/*
 * Carries a user's profile. Email and both names are required, every other field defaults to null,
 * and extending BaseApiResponse lets it be used where that response type is expected.
 */
package hu.telranor.customer.model

import hu.telranor.customer.api.BaseApiResponse

class UserDetails(
    val email: String,
    val firstname: String,
    val lastname: String,
    val title: String? = null,
    val tel: String? = null,
    val address1: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postcode: String? = null,
    val country_code: String? = null,
    val birthday: String? = null,
    val gender: String? = null,
    val profile_image: String? = null,
    val status: String? = null) : BaseApiResponse()
