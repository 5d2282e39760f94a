/*
 * Robolectric tests of the loyalty card wallet and its details screen: the list of a user's own
 * cards followed by special and other predefined brands, adding, editing and deleting a card,
 * refusing empty fields, and the barcode drawn for a number. Cards are added through the screens
 * as a user would; rows are read by binding the list adapter directly, and texts are collected
 * from the view tree. Shown barcodes are read back with the ZXing reader, so the tests check the
 * format and the encoded number rather than pixels.
 */
package hu.telranor.customer.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

import hu.telranor.customer.Constants
import hu.telranor.customer.android.adapter.CardsAdapter
import hu.telranor.customer.service.LoyaltyCardService
import hu.telranor.customer.service.RuntimeConfig

import kotlinx.android.synthetic.main.activity_loyalty_details.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.registerNewUser
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class LoyaltyCardsTest {

    /**
     * Toolbar item ids: add on the wallet and edit on the details screen share the id 1, delete is
     * 2 and OK 3.
     */
    private val add = 1
    private val edit = 1
    private val delete = 2
    private val ok = 3

    private fun wallet(): Activity = Robolectric.buildActivity(LoyaltyCardsActivity::class.java).setup().get()

    private fun details(intent: Intent) =
            Robolectric.buildActivity(LoyaltyCardDetailsActivity::class.java, intent).setup().get()

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    private fun menu(activity: Activity, id: Int) = activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    /** Every row of the wallet list, made and bound by its adapter. */
    private fun rows(wallet: Activity): List<View> {
        val list = wallet.findViewById<RecyclerView>(R.id.cardsList)
        // Only the adapter must be set; going through it rather than the list's children also
        // reads rows not laid out on screen.
        waitUntil { list.adapter != null }
        val adapter = list.adapter as CardsAdapter
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.view
        }
    }

    /**
     * Collects the texts of all TextViews under a view, depth first in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The first text of a row is a section title or a card name.
     */
    private fun rowTexts(wallet: Activity) = rows(wallet).map { texts(it).first() }

    private fun addCard(name: String, number: String): LoyaltyCardDetailsActivity {
        menu(wallet(), add)
        val details = details(nextStarted())
        details.cardNameEditText.setText(name)
        details.cardNumberEditText.setText(number)
        menu(details, ok)
        // The number appears in cardNumberText once the card is saved and the screen is back in
        // display mode.
        waitUntil { details.cardNumberText.text.toString() == number }
        return details
    }

    /** Reads the barcode back, on a white margin wide enough for the reader's quiet zone. */
    private fun decode(bitmap: Bitmap): com.google.zxing.Result {
        val width = bitmap.width + 80
        // -1 is opaque white in ARGB; the bitmap is copied 40 pixels in, so a 400-pixel-wide
        // barcode sits in a 480-pixel row with 40 white pixels on each side.
        val pixels = IntArray(width * bitmap.height) { -1 }
        bitmap.getPixels(pixels, 40, width, 0, 0, bitmap.width, bitmap.height)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, bitmap.height, pixels))))
    }

    private fun shownBarcode(details: LoyaltyCardDetailsActivity): com.google.zxing.Result {
        waitUntil { details.barcodeImage.drawable != null }
        return decode((details.barcodeImage.drawable as BitmapDrawable).bitmap)
    }

    /**
     * The expected wallet: the my_cards title and the own cards, then the special and the other
     * predefined brands, each under its title and without brands the user already holds by name.
     */
    private fun walletRows(own: List<String>): List<String> =
            listOf(app.getString(R.string.my_cards)) + own +
                    app.getString(R.string.special_cards) + Constants.specialPredefinedLoyaltyCards.filter { it !in own } +
                    app.getString(R.string.other_cards) + Constants.predefinedLoyaltyCards.filter { it !in own }

    @Test
    fun walletListsOwnCardsThenBrandsNotYetAddedAndShowsItsInfoOnce() {
        registerNewUser()
        wallet()
        val dialog = ShadowDialog.getLatestDialog()
        // A user without cards is shown the info dialog on opening the wallet.
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.loyalty_dialog_message), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        addCard("Costa", "OTHER-1")
        // Cards belong to the signed-in user: the card added before this second registration must
        // not appear.
        registerNewUser()
        addCard("Tesco Clubcard", "MINE-1")

        ShadowDialog.reset()
        assertEquals(walletRows(listOf("Tesco Clubcard")), rowTexts(wallet()))
        // Opened again, the wallet shows the info dialog no more.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun addingAPredefinedBrandSavesItAndTheWalletShowsIt() {
        registerNewUser()
        val wallet = wallet()
        // With no own card, row 1 under the my_cards title is the empty info text.
        assertEquals(listOf(app.getString(R.string.empty_loyality_cards_info)), texts(rows(wallet)[1]))
        // Tapping a predefined brand opens the details screen with its name filled in.
        rows(wallet).first { texts(it) == listOf("IKEA") }.performClick()

        val details = details(nextStarted())
        assertEquals("IKEA", details.cardNameEditText.text.toString())
        details.cardNumberEditText.setText("5901234123457")
        menu(details, ok)
        waitUntil { details.cardNumberText.text.toString() == "5901234123457" }
        assertFalse(details.cardNumberEditText.isEnabled)

        // The wallet still open behind updates: the brand moves under my_cards and leaves the
        // predefined list.
        waitUntil { rowTexts(wallet) == walletRows(listOf("IKEA")) }
    }

    @Test
    fun openingACardFromTheWalletShowsItsEan13Barcode() {
        registerNewUser()
        addCard("Auchan", "5901234123457").finish()

        // Row 1 is the first own card.
        rows(wallet())[1].performClick()
        val details = details(nextStarted())
        waitUntil { details.cardNameEditText.text.toString() == "Auchan" }
        assertFalse(details.cardNameEditText.isEnabled)
        val barcode = shownBarcode(details)
        // A 13-digit number is drawn as EAN-13.
        assertEquals(BarcodeFormat.EAN_13, barcode.barcodeFormat)
        assertEquals("5901234123457", barcode.text)
    }

    @Test
    fun editedCardIsSavedAndADeletedOneLeavesTheWallet() {
        registerNewUser()
        val details = addCard("Libri", "12345")
        // Edit turns the saved card back into editable fields.
        menu(details, edit)
        assertTrue(details.cardNumberEditText.isEnabled)
        details.cardNameEditText.setText("Libri Plus")
        details.cardNumberEditText.setText("96385074")
        menu(details, ok)
        waitUntil { details.cardNumberText.text.toString() == "96385074" }
        val wallet = wallet()
        assertEquals(walletRows(listOf("Libri Plus")), rowTexts(wallet))

        // Deleting finishes the details screen, and the open wallet falls back to the empty info
        // row.
        menu(details, delete)
        waitUntil { details.isFinishing }
        waitUntil { rowTexts(wallet)[1] == app.getString(R.string.empty_loyality_cards_info) }
    }

    @Test
    fun deleteAndEditWaitForTheCardToLoad() {
        registerNewUser()
        addCard("Libri", "12345").finish()
        rows(wallet())[1].performClick()
        // Only create() runs, so the card is still loading when the menu actions arrive.
        val details = Robolectric.buildActivity(LoyaltyCardDetailsActivity::class.java, nextStarted()).create().get()
        // Delete, edit and OK sent before the card is loaded are ignored: the screen stays open
        // and read-only.
        listOf(delete, edit, ok).forEach { details.onOptionsItemSelected(RoboMenuItem(it)) }
        waitUntil { details.cardNumberText.text.toString() == "12345" }
        assertFalse(details.isFinishing || details.cardNumberEditText.isEnabled)
    }

    @Test
    fun emptyFieldIsRefusedWhenAddingAndWhenEditing() {
        registerNewUser()
        menu(wallet(), add)
        val adding = details(nextStarted())
        adding.cardNumberEditText.setText("12345")
        // Adding with an empty name is refused and the fields stay editable.
        menu(adding, ok)
        waitUntil { app.getString(R.string.all_field_required) in texts(adding.window.decorView) }
        assertTrue(adding.cardNumberEditText.isEnabled)

        val editing = addCard("Diego", "777")
        menu(editing, edit)
        editing.cardNumberEditText.setText("")
        menu(editing, ok)
        waitUntil { app.getString(R.string.all_field_required) in texts(editing.window.decorView) }
        assertTrue(editing.cardNumberEditText.isEnabled)
        rows(wallet())[1].performClick()
        val reopened = details(nextStarted())
        // The refused edit was not saved: reopened, the card still shows its old number.
        waitUntil { reopened.cardNumberText.text.toString() == "777" }
    }

    @Test
    fun barcodeFormatFollowsTheNumberLength() {
        val service = LoyaltyCardService(app, RuntimeConfig(app.preferences))
        // The format goes by the number: 13 digits give EAN-13, 8 digits EAN-8, and 12 digits or
        // any text with non-digits CODE_128.
        for ((number, format) in listOf("5901234123457" to BarcodeFormat.EAN_13, "96385074" to BarcodeFormat.EAN_8,
                "590123412345" to BarcodeFormat.CODE_128, "CARD-42" to BarcodeFormat.CODE_128)) {
            // toBlocking().value() waits for the bitmap the service emits, asked here at 400 by
            // 100 pixels.
            val result = decode(service.getBarcodeBitmapForNumber(400, 100, number).toBlocking().value())
            // The number is the failure message, naming the case that failed.
            assertEquals(number, format, result.barcodeFormat)
            assertEquals(number, result.text)
        }
    }
}
