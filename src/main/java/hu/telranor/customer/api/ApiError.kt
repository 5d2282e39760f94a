/*
 * Holds the error-code strings found in a response's errors array. GostoreErrorHandler compares
 * codes against noEntry and loginRequired, and GostoreApiError maps each code to a message
 * resource.
 */
package hu.telranor.customer.api

object ApiError {

    val wrongData: String = "wrong_data"
    /**
     * GostoreApiError gives this code the same message as wrongData.
     */
    val wrongData2: String = "wrong_data2"
    val loginRequired: String = "login_required"
    val unknownError: String = "unknown_error"
    val noResults: String = "no_results"
    val missingData: String = "missing_data"
    val sqlError: String = "sql_error"
    val differentCurrency: String = "different_currency"
    val dontHaveEnoughCredit: String = "dont_have_enough_credit"
    val wrongPin: String = "wrong_pin"
    val wrongEmail: String = "wrong_email"
    val usedEmail: String = "used_email"
    /**
     * Matching is plain string equality, so this value must stay spelled exactly as received in
     * responses.
     */
    val wrongInviteCode: String = "wrong_invit_code"
    val incorrectLength: String = "incorrect_length"
    val wrongTransactionCode: String = "wrong_transaction_code"
    val amountUnderAllowed: String = "amount_under_allowed"
    val amountAboveBalance: String = "amount_above_balance"
    val ownDestinationAccount: String = "own_destination_account"
    val wrongDestinationAccount: String = "wrong_destination_account"
    val wrongCurrency: String = "wrong_currency"
    val noEntry: String = "no_entry"
}
