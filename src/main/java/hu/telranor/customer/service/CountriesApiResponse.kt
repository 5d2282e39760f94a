package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Country

/**
 * Response type carrying the array of Country entries from getcountrieslist.
 */
internal class CountriesApiResponse(
        val countries: Array<Country>
) : BaseApiResponse()
