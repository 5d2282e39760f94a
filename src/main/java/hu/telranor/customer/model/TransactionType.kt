/*
 * Holds the two transaction direction strings, increase and decrease.
 */
package hu.telranor.customer.model

object TransactionType {
    val increase = "increase"
    val decrease = "decrease"
}
