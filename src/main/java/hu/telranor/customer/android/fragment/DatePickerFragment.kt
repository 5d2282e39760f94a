/*
 * Shows the system date picker, starting on a given date or on today. It writes the picked date,
 * formatted, into the host activity's profileBirthDate view and makes that view visible. The
 * dialog counts months from 0, while LocalDate counts them from 1 to 12, so the month is shifted
 * by one in each direction.
 */
package hu.telranor.customer.android.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

import hu.telranor.customer.DateFormatters

import org.threeten.bp.LocalDate
import org.renralor.android.gostore.R

class DatePickerFragment : DialogFragment,DatePickerDialog.OnDateSetListener {
    /**
     * Null when the no-argument constructor is used, and then the picker opens on today.
     */
    private var date: LocalDate? = null

    constructor() {
    }

    constructor(date: LocalDate) : this() {
        this.date = date
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog { // Use the current date as the default date in the picker
        val initialDate = date ?: LocalDate.now()
        val year = initialDate.year
        val month = initialDate.monthValue-1
        val day = initialDate.dayOfMonth

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(activity, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        val pickedDate = LocalDate.of(year, month + 1, day)
        val formattedDate = pickedDate.format(DateFormatters.simpleDateTimeFormat)

        // Relies on the host activity having a profileBirthDate TextView in its layout.
        activity.findViewById<TextView>(R.id.profileBirthDate).text = formattedDate
        activity.findViewById<TextView>(R.id.profileBirthDate).visibility = View.VISIBLE
    }
}
