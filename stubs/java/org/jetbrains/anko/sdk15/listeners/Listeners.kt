// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko.sdk15.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

fun TextView.onEditorAction(l: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean) {
    setOnEditorActionListener { v, actionId, event -> l(v, actionId, event) }
}
