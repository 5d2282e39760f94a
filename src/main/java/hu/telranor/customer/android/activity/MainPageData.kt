/*
 * Groups a balance, a nullable balance-history array and an employee flag into one data value.
 */
package hu.telranor.customer.android.activity

import hu.telranor.customer.model.Balance
import hu.telranor.customer.model.BalanceHistory

internal data class MainPageData(val balance: Balance,
                                 val balanceHistory: Array<BalanceHistory>?,
                                 val isEmployee: Boolean)
