/*
 * Provides the sign-up form, with email and PIN fields. When both are filled and the email matches
 * Android's address pattern, both values go to InviteCodeActivity as extras. Construction injects
 * dependencies, inflates the layout, applies fonts, wires the PIN field's Done key to
 * startRegister and records a sign-up screen view in analytics. startRegister is public, so other
 * code can run the same checks.
 */
package hu.telranor.customer.android.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.snack
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.activity.InviteCodeActivity
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.AuthService
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_register.view.*
import org.jetbrains.anko.sdk15.listeners.onEditorAction
import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

class RegisterView : FrameLayout {

    @Inject lateinit var analytics: AnalyticsService
    @Inject lateinit var authService: AuthService

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun startRegister() {
        val email = emailEditText.text.toString()
        val pin = pinEditText.text.toString()

        // Emptiness is checked first, so a form with a field left empty shows the required-fields
        // message, not the wrong-email one. An email made only of spaces passes this check and
        // then fails the pattern.
        if (email.isNotEmpty() && pin.isNotEmpty()) {
            // The PIN is only checked for being non-empty. If the context is not an Activity, the
            // safe cast gives null, so nothing starts and no message is shown.
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                (getContext() as? Activity)?.startActivity<InviteCodeActivity>(InviteCodeActivity.emailExtraKey to email, InviteCodeActivity.pinExtraKey to pin)
            } else {
                snack(context.getString(R.string.error_wrong_email))
            }
        } else {
            snack(context.getString(R.string.all_field_required))
        }
    }

    private fun init() {
        // Injection must run first, because analytics is lateinit and is used at the end of init.
        GostoreComponentInjector.instance.inject(this)

        // The layout is inflated before any of its views are touched; the synthetic view
        // references below depend on it.
        View.inflate(getContext(), R.layout.view_register, this)
        titleText.setRegularFont()
        descText.setRegularFont()
        emailInputLayout.setRegularFont()
        emailEditText.setRegularFont()
        pinInputLayout.setRegularFont()
        pinEditText.setRegularFont()

        // Only IME_ACTION_DONE is consumed; returning false for any other action leaves it to the
        // default handling.
        pinEditText.onEditorAction { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    startRegister()
                    true
                }
                else -> false
            }
        }

        analytics.trackScreen(Screens.signUp)
    }
}
