package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Currency

/**
 * Response type carrying the array of Currency entries from getcurrencieslist.
 */
internal class CurrenciesApiResponse(
    val currencies: Array<Currency>
) : BaseApiResponse()
