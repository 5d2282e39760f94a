/*
 * Collects an invite code that completes signing up with an e-mail and PIN passed in the starting
 * intent. The code is either typed in or taken from a scanned QR code. The scan is started through
 * the ZXing integrator, and its result arrives in onActivityResult, which puts the extracted code
 * into the text field. The toolbar OK item calls register, which sends the e-mail, PIN and code
 * and shows a loading view until the call ends. On success it restarts the app at the main screen,
 * and errors appear as a snackbar.
 */
package hu.telranor.customer.android.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.belvelor.core.drawableFromResId
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.google.zxing.integration.android.IntentIntegrator

import hu.telranor.customer.setRegularFont
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.UserService

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_invite_code.*

import org.jetbrains.anko.sdk15.listeners.onClick
import org.renralor.android.gostore.R

class InviteCodeActivity : GostoreBaseActivity() {
    companion object {
        val emailExtraKey = "email.extra"
        val pinExtraKey = "pin.extra"
    }
    @Inject
    lateinit var userService: UserService

    private object MenuItemId {
        val ok = 1
    }
    /**
     * These are assigned only when both extras are present and non-empty. If onCreate finished
     * early they stay unset, and register would throw when reading them.
     */
    private lateinit var email: String
    private lateinit var pin: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)
        val email = intent.getStringExtra(InviteCodeActivity.emailExtraKey)
        val pin = intent.getStringExtra(InviteCodeActivity.pinExtraKey)

        // Registration cannot proceed without both values, so the activity closes before inflating
        // any layout.
        if (email.isNullOrEmpty() || pin.isNullOrEmpty()) {
            finish()
        } else {
            this.email = email
            this.pin = pin

            this.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setContentView(R.layout.activity_invite_code)

            setSupportActionBar(toolbar)
            toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { finish() }
            toolbar.setToolbarTitle(getString(R.string.invite_code))

            setRegularFont(titleText)
            setRegularFont(descText)
            setRegularFont(readQrCodeTitle)
            setRegularFont(inviteInputLayout)
            setRegularFont(inviteEditText)
            readQrCodeLayout.onClick {
                val integrator = IntentIntegrator(this@InviteCodeActivity)
                integrator.setPrompt(getString(R.string.scan_qr_code));
                integrator.setBeepEnabled(false)
                integrator.setBarcodeImageEnabled(true);
                integrator.setOrientationLocked(true)
                integrator.initiateScan();
            }

            analytics.trackScreen(Screens.readQrCode)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val okMenuItem = menu.add(0, MenuItemId.ok, 0, R.string.ok)
        okMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        okMenuItem.icon = drawableFromResId(this, R.drawable.yes_white)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuItemId.ok) {
            register()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that did not come from the
        // integrator, and those results are handed to the superclass. Its contents are null when
        // the scan was cancelled.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            val contents = result.contents
            if (contents != null) {
                // The invite code is the next-to-last path segment of the scanned URL
                val split = contents.split(Regex("/"))
                if (split.size >= 2) {
                    val code = split[split.size - 2]
                    inviteEditText.setText(code)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun register() {
        loadingView.visibility = View.VISIBLE
        // The loading view is hidden in doAfterTerminate, which runs after both success and error,
        // so it does not stay visible once the call ends.
        authService.register(email, pin, inviteEditText.text.toString())
            .safeAsyncIo(this)
            .doAfterTerminate { loadingView.visibility = View.GONE }
            .subscribe(object : GostoreApiSingleSubscriber<Unit>() {
                override fun onSuccess(value: Unit) {
                    super.onSuccess(value)
                    analytics.trackEvent(Screens.readQrCode, Categories.auth, Actions.signedUp)
                    val mainIntent = Intent(this@InviteCodeActivity, MainActivity::class.java)
                    // NEW_TASK combined with CLEAR_TASK removes the activities of the current
                    // task. Pressing back from the main screen therefore cannot return to the
                    // login or invite screens.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(mainIntent)
                }

                override fun onApiError(apiError: GostoreApiError) {
                    analytics.trackEvent(Screens.readQrCode, Categories.auth, Actions.signedUp, apiError.message)
                    this@InviteCodeActivity.snack(getString(apiError.errorMessageResId))
                }
            })
    }
}
