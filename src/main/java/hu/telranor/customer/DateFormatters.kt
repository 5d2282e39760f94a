/*
 * Shared threetenbp formatters that use a dotted year.month.day pattern. The zoned variants
 * capture the system default zone once, at first access, so they can format Instants. month gives
 * the full month name.
 */
package hu.telranor.customer

import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

object DateFormatters {
    private val simpleDateFormatPattern = "yyyy.MM.dd."

    val simpleDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern(simpleDateFormatPattern)
    val simpleDateTimeFormat = DateTimeFormatter.ofPattern(simpleDateFormatPattern).withZone(ZoneId.systemDefault())

    val month = DateTimeFormatter.ofPattern("MMMM").withZone(ZoneId.systemDefault())
}
