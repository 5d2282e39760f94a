// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko.design

import android.support.design.widget.TextInputLayout
import android.view.ViewManager
import org.jetbrains.anko.ankoView

inline fun ViewManager.textInputLayout(init: TextInputLayout.() -> Unit): TextInputLayout =
        ankoView({ TextInputLayout(it) }, init)
