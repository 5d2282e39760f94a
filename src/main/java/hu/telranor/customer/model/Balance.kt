/*
 * Carries an API response's balance, remaining credit and currency details; every field may be
 * null.
 */
package hu.telranor.customer.model

import hu.telranor.customer.api.BaseApiResponse

class Balance(
        val balance: Long?,
        val remaining_credit: Long?,
        val currency_name: String?,
        val currency_code: String?,
        val currency_sign: String?
) : BaseApiResponse()
