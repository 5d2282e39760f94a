/*
 * Drives the account screens (PIN change, personal data, forgotten password, transfer, payment
 * history, interests and the information page) under Robolectric against the test server. It
 * checks both what each screen shows and what the server ends up storing. Each test first signs a
 * user in with oldSignIn or registers one, then opens screens with open, fills fields with type,
 * presses buttons by their label through click and reads alert-dialog messages with popup. Checks
 * that follow a server reply go through waitUntil, while those asserted right after a click expect
 * the screen to refuse input without a request.
 */
package org.renralor.android.gostore.activities

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView

import hu.velvatro.gostore.dialog.CategoryDialog
import hu.velvatro.gostore.dialog.PaymentDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.entities.Register
import org.renralor.android.gostore.remoteservices.RemoteServices
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.registerNewUser
import testsupport.server
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class AccountScreensTest {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Builds the activity through setup(), so it is created, started and resumed before the test
     * touches its views.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    @Test
    fun pinPersonalDataAndForgottenPasswordReachTheServer() {
        // The PIN starts as 1234, and each step relies on the one before: the data screen must be
        // sent the new PIN 5678, and the forgotten-password screen is expected to be prefilled
        // with the email changed there.
        val email = registerNewUser()
        oldSignIn(email, "1234")
        val pin = open(PinModositasActivity::class.java)
        pin.type(R.id.edit_pin_regi, "1234")
        pin.type(R.id.edit_pin, "5678")
        pin.type(R.id.edit_pin_ujra, "5678")
        click(pin, R.string.btn_ok)
        waitUntil { pin.isFinishing }
        // The screen finishing shows the server accepted the change, and the stored PIN is then
        // read from the server rather than from the app.
        assertEquals("5678", server.pin(email))

        val data = open(AdatModositasActivity::class.java)
        assertEquals(email, data.text(R.id.edit_email))
        val newEmail = "new-$email"
        data.type(R.id.edit_email, newEmail)
        data.type(R.id.edit_pin, "5678")
        data.type(R.id.edit_vezeteknev, "Kiss")
        data.type(R.id.edit_keresztnev, "Kata")
        click(data, R.string.btn_mentes)
        waitUntil { data.isFinishing }
        // The PIN is now found under the new address, so the existing account was renamed rather
        // than a second one created.
        assertEquals("5678", server.pin(newEmail))
        assertEquals("Kata", app.personalData.firstname)

        val forgot = open(ElfelejtettJelszoActivity::class.java)
        // Prefilled from the changed email, which shows the data screen also updated the app's own
        // user, not only the server.
        assertEquals(newEmail, forgot.text(R.id.edit_email))
        click(forgot, R.string.btn_kuldes)
        waitUntil { popup() == forgot.getString(R.string.tv_elfelejtett_jelszo_kesz) }
        assertEquals(newEmail, server.lastForgottenPassword())
    }

    @Test
    fun accountScreensRefuseBadInputAndShowServerErrors() {
        val email = registerNewUser()
        oldSignIn(email, "1234")
        val pin = open(PinModositasActivity::class.java)
        pin.type(R.id.edit_pin, "5678")
        pin.type(R.id.edit_pin_ujra, "5679")
        click(pin, R.string.btn_ok)
        // Asserted without waiting: mismatched new PINs are refused before any request, while the
        // old PIN field is still empty.
        assertEquals(pin.getString(R.string.toast_pin_nem_egyezik), popup())
        // The new PIN field still holds 5678, so only the old PIN is wrong now, and that refusal
        // has to come from the server, leaving the stored PIN at 1234.
        pin.type(R.id.edit_pin_regi, "9999")
        pin.type(R.id.edit_pin_ujra, "5678")
        click(pin, R.string.btn_ok)
        waitUntil { popup() == pin.getString(R.string.msg_wrong_pin) }
        assertEquals("1234", server.pin(email))

        val data = open(AdatModositasActivity::class.java)
        click(data, R.string.btn_mentes)
        // Saving with every field empty gives a toast, not a dialog.
        assertEquals(data.getString(R.string.msg_missing_data), ShadowToast.getTextOfLatestToast())
        listOf(R.id.edit_pin to "1234", R.id.edit_vezeteknev to "Kiss", R.id.edit_keresztnev to "Kata", R.id.edit_email to "x@y")
                .forEach { data.type(it.first, it.second) }
        click(data, R.string.btn_mentes)
        // Every field is filled, so only the malformed address "x@y" can cause this, and the
        // screen must stay open.
        assertEquals(data.getString(R.string.toast_email_hibas), ShadowToast.getTextOfLatestToast())
        assertFalse(data.isFinishing)

        val forgot = open(ElfelejtettJelszoActivity::class.java)
        // Cleared because the screen prefills the signed-in user's email; with a short card number
        // instead, the server answers with the wrong-data message.
        forgot.type(R.id.edit_email, "")
        forgot.type(R.id.edit_card_number, "123")
        click(forgot, R.string.btn_kuldes)
        waitUntil { popup() == forgot.getString(R.string.msg_wrong_data) }
    }

    /**
     * Registers a second account directly through RemoteServices with a nanoTime-based address and
     * makes it the current user just long enough to fetch its card number. That number is returned
     * so a transfer can be addressed to it, and callers sign another user in afterwards.
     */
    private fun newUserWithCard(first: String): String {
        val user = RemoteServices(app).register(Register().apply {
            email = "to${System.nanoTime()}@example.com"; pin = "1234"; firstName = first; lastName = "Kiss" })
        app.setUser(user, false)
        return RemoteServices(app).getCardNumber(null).card_number
    }

    /**
     * Fills the amount and the recipient's card number and presses the check button; the activity
     * is returned so the caller can wait for the reply.
     */
    private fun transfer(amount: String, to: String): Activity {
        val act = open(AtutalasActivity::class.java)
        act.type(R.id.atutalas_edit, amount)
        act.type(R.id.kedvezmenyezett_edit, to)
        act.findViewById<View>(R.id.adatok_ellen_btn).performClick()
        return act
    }

    @Test
    fun transferShowsTheRecipientThenMovesTheMoneyWithThePin() {
        val to = newUserWithCard("Kata")
        val from = registerNewUser()
        oldSignIn(from, "1234")
        // Funds the sender's new account, which the test then expects to read 600 Ft.
        RemoteServices(app).acceptTransaction(null, "500004", "collect")
        val act = transfer("250", to)
        // Both the balance and the confirmation dialog come from server replies, so they are
        // awaited together.
        waitUntil { act.text(R.id.egyenleg_tv) == "600 Ft" && ShadowDialog.getLatestDialog() is PaymentDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("250 Ft", dialog.findViewById<TextView>(R.id.utalas_osszege_tv).text.toString())
        // The recipient line is last name, first name and the role in brackets, with the card
        // number on the next line.
        assertEquals("Kiss Kata (customer)\n$to", dialog.findViewById<TextView>(R.id.kedvezmenyezett_tv).text.toString())
        dialog.findViewById<EditText>(R.id.pin_edit).setText("1234")
        dialog.findViewById<Button>(R.id.atutalas_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Sikeres utalás." }
        // 600 − 250 leaves 350 on the sender's account, and the dialog must have closed after the
        // success toast.
        assertEquals(350L, server.balance(from))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun transferRefusesMissingTooSmallAndUncoveredAmounts() {
        val to = newUserWithCard("Kata")
        oldSignIn(registerNewUser(), "1234")
        val empty = transfer("", to)
        // An empty amount is refused locally, so the popup is there right after the click.
        assertEquals(empty.getString(R.string.hianyzo_ossz), popup())
        val small = transfer("50", to)
        waitUntil { popup() == small.getString(R.string.error_amount_under_alloved) }
        // 100 is not refused as too small, but a newly registered account has no balance to cover
        // it.
        val act = transfer("100", to)
        waitUntil { popup() == act.getString(R.string.error_amount_above_ballance) }
    }

    @Test
    fun paymentsListEachHistoryRowAlsoWhenARowIsReused() {
        oldSignIn(ANNA, "1234")
        val history = RemoteServices(app).getBalanceHistory(null).balance_history.map { it.store_name }
        val act = open(PaymentsActivity::class.java)
        val list = act.findViewById<ListView>(R.id.listView)
        waitUntil { list.adapter != null }
        assertEquals(history.size, list.adapter.count)
        // The first row's view is passed back as the recycled view for every position, so the
        // adapter must overwrite each row's store name rather than only fill fresh views.
        val row = list.adapter.getView(0, null, list)
        val names = history.indices.map { list.adapter.getView(it, row, list).findViewById<TextView>(R.id.tv_bolt).text.toString() }
        assertEquals(history, names)
    }

    @Test
    fun interestsLoadTheIntervalAndSaveItWithTheChosenCategoriesOrShowWhySavingFailed() {
        oldSignIn(registerNewUser(), "1234")
        val act = open(InterestedActivity::class.java)
        val seek = act.findViewById<SeekBar>(R.id.daysSeek)
        // The stored interval comes from the server, and seek position 6 is expected to be shown
        // as "7 nap".
        waitUntil { seek.progress == 6 }
        assertEquals("7 nap", act.text(R.id.daysTv))
        act.findViewById<View>(R.id.interestBtn).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is CategoryDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // The checkboxes are gathered from the whole container tree, whatever layouts they sit in.
        val checks = all(dialog.findViewById(R.id.catContainer)).filterIsInstance<CategoryDialog.CategoryCheck>()
        checks.filter { it.text == "Divat" || it.text == "Fodrász" }.forEach { it.isChecked = true }
        dialog.findViewById<View>(R.id.catOkBtn).performClick()
        assertEquals("Ruházat,Cipő,Fodrász", act.text(R.id.interestBtn))
        seek.progress = 2
        act.findViewById<View>(R.id.intOkBtn).performClick()
        // Waits until the server reports the interval saved for seek position 2, then checks the
        // industries saved with it.
        waitUntil { RemoteServices(app).getInterests(null).ad_interval == "72" }
        assertEquals(listOf("21", "22", "31"), RemoteServices(app).getInterests(null).industries.toList())

        // With no active network, the same save button must show the no-network popup.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        act.findViewById<View>(R.id.intOkBtn).performClick()
        waitUntil { popup() == act.getString(R.string.pop_msg_nincs_net) }
    }

    @Test
    fun informationPageShowsItsText() {
        // The page is checked through the data handed to loadDataWithBaseURL, and single() fails
        // unless the window holds exactly one WebView.
        val web = open(InformaciokActivity::class.java).window.decorView.let { all(it) }.filterIsInstance<WebView>().single()
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Információk"))
    }
}
