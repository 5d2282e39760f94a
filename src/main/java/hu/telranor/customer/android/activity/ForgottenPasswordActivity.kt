/*
 * Lets the user ask for a password reset by entering an email address or a card number. The Done
 * key on the card number field and the send item in the toolbar both lead to sendRequest. That
 * method picks one of two UserService calls, shows loadingView while the call runs, and hides it
 * when the call ends. On success it tracks the event and finishes with a message id. A caller that
 * started this screen with messageRequest then shows that message.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import com.belvelor.core.drawableFromResId
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import hu.telranor.customer.setRegularFont
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.UserService
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgotten_password.*
import org.renralor.android.gostore.R

class ForgottenPasswordActivity : GostoreBaseActivity() {
    /**
     * Filled by the inject call in onCreate, before any listener can reach sendRequest.
     */
    @Inject lateinit var userService: UserService

    /**
     * Id of the send item, matched in onOptionsItemSelected.
     */
    private object MenuItemId {
        val send = Menu.FIRST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects this subclass's own field, userService.
        GostoreComponentInjector.instance.inject(this)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_forgotten_password)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(drawableFromResId(R.drawable.ic_arrow_back_white_24dp))
        // Plain finish sets no result, so the caller shows no message.
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.setToolbarTitle(getString(R.string.forgotten_pin))

        titleText.setRegularFont()
        descText.setRegularFont()
        emailInputLayout.setRegularFont()
        emailEditText.setRegularFont()
        cardNumberInputLayout.setRegularFont()
        cardNumberEditText.setRegularFont()

        // Only IME_ACTION_DONE sends and consumes the event. Other actions return false, so the
        // field keeps its default handling.
        cardNumberEditText.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    sendRequest()
                    true
                }
                else -> false
            }
        }

        analytics.trackScreen(Screens.forgotPassword)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Added with no group and no order, under the id that onOptionsItemSelected checks.
        val sendMenuItem = menu.add(Menu.NONE, MenuItemId.send, Menu.NONE, R.string.send)
        sendMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        sendMenuItem.setIcon(drawableFromResId(R.drawable.ic_send_white_24dp))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            MenuItemId.send -> {
                sendRequest()
                return true
            }
        }

        return true
    }

    private fun sendRequest() {
        val email = emailEditText.text.toString()
        val cardNumber = cardNumberEditText.text.toString()

        val passwordRequestObservable = when {
            email.isNullOrEmpty() && cardNumber.isNullOrEmpty() -> {
                snack(getString(R.string.error_fill_email_or_card_number))
                null
            }
            email.isNullOrEmpty() -> userService.forgottenPasswordCardNumber(cardNumber)
            else -> userService.forgottenPasswordEmail(email)
        }

        // On success the screen closes with the success message. On an API error the event is
        // tracked with the error text, the localized message is shown in a snack, and the screen
        // stays open for another try.
        val subscriber = object : GostoreApiSingleSubscriber<Unit>() {
            override fun onSuccess(value: Unit) {
                analytics.trackEvent(Screens.forgotPassword, Categories.auth, Actions.forgotPassword)
                finishWithMessage(R.string.forgotten_password_success)
            }

            override fun onApiError(apiError: GostoreApiError) {
                analytics.trackEvent(Screens.forgotPassword, Categories.auth, Actions.forgotPassword, apiError.message)
                snack(getString(apiError.errorMessageResId))
            }
        }

        // Runs only for a non-null request. The loading view is shown before subscribing, and
        // doAfterTerminate hides it after either success or error.
        passwordRequestObservable?.let {
            loadingView.visibility = View.VISIBLE
            it.safeAsyncIo(this)
                    .doAfterTerminate { loadingView.visibility = View.GONE }
                    .subscribe(subscriber)
        }
    }
}
