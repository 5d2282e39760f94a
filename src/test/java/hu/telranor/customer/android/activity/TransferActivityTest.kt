/*
 * Tests the money transfer screen against the test server. Helpers fill the amount and card fields
 * and press the toolbar action with id 1. To send, they tick the terms and type a PIN into the
 * confirmation dialog. One test moves 150 between two accounts, checks both server balances and
 * hands the transfer's result to the main activity. The other walks through each input and server
 * error and a wrong PIN, which must leave the screen open and the balance unchanged.
 */
package hu.telranor.customer.android.activity

import android.app.Dialog
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import kotlinx.android.synthetic.main.activity_main.navView
import kotlinx.android.synthetic.main.activity_transfer.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.letSnackLeave
import testsupport.registerNewUser
import testsupport.server
import testsupport.signIn
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class TransferActivityTest {

    /**
     * The first press checks the recipient, and a later press with the terms ticked asks for the
     * PIN.
     */
    private fun TransferActivity.ok() {
        toolbar.menu.performIdentifierAction(1, 0)
    }

    /**
     * cardAgain defaults to card, so most calls type a matching confirmation; a different value
     * produces the mismatch error.
     */
    private fun TransferActivity.check(amount: String, card: String, cardAgain: String = card) {
        amountEditText.setText(amount)
        customerIdEditText.setText(card)
        customerIdAgainEditText.setText(cardAgain)
        ok()
    }

    private fun TransferActivity.sendWithPin(pin: String) {
        termsCheckLayout.performClick()
        ok()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The PIN field is reached by walking the dialog's view tree depth first and taking the
        // first EditText found, rather than by id.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { edit(g.getChildAt(it)) }.firstOrNull() }
        edit(dialog.window!!.decorView)!!.setText(pin)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
    }

    private fun launchTransfer(): TransferActivity {
        val transfer = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        // The balance text fills in once the account has loaded, so checks against it wait for
        // that first.
        waitUntil { transfer.balanceText.text.isNotEmpty() }
        return transfer
    }

    @Test
    fun transferMovesTheMoneyAndMainShowsTheResult() {
        // The receiver's card is read and its name set while it is the signed-in account; only
        // then does the sender sign in again.
        val receiver = registerNewUser()
        val card = signedInCard()
        post("editcustomerdetails", "${signedInAccount()}&pin=1234&firstname=Elek&lastname=Teszt")
        signIn(anna, "1234")
        val annaBefore = server.balance(anna)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navView.menu.performIdentifierAction(R.id.transfer, 0)
        val started = nextStarted()
        val transfer = Robolectric.buildActivity(TransferActivity::class.java, started).setup().get()
        // The shown balance, with its Ft suffix, must equal the server's before anything is sent.
        waitUntil { transfer.balanceText.text == "$annaBefore Ft" }

        transfer.check("150", card)
        // With a known card the holder's name appears as last name then first name, so Teszt and
        // Elek give Teszt Elek, and the repeat field is hidden.
        waitUntil { transfer.customerNameEditText.text.toString() == "Teszt Elek" && transfer.customerNameInputLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, transfer.customerIdAgainInputLayout.visibility)

        transfer.ok()
        // Pressing again without the terms ticked is refused with a message, and nothing is sent.
        waitForText(transfer, transfer.getString(R.string.terms_check_not_accepted))
        letSnackLeave()
        transfer.sendWithPin("1234")
        waitUntil { transfer.isFinishing }
        assertEquals(annaBefore - 150, server.balance(anna))
        // The receiver was registered just before, so its balance after the transfer is exactly
        // the 150 sent.
        assertEquals(150L, server.balance(receiver))

        // The main activity receives the transfer's result code and intent through its shadow,
        // keyed by the intent that started the transfer.
        shadowOf(main).receiveResult(started, shadowOf(transfer).resultCode, shadowOf(transfer).resultIntent)
        waitForText(main, main.getString(R.string.transfer_success))
    }

    @Test
    fun wrongPinTooLargeAmountAndUnknownAccountShowTheirErrors() {
        signIn(anna, "1234")
        val transfer = launchTransfer()
        val annaBefore = server.balance(anna)

        // Each check meets one error in turn: an empty amount, unequal card numbers, an unknown
        // card, then an amount above the balance.
        transfer.check("", "6001000000001002")
        waitForText(transfer, transfer.getString(R.string.all_field_required))
        letSnackLeave()
        transfer.check("100", "6001000000001002", "6001000000001003")
        waitForText(transfer, transfer.getString(R.string.customer_ids_not_match))
        letSnackLeave()
        transfer.check("100", "6001999999999999")
        waitForText(transfer, transfer.getString(R.string.error_destination_account))
        letSnackLeave()
        // The balance plus one is the smallest amount that exceeds it.
        transfer.check("${annaBefore + 1}", "6001000000001002")
        waitForText(transfer, transfer.getString(R.string.error_amount_above_balance))
        letSnackLeave()

        transfer.check("100", "6001000000001002")
        waitUntil { transfer.customerNameEditText.text.toString() == "Nagy Béla" }
        transfer.sendWithPin("9999")
        waitForText(transfer, transfer.getString(R.string.error_wrong_pin))
        // A wrong PIN keeps the screen open, and the server balance shows no money moved.
        assertTrue(!transfer.isFinishing)
        assertEquals(annaBefore, server.balance(anna))
    }
}
