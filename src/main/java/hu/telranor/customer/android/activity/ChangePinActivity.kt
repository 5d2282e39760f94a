/*
 * Lets the user change a PIN by entering the old PIN and the new one twice, then submitting from
 * the toolbar's OK item or the keyboard's Done action on the last field. Both paths call
 * sendRequest, which checks the fields locally before calling userService.editPin. The loading
 * view covers the request; success finishes the screen with a message, while an API error keeps
 * the user here with a snackbar. Analytics records the screen when it is created and the outcome
 * of each change attempt.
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
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_change_pin.*
import org.renralor.android.gostore.R

class ChangePinActivity : GostoreBaseActivity() {
    @Inject
    lateinit var userService: UserService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        setContentView(R.layout.activity_change_pin)

        setSupportActionBar(toolbar)

        toolbar.navigationIcon = drawableFromResId(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.setToolbarTitle(getString(R.string.pin_code))

        oldPinInputLayout.setRegularFont()
        oldPinEditText.setRegularFont()
        newPinInputLayout.setRegularFont()
        newPinEditText.setRegularFont()
        newPinAgainInputLayout.setRegularFont()
        newPinAgainEditText.setRegularFont()

        // Only the Done action submits and returns true to consume the event; any other action
        // returns false so the keyboard keeps its default behaviour.
        newPinAgainEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    sendRequest()
                    true
                }
                else -> false
            }
        }

        analytics.trackScreen(Screens.pinCode)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is created in code with MenuItemId.ok, the same id that onOptionsItemSelected
        // checks, so the two must stay in step.
        menu.add(0, MenuItemId.ok, 0, R.string.ok).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            setIcon(this@ChangePinActivity.drawableFromResId(R.drawable.yes_white))
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuItemId.ok) {
            sendRequest()
        }

        return true
    }

    /**
     * Checks run in order and stop at the first failure: an empty field is reported before a
     * mismatch. For example, old "1111", new "1234", again "1235" passes the empty check and then
     * fails on the mismatch, so no request is sent.
     */
    private fun sendRequest() {
        val oldPin = oldPinEditText.text.toString()
        val newPin = newPinEditText.text.toString()
        val newPinAgain = newPinAgainEditText.text.toString()

        if (oldPin.isEmpty() || newPin.isEmpty() || newPinAgain.isEmpty()) {
            snack(getString(R.string.all_field_required))
        } else if (newPin != newPinAgain) {
            snack(getString(R.string.pins_need_to_match))
        } else {
            // The loading view is shown before the call, and doAfterTerminate hides it again
            // whether the request succeeds or fails.
            loadingView.visibility = View.VISIBLE
            userService.editPin(oldPin, newPin).safeAsyncIo(this)
                .doAfterTerminate { loadingView.visibility = View.GONE }
                .subscribe(object : GostoreApiSingleSubscriber<Unit>() {
                    override fun onSuccess(value: Unit) {
                        // The superclass onSuccess runs before the analytics event and before the
                        // screen closes with the success message.
                        super.onSuccess(value)

                        analytics.trackEvent(Screens.pinCode, Categories.user, Actions.changePin)
                        finishWithMessage(R.string.change_pin_success)
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        // The failure event carries the API error message as an extra value, and
                        // the user sees the string resource taken from errorMessageResId.
                        analytics.trackEvent(Screens.pinCode, Categories.user, Actions.changePin, apiError.message)
                        this@ChangePinActivity.snack(getString(apiError.errorMessageResId))
                    }
                })
        }
    }

    /**
     * Holds the id of the single menu item; Menu.FIRST is the lowest id the menu framework
     * reserves for user items.
     */
    private object MenuItemId {
        val ok = Menu.FIRST
    }
}
