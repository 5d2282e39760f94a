/*
 * API response adding an amount, name, account type and destination account to the BaseApiResponse
 * fields.
 */
package hu.telranor.customer.model

import hu.telranor.customer.api.BaseApiResponse

class StartTransferResponse(val amount: Long?, val name: String?, val acc_type: String?, val destination_account: String?) : BaseApiResponse()
