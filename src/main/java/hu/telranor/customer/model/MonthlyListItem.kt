/*
 * Holds an optional title and an optional BalanceHistory entry, both nullable.
 */
package hu.telranor.customer.model

class MonthlyListItem(val title: String?, val historyItem: BalanceHistory?) {
}
