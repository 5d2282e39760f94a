// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko.appcompat.v7

import android.os.Build
import android.support.v7.widget.AppCompatRadioButton
import android.view.ViewManager
import android.widget.RadioButton
import org.jetbrains.anko.ankoView

inline fun ViewManager.tintedRadioButton(init: RadioButton.() -> Unit): RadioButton =
        ankoView({ if (Build.VERSION.SDK_INT < 21) AppCompatRadioButton(it) else RadioButton(it) }, init)
