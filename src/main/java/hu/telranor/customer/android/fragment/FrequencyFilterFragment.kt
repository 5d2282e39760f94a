/*
 * Builds a titled single-choice list with a one-week and a one-month option as an Anko view tree:
 * a heading, a thin full-width separator, then a RadioGroup holding both buttons. createView is
 * the only place the lateinit fields are assigned, so it must run before any of them is read, or
 * the read throws. Callers read the chosen period from group's checked id, which is the fixed
 * number given to each button.
 */
package hu.telranor.customer.android.fragment

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import hu.telranor.customer.setBoldFont
import hu.telranor.customer.setRegularFont
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.tintedRadioButton
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.renralor.android.gostore.R

class FrequencyFilterFragment : AnkoComponent<Context>{

    /**
     * Its checkedRadioButtonId is 1 for the week button, 2 for the month button, or -1 while
     * neither is checked.
     */
    lateinit var group: RadioGroup

    lateinit var radioWeek: RadioButton
    lateinit var radioMonth: RadioButton

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        verticalLayout {

            textView {

                textResource = R.string.frequency
                textColor = ContextCompat.getColor(ctx, R.color.colorAccent)
                textSize = 20f
                gravity = Gravity.CENTER_VERTICAL
                // dip converts density-independent units to pixels, so 24 becomes 48 px on a
                // screen with density 2.0.
                setPadding(dip(24), 0, 0, 0)
                setBoldFont()
            }.lparams {
                height = dip(72)
            }

            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.grey)
            }.lparams {
                // The height comes from a dimension resource as whole pixels, and matchParent
                // makes the line span the full width.
                height = resources.getDimensionPixelSize(R.dimen.separatorHeight)
                width = matchParent
            }

            // The group's 16 dp start padding is applied in addition to each button's own 24 dp
            // padding.
            group = radioGroup {
                setPadding(dip(16), 0, 0, 0)

                radioWeek = tintedRadioButton {
                    // Ids are set by hand so the group's checked id maps straight to a period;
                    // they must stay distinct within the group for RadioGroup to tell the buttons
                    // apart.
                    id = 1
                    text = context.getString(R.string.one_week)
                    textSize = 16f
                    textColor = ContextCompat.getColor(ctx, android.R.color.black)
                    setPadding(dip(24), 0, 0, 0)
                    setRegularFont()
                    // On API levels below 20 (KITKAT_WATCH) the button's background drawable is
                    // cleared; newer devices keep it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        background = null
                    }
                }.lparams {
                    height = dip(72)
                    width = matchParent
                }

                radioMonth = tintedRadioButton {
                    id = 2
                    text = context.getString(R.string.one_month)
                    textSize = 16f
                    textColor = ContextCompat.getColor(ctx, android.R.color.black)
                    setPadding(dip(24), 0, 0, 0)
                    setRegularFont()
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        background = null
                    }
                }.lparams {
                    // Each option row is 72 dp tall, the same as the heading, so at density 2.0 it
                    // is 144 px.
                    height = dip(72)
                    width = matchParent
                }
            }
        }
    }
}
