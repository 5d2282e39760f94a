/*
 * Models one balance-history entry whose raw epoch-second time is turned into a local date-time,
 * then into a formatted date, capitalised month name, month number and year. Each derived value is
 * computed lazily on first read and cached, so changing time afterwards does not update them.
 */
package hu.telranor.customer.model

import hu.telranor.customer.DateFormatters
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class BalanceHistory {
    var amount: Long? = null
    var credit: Float? = null
    var percentage: String? = null
    var currency_name: String? = null
    var currency_code: String? = null
    var currency_sign: String? = null
    var store_name: String? = null
    var transaction_desc: String? = null
    var transaction_type: String? = null
    var time: Long? = null

    /**
     * Uses the device's default zone, so one time can fall on different dates in different zones;
     * null when time is null.
     */
    val localDate: LocalDateTime? by lazy {
        time?.let {
            LocalDateTime.ofInstant(Instant.ofEpochSecond(it), ZoneId.systemDefault())
        }
    }

    val formattedDate: String? by lazy {
        localDate?.let { DateFormatters.simpleDateTimeFormat.format(it) }
    }

    /**
     * Only the first character is capitalised; null propagates from localDate.
     */
    val month: String? by lazy {
        localDate?.let { DateFormatters.month.format(it).capitalize() }
    }

    val monthNumber: Int? by lazy {
        localDate?.monthValue
    }

    val year: Int? by lazy {
        localDate?.year
    }

    /**
     * Lists only the raw fields, not the derived date values.
     */
    override fun toString(): String {
        return "BalanceHistory(" +
                "amount=" + amount +
                ", credit=" + credit +
                ", percentage=" + percentage +
                ", currency_name=" + currency_name +
                ", currency_code=" + currency_code +
                ", currency_sign=" + currency_sign +
                ", store_name=" + store_name +
                ", transaction_desc=" + transaction_desc +
                ", transaction_type=" + transaction_type +
                ", time=" + time + ")"
    }
}
