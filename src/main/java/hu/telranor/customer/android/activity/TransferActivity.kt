/*
 * Runs a two-step money transfer screen that shows the user's balance. In the first step the
 * amount and the customer id, typed twice, are checked locally and sent to startTransfer. When
 * that succeeds the screen switches to a confirmation state: it shows the returned name, locks the
 * amount and id fields and reveals the terms checkbox. In the second step the user accepts the
 * terms and enters a PIN in a dialog, which triggers acceptTransfer. The transferChecked flag
 * decides what the toolbar's OK item, the keyboard's Done action and the back arrow do, and
 * modifyTransfer returns the screen to the editing state.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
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
import hu.telranor.customer.android.fragment.PinCodeRequestFragment
import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Balance
import hu.telranor.customer.model.StartTransferResponse
import hu.telranor.customer.service.TransferService
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.android.synthetic.main.activity_transfer.*
import org.jetbrains.anko.AnkoContext
import org.renralor.android.gostore.R

@Singleton
class TransferActivity : GostoreBaseActivity() {

    private object MenuItemId {
        /**
         * Id of the single OK menu item, compared against item.itemId in onOptionsItemSelected.
         */
        val okId = 1
    }

    /**
     * Assigned in onCreateOptionsMenu and rebuilt there whenever invalidateOptionsMenu is called.
     */
    private lateinit var okMenuItem: MenuItem

    /**
     * False while the user is still editing; true once the server has accepted startTransfer. Set
     * only by transferChecked and cleared only by modifyTransfer.
     */
    private var transferChecked: Boolean = false

    @Inject lateinit var transferService: TransferService

    @Inject lateinit var userService: UserService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before loadBalance, which uses userService.
        GostoreComponentInjector.getInstance().inject(this)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_transfer)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
        // In the confirmation state the back arrow goes back to editing instead of closing the
        // screen.
        toolbar.setNavigationOnClickListener { if (transferChecked) modifyTransfer() else finish() }
        toolbar.toolbarTitle = getString(R.string.transfer)

        balanceTitleText.setRegularFont()
        balanceText.setRegularFont()
        amountInputLayout.setRegularFont()
        amountEditText.setRegularFont()
        customerIdInputLayout.setRegularFont()
        customerIdEditText.setRegularFont()
        customerIdAgainInputLayout.setRegularFont()
        customerIdAgainEditText.setRegularFont()
        transferTermsCheckerText.setRegularFont()
        transferTermsText.setRegularFont()
        customerNameInputLayout.setRegularFont()
        customerNameEditText.setRegularFont()

        // Tapping anywhere in the row toggles the checkbox.
        termsCheckLayout.setOnClickListener { termsCheck.isChecked = !termsCheck.isChecked }
        customerIdAgainEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Pressing Done on the last input field does the same as the OK menu item, so
                    // each stage can be finished from the keyboard.
                    if (transferChecked) requestPin() else checkTransfer()
                    true
                }

                else -> false
            }
        }

        // Runs on every onCreate, so the balance is fetched again each time the activity is
        // recreated.
        loadBalance()

        analytics.trackScreen(Screens.transfer)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        okMenuItem = menu.add(0, MenuItemId.okId, 0, R.string.ok)
        with(okMenuItem) {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // The icon follows the stage. Calling invalidateOptionsMenu from transferChecked or
            // modifyTransfer runs this method again so the icon switches.
            icon = if (transferChecked) drawableFromResId(this@TransferActivity, R.drawable.ic_send_white_24dp) else drawableFromResId(this@TransferActivity, R.drawable.yes_white)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MenuItemId.okId -> {
                if (transferChecked) requestPin() else checkTransfer()
            }
        }
        // Reports every menu item as handled, including ones other than OK.
        return true
    }

    private fun loadBalance() {
        userService.retrieveBalance()
                .safeAsyncIo(this)
                .subscribe(object : GostoreApiSingleSubscriber<Balance>() {
                    override fun onSuccess(balance: Balance) {
                        super.onSuccess(balance)
                        // A balance of 1500 with currency_sign "X" is shown as "1500 X".
                        balanceText.text = "${balance.balance} ${balance.currency_sign}"
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        snack(this@TransferActivity, getString(apiError.errorMessageResId))
                    }
                })
    }

    private fun checkTransfer() {
        val amount = amountEditText.text.toString()
        val customerId = customerIdEditText.text.toString()
        val customerIdAgain = customerIdAgainEditText.text.toString()

        // Empty fields are checked before the ids are compared. Input is not trimmed, so a field
        // holding only a space counts as filled.
        if (amount.isEmpty() || customerId.isEmpty() || customerIdAgain.isEmpty()) {
            snack(this, R.string.all_field_required)
        } else {
            if (customerId != customerIdAgain) {
                snack(this, R.string.customer_ids_not_match)
            } else {
                startTransferRequest(amount.toLong(), customerId)
            }
        }
    }

    private fun startTransferRequest(amount: Long, customerId: String) {
        // The loading overlay is shown before the request, and doAfterTerminate hides it again on
        // both success and error.
        loadingView.visibility = View.VISIBLE
        transferService.startTransfer(amount, customerId)
                .safeAsyncIo(this)
                .doAfterTerminate { loadingView.visibility = View.GONE }
                .subscribe(object : GostoreApiSingleSubscriber<StartTransferResponse>() {
                    override fun onSuccess(startTransferResponse: StartTransferResponse) {
                        super.onSuccess(startTransferResponse)
                        transferChecked(startTransferResponse)
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        snack(this@TransferActivity, getString(apiError.errorMessageResId))
                    }
                })
    }

    private fun transferChecked(startTransferResponse: StartTransferResponse) {
        transferChecked = true
        // The repeated id field is hidden because the id has already been confirmed. The amount
        // and id fields are disabled because finishTransfer reads its values from them, which
        // keeps the accepted transfer the same as the one the server checked.
        customerIdAgainInputLayout.visibility = View.GONE
        termsLayout.visibility = View.VISIBLE
        customerNameInputLayout.visibility = View.VISIBLE
        // The name comes from the server response and is not typed by the user.
        customerNameEditText.setText(startTransferResponse.name)
        amountEditText.isEnabled = false
        customerIdEditText.isEnabled = false
        invalidateOptionsMenu()
    }

    /**
     * Reverses every change made by transferChecked, and also unchecks the terms box so the user
     * has to accept the terms again after editing.
     */
    private fun modifyTransfer() {
        transferChecked = false
        customerIdAgainInputLayout.visibility = View.VISIBLE
        termsLayout.visibility = View.GONE
        customerNameInputLayout.visibility = View.GONE
        customerNameEditText.setText("")
        amountEditText.isEnabled = true
        customerIdEditText.isEnabled = true
        termsCheck.isChecked = false
        invalidateOptionsMenu()
    }

    private fun finishTransfer(pin: String) {
        // Reads the same values that were sent to startTransfer, since both fields stay disabled
        // while transferChecked is true.
        val amount = amountEditText.text.toString().toLong()
        val customerId = customerIdEditText.text.toString()
        loadingView.visibility = View.VISIBLE
        transferService.acceptTransfer(pin, amount, customerId)
                .safeAsyncIo(this)
                .doAfterTerminate { loadingView.visibility = View.GONE }
                .subscribe(object : GostoreApiSingleSubscriber<BaseApiResponse>() {
                    override fun onSuccess(response: BaseApiResponse) {
                        super.onSuccess(response)
                        // On success the transferred amount is recorded as the event value. On
                        // error the API error message is recorded instead.
                        analytics.trackEvent(Screens.transfer, Categories.payment, Actions.transfer, null, amount)
                        finishWithMessage(R.string.transfer_success)
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        analytics.trackEvent(Screens.transfer, Categories.payment, Actions.transfer, apiError.message)
                        snack(this@TransferActivity, getString(apiError.errorMessageResId))
                    }
                })
    }

    private fun requestPin() {
        // The PIN dialog opens only after the terms are accepted. Otherwise the user just sees a
        // snackbar.
        if (termsCheck.isChecked) {
            val dialogUI = PinCodeRequestFragment()
            val dialog = AlertDialog.Builder(this)
                    .setView(dialogUI.createView(AnkoContext.create(this)))
                    .setPositiveButton(R.string.ok, { _, _ ->
                        val pin = dialogUI.pin.text.toString()
                        // The only local check is that the PIN is not empty. Whether it is correct
                        // is decided by the acceptTransfer call.
                        if (pin.isNotEmpty())
                            finishTransfer(pin)
                        else
                            snack(this@TransferActivity, R.string.error_wrong_pin)
                    })
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()
            dialog.show()
        } else {
            snack(this, R.string.terms_check_not_accepted)
        }
    }
}
