/*
 * Response of the getcitieslist call, carrying the city names as strings.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

internal class CitiesApiResponse(
    val cities: Array<String>
) : BaseApiResponse()
