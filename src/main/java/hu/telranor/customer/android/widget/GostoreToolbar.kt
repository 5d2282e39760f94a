/*
 * A Toolbar that inflates its own title TextView, sets its background to the primary colour and
 * shows the title in a bold font. The title is read and written through that inner TextView.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.View

import com.belvelor.core.colorFromResId

import hu.telranor.customer.setBoldFont

import kotlinx.android.synthetic.main.view_gostore_toolbar.view.*

import org.jetbrains.anko.backgroundColor
import org.renralor.android.gostore.R

class GostoreToolbar : Toolbar {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_gostore_toolbar, this)
        backgroundColor = colorFromResId(R.color.colorPrimary)
        toolbarTitleText.setBoldFont()
    }

    /**
     * This is backed by the inflated TextView, not by Toolbar's built-in title.
     */
    var toolbarTitle: String
        get() = toolbarTitleText.text.toString()
        set(value) {
            toolbarTitleText.text = value
        }

    /**
     * The property setter already compiles to setToolbarTitle(String), so this function is given a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("setToolbarTitleText")
    fun setToolbarTitle(title: String) {
        toolbarTitle = title
    }
}
