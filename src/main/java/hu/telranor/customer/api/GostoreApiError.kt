/*
 * Wraps a response's error codes in a Throwable whose message is the first code, and resolves that
 * first code to a string resource when it is built. Later codes stay in errorCodes but do not
 * affect the message.
 */
package hu.telranor.customer.api

import org.renralor.android.gostore.R

/**
 * At least one code is required: errorCodes[0] is read both in the superclass call and in the
 * property initializer, so an empty array fails while the error is being built.
 */
class GostoreApiError(val errorCodes: Array<String>) : Throwable(errorCodes[0]) {

    val errorMessageResId = errorMessageResIdForErrorCode(errorCodes[0])

    companion object {

        // Any code not listed, unknownError included, falls to error_unknown. For example,
        // wrongData2 resolves to error_wrong_data, the same as wrongData.
        private fun errorMessageResIdForErrorCode(errorCode: String): Int {

            return when (errorCode) {

                ApiError.wrongData -> R.string.error_wrong_data
                ApiError.wrongData2 -> R.string.error_wrong_data
                ApiError.missingData -> R.string.error_missing_data
                ApiError.loginRequired -> R.string.error_login_required
                ApiError.noResults -> R.string.error_no_results
                ApiError.wrongTransactionCode -> R.string.error_wrong_transaction_code
                ApiError.sqlError -> R.string.error_sql_error
                ApiError.differentCurrency -> R.string.error_different_currency
                ApiError.dontHaveEnoughCredit -> R.string.error_dont_have_enough_credit
                ApiError.wrongPin -> R.string.error_wrong_pin
                ApiError.wrongEmail -> R.string.error_wrong_email
                ApiError.usedEmail -> R.string.error_used_email
                ApiError.wrongInviteCode -> R.string.error_wrong_invit_code
                ApiError.incorrectLength -> R.string.error_incorrect_length
                ApiError.amountUnderAllowed -> R.string.error_amount_under_allowed
                ApiError.amountAboveBalance -> R.string.error_amount_above_balance
                ApiError.wrongDestinationAccount -> R.string.error_destination_account
                ApiError.ownDestinationAccount -> R.string.error_own_destination_account
                ApiError.wrongCurrency -> R.string.error_wrong_currency
                ApiError.noEntry -> R.string.error_no_entry

                else -> R.string.error_unknown
            }
        }
    }
}
