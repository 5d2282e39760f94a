/*
 * Checks the QR screen under Robolectric. Once signed in, it must show the card number and a QR
 * image that decodes back to that number. A card number that could not be fetched on one open must
 * be fetched on the next.
 */
package hu.telranor.customer.android.activity

import android.graphics.drawable.BitmapDrawable

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import kotlinx.android.synthetic.main.activity_qr_code.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.signIn
import testsupport.waitUntil
import testsupport.whileServerDown

@RunWith(GostoreTestRunner::class)
class QrCodeActivityTest {

    @Test
    fun qrCardShowsTheCardNumberAndItsQrCode() {
        signIn(anna, "1234")
        val qr = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
        // Waits for both the text and the generated QR bitmap, which arrive asynchronously.
        waitUntil { qr.cardNumberText.text == "6001000000001001" && qr.qrImageView.drawable is BitmapDrawable }

        val bitmap = (qr.qrImageView.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the pixels row by row, with stride equal to the width, into the ARGB array that
        // ZXing's luminance source reads.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // PURE_BARCODE tells the reader the image holds only the code, so it skips locating it in
        // a larger scene.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
                mapOf(DecodeHintType.PURE_BARCODE to true))
        assertEquals("6001000000001001", read.text)
    }

    @Test
    fun cardNumberThatFailedToLoadIsFetchedAgain() {
        signIn(anna, "1234")
        // Not stored yet, as for a session carried over from the previous version.
        app.preferences.edit().remove("card.number").commit()
        // With the stored number gone the screen has to fetch it, and while the server is down
        // that request must fail.
        whileServerDown {
            val offline = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
            assertTrue(runCatching { offline.userService.cardNumber.toBlocking().value() }.isFailure)
        }
        // Once the server is back, a new screen must fetch the number instead of keeping the
        // earlier failure.
        val qr = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
        waitUntil { qr.cardNumberText.text == "6001000000001001" }
    }
}
