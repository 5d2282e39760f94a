/*
 * Builds a gender choice as an Anko view tree: a heading, a full-width separator and a RadioGroup
 * with a female and a male option. Only the group is kept in a field, so callers learn the choice
 * through its checked id rather than through references to the buttons. That field is assigned
 * only inside createView, so createView must run before it is read.
 */
package hu.telranor.customer.android.fragment

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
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

class GenderFilterFragment : AnkoComponent<Context>{

    /**
     * Read checkedRadioButtonId here: 1 means female, 2 means male, and -1 means nothing is
     * checked yet.
     */
    lateinit var group: RadioGroup

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        verticalLayout {

            textView {

                textResource = R.string.genders
                textColor = ContextCompat.getColor(ctx, R.color.colorAccent)
                textSize = 20f
                gravity = Gravity.CENTER_VERTICAL
                // dip scales the 24 dp start padding to pixels, e.g. 72 px on a screen with
                // density 3.0.
                setPadding(dip(24), 0, 0, 0)
                setBoldFont()
            }.lparams {
                height = dip(72)
            }

            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.grey)
            }.lparams {
                // The separator's thickness comes from a shared dimension resource, and
                // matchParent stretches it across the whole layout.
                height = resources.getDimensionPixelSize(R.dimen.separatorHeight)
                width = matchParent
            }

            group = radioGroup {
                setPadding(dip(16), 0, 0, 0)

                tintedRadioButton {
                    // Both buttons are built with the same styling, so only this id and the label
                    // string tell them apart; the ids are what callers compare against.
                    id = 1
                    text = context.getString(R.string.female)
                    textSize = 16f
                    textColor = ContextCompat.getColor(ctx, android.R.color.black)
                    setPadding(dip(24), 0, 0, 0)
                    setRegularFont()
                    // Below API level 20 (KITKAT_WATCH) the background is removed; newer devices
                    // keep the default one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        background = null
                    }
                }.lparams {
                    height = dip(72)
                    width = matchParent
                }

                tintedRadioButton {
                    id = 2
                    text = context.getString(R.string.male)
                    textSize = 16f
                    textColor = ContextCompat.getColor(ctx, android.R.color.black)
                    setPadding(dip(24), 0, 0, 0)
                    setRegularFont()
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        background = null
                    }
                }.lparams {
                    // Each option row is 72 dp tall and fills the group's width, matching the
                    // heading's height.
                    height = dip(72)
                    width = matchParent
                }
            }
        }
    }
}
