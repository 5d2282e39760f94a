/*
 * Builds, with Anko, the PIN entry view: a vertical layout holding a text input layout that wraps
 * one masked numeric field. After createView has run, the field is kept in pin so callers can read
 * or clear it. Reading pin before that throws, because it is a lateinit property.
 */
package hu.telranor.customer.android.fragment

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import hu.telranor.customer.setRegularFont

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.textInputLayout

import org.renralor.android.gostore.R

class PinCodeRequestFragment : AnkoComponent<Context> {
    lateinit var pin: EditText

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        verticalLayout {
            val pinLayout = textInputLayout {
                setPadding(dip(15), dip(24), dip(16), 0)

                setRegularFont()

                pin = editText {
                    // Brings up a numeric keypad, and the password transformation shows each digit
                    // as a dot.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    hint = context.getString(R.string.pin_code)
                    // maxEms limits the field width to about four ems. It does not limit how many
                    // digits can be typed.
                    maxEms = 4

                    setRegularFont()
                }
            }

            // Layout params are set after the block, once pinLayout exists, making it fill the
            // width and wrap its height.
            pinLayout.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
