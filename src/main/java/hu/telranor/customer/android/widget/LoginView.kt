/*
 * Turns a login form into a signed-in session: init injects services, inflates the layout, applies
 * fonts and wires the PIN keyboard's Done action and the forgotten-password row. startLogin checks
 * that both fields are filled before handing off to login. login shows the loading overlay while
 * authService.signIn runs. On success it swaps the host activity for MainActivity; on an API error
 * it records the error message and shows it in a snackbar.
 */
package hu.telranor.customer.android.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.belvelor.drawable.TintedBitmapDrawable
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.activity.ForgottenPasswordActivity
import hu.telranor.customer.android.activity.GostoreBaseActivity
import hu.telranor.customer.android.activity.MainActivity
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.AuthService
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_login.view.*
import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

class LoginView : FrameLayout {
    @Inject lateinit var authService: AuthService
    @Inject lateinit var analytics: AnalyticsService

    constructor(context: Context) : super(context){ init() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){ init() }


    /**
     * Only checks for emptiness, so whitespace such as " " counts as filled and is sent as is.
     */
    fun startLogin(){
        val email = emailEditText.text.toString()
        val pin = pinEditText.text.toString()
        if (email.length > 0 && pin.length > 0){
            login(email, pin)
        } else {
            snack(context.getString(R.string.all_field_required))
        }
    }

    private fun login(email:String, pin:String){
        // The overlay is hidden in doAfterTerminate, so it clears on success and on error alike.
        loadingView.visibility = View.VISIBLE
        authService.signIn(email, pin)
                .safeAsyncIo(this)
                .doAfterTerminate { loadingView.visibility = View.GONE }
                .subscribe(object : GostoreApiSingleSubscriber<Unit>(){
                    override fun onSuccess(value: Unit) {
                        super.onSuccess(value)
                        analytics.trackEvent(Screens.signIn, Categories.auth, Actions.signedIn)
                        // If the view's context is not an Activity, a successful sign-in only
                        // records the analytics event and navigates nowhere.
                        val activity = context
                        if (activity is Activity) {
                            activity.startActivity<MainActivity>()
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            activity.finish()
                        }
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        // Records the auth event with the API error message appended as an extra
                        // argument.
                        analytics.trackEvent(Screens.signIn, Categories.auth, Actions.signedIn, apiError.message)
                        snack(context.resources.getString(apiError.errorMessageResId))
                    }
                })
    }

    private fun init(){
        // Injection must come first: analytics is used at the end of init and authService on the
        // first login.
        GostoreComponentInjector.instance.inject(this)
        // The synthetic view properties used below resolve only after this layout has been
        // inflated into the view.
        View.inflate(context, R.layout.view_login, this)

        titleText.setRegularFont()
        descText.setRegularFont()
        emailInputLayout.setRegularFont()
        emailEditText.setRegularFont()

        pinInputLayout.setRegularFont()

        pinEditText.setRegularFont()
        // Returning true consumes Done and starts login; any other IME action returns false and
        // keeps its default handling.
        pinEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    startLogin()
                    true
                }
                else -> false
            }
        }

        // forgotten password
        forgottenPasswordTitle.setRegularFont()
        forgottenPasswordImage.setImageDrawable(TintedBitmapDrawable.fromColorRes(resources, R.drawable.ic_mail_outline_white_24dp, R.color.grey))
        forgottenPasswordLayout.setOnClickListener {
            val activity = context
            // The screen is launched only from a GostoreBaseActivity host, using messageRequest so
            // that activity can handle the result.
            if (activity is GostoreBaseActivity){
                val intent = Intent(activity, ForgottenPasswordActivity::class.java)
                activity.startActivityForResult(intent, GostoreBaseActivity.messageRequest)
            }
        }

        analytics.trackScreen(Screens.signIn)
    }
}
