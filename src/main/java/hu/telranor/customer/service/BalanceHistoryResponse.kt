/*
 * Response type that adds a balance_history array of BalanceHistory entries to BaseApiResponse.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.BalanceHistory

internal class BalanceHistoryResponse(
    val balance_history: Array<BalanceHistory>
) : BaseApiResponse()
