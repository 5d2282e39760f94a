/*
 * Renders one filter row, a name and a checkbox, bound to a GostoreFilter. Checkbox changes are
 * written back into the filter and posted on the injected EventBus. "All" rows post a bulk event,
 * and other rows post FilterSelectionChangedEvent. setup must run before the row is clicked,
 * because both the click handler and the listener read the lateinit filter. Checkbox indentation
 * depends on the filter's type and on its all flag.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout

import hu.telranor.customer.setRegularFont
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.AllCategoriesSelectedEvent
import hu.telranor.customer.event.AllCitySelectedEvent
import hu.telranor.customer.event.FilterSelectionChangedEvent
import hu.telranor.customer.model.CategoryFilter
import hu.telranor.customer.model.CityFilter
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.model.MainCategoryFilter

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_filter_item.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

class FilterItemView : FrameLayout {

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Assigned only by setup. Clicking the row before setup throws, because the property is still
     * uninitialised.
     */
    private lateinit var filter: GostoreFilter

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun setup(filter: GostoreFilter) {
        this.filter = filter
        filterItemName.text = filter.name
        // The old listener is removed first so that restoring the stored state does not fire it
        // and post an event for the previous filter.
        filterItemCheck.setOnCheckedChangeListener(null)
        filterItemCheck.isChecked = filter.selected
        filterItemCheck.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // This mutates the shared filter object itself, so anything else holding that
                // filter sees the new selection.
                filter.selected = isChecked
                if (filter.all) {
                    // For example, checking an "all" CityFilter posts AllCitySelectedEvent(true).
                    // An "all" filter of any other type posts AllCategoriesSelectedEvent.
                    eventBus.post(if (filter is CityFilter)
                        AllCitySelectedEvent(filter.selected)
                    else
                        AllCategoriesSelectedEvent(filter.selected))
                } else {
                    eventBus.post(FilterSelectionChangedEvent(filter))
                }
            }
        })

        // Subcategory rows get a 24dp indent and main-category rows get none. Other filter types
        // keep whatever layout params the checkbox already had.
        if (filter is CategoryFilter) {
            val checkBoxLp = LinearLayout.LayoutParams(wrapContent, wrapContent)
            checkBoxLp.leftMargin = context.dip(24)
            filterItemCheck.layoutParams = checkBoxLp
        } else if (filter is MainCategoryFilter)  {
            val checkBoxLp = LinearLayout.LayoutParams(wrapContent, wrapContent)
            checkBoxLp.leftMargin = 0
            filterItemCheck.layoutParams = checkBoxLp
        }
        // "All" rows are never indented. For example, an "all" CategoryFilter first gets 24dp
        // above, and that is then replaced by a margin of 0.
        if (filter.all) {
            val checkBoxLp = filterItemCheck.layoutParams
            if (checkBoxLp is LinearLayout.LayoutParams) {
                if (checkBoxLp.leftMargin > 0) {
                    val checkBoxLp2 = LinearLayout.LayoutParams(wrapContent, wrapContent)
                    checkBoxLp2.leftMargin = 0
                    filterItemCheck.layoutParams = checkBoxLp2
                }
            }
        }
    }

    private fun init() {
        View.inflate(context, R.layout.view_filter_item, this)
        GostoreComponentInjector.getInstance().inject(this)
        filterItemName.setRegularFont()
        // Row clicks go through isChecked, so the checkbox listener and its event run exactly as
        // for a direct tap. A CityFilter row can only be checked this way, never unchecked.
        // Checking it again does nothing, because CompoundButton notifies only on a real change.
        setOnClickListener {
            if (filter is CityFilter) {
                filterItemCheck.isChecked = true
            } else {
                filterItemCheck.isChecked = !filterItemCheck.isChecked
            }
        }
    }
}
