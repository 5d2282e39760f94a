/*
 * Covers registration and the QR scanner under Robolectric. The three-step flow carries an invite
 * code, email and PIN from RegActivityOne through RegActivityTwo to RegActivityThree. Each step is
 * built by hand from the intent its predecessor started. The one-screen RegisztracioActivity
 * instead returns its result to the login screen. The scanner tests pick a camera in settings,
 * make the preview surface appear through startPreview, and push frames made by frame into the
 * camera's preview callback, so that decoding a code finishes the scanner with it.
 */
package org.renralor.android.gostore.activities

import android.app.Activity
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.util.CameraPreview
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.server
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class RegistrationTest {

    /**
     * nanoTime gives every run an address not registered before.
     */
    private fun newEmail() = "old${System.nanoTime()}@example.com"

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Waits for the dashboard's first refresh to end; the null-safe check stays false until the
     * refresh view exists.
     */
    private fun signedInDashboard(intent: Intent): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing == false }
        return main
    }

    @Test
    fun threeStepsWithAScannedCodeCreateTheAccountAndSignIn() {
        val one = Robolectric.buildActivity(RegActivityOne::class.java).setup().get()
        one.findViewById<View>(R.id.qr_clickable).performClick()
        // The QR area starts the scanner for a result, and the test hands back the scanned
        // invitation link as the scanner would.
        val scan = shadowOf(one).nextStartedActivityForResult.intent
        assertEquals(QrReaderActivity::class.java.name, scan.component!!.className)
        shadowOf(one).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("data", "https://x.example/invite/222222"))
        // Once the code arrives, the first screen must start the second step itself; the test
        // builds that step from the intent it started.
        val two = Robolectric.buildActivity(RegActivityTwo::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val email = newEmail()
        two.type(R.id.reg2EmailEdit, email)
        two.type(R.id.reg2PinEdit, "2468")
        two.findViewById<View>(R.id.regBtn2).performClick()
        // The second step starts the third with the email and PIN it collected, so they reach the
        // final request.
        val three = Robolectric.buildActivity(RegActivityThree::class.java, shadowOf(app).nextStartedActivity).setup().get()
        three.type(R.id.firstNameEdit, "Kata")
        three.type(R.id.lastNameEdit, "Kiss")
        three.findViewById<View>(R.id.regBtn3).performClick()
        waitUntil { three.isFinishing }
        // The PIN typed in step two is the one the server stored.
        assertEquals("2468", server.pin(email))

        val main = signedInDashboard(shadowOf(app).nextStartedActivity)
        // Shown as first name, then last name.
        assertEquals("Kata Kiss", main.findViewById<TextView>(R.id.tv_nev).text.toString())
        assertEquals(email, app.getCurrentUser().email)
    }

    @Test
    fun oneScreenRegistrationFromTheLoginScreenSignsIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The login screen starts registration for a result, which the test relays back once the
        // registration screen finishes.
        click(main, R.string.btn_regisztracio)
        val request = shadowOf(main).nextStartedActivityForResult
        val reg = Robolectric.buildActivity(RegisztracioActivity::class.java, request.intent).setup().get()
        val email = newEmail()
        reg.type(R.id.edit_email, email)
        reg.type(R.id.edit_pin, "1357")
        reg.type(R.id.edit_pin_ujra, "1357")
        click(reg, R.string.btn_regisztracio)
        waitUntil { reg.isFinishing }
        shadowOf(main).receiveResult(request.intent, shadowOf(reg).resultCode, shadowOf(reg).resultIntent)
        // When the result arrives, the login screen signs the new user in and switches to the
        // dashboard layout, whose balance view then exists.
        waitUntil { app.getCurrentUser()?.email == email && main.findViewById<View>(R.id.tv_egyenleg) != null }
        // A new account is asked to complete its profile.
        assertEquals(main.getString(R.string.pop_msg_profil_kitoltes), popup())
        assertEquals("1357", server.pin(email))
    }

    @Test
    fun registrationRefusesMissingOrBadInputAndShowsServerErrors() {
        val one = Robolectric.buildActivity(RegActivityOne::class.java).setup().get()
        // Going on with no code is refused with the missing-field popup.
        one.findViewById<View>(R.id.reg_act_one_btn).performClick()
        assertEquals(one.getString(R.string.pop_msg_hianyzo_mezo), popup())

        // The code extra is supplied, so only the malformed email is wrong.
        val two = Robolectric.buildActivity(RegActivityTwo::class.java, Intent().putExtra("code", "111111")).setup().get()
        two.type(R.id.reg2EmailEdit, "not-an-email")
        two.type(R.id.reg2PinEdit, "2468")
        two.findViewById<View>(R.id.regBtn2).performClick()
        assertEquals(two.getString(R.string.e_mail_rossz_formatum), popup())

        val email = newEmail()
        // The extras stand in for what step two passes on; this code is refused by the server, so
        // the popup is awaited.
        val three = Robolectric.buildActivity(RegActivityThree::class.java, Intent()
                .putExtra("code", "999999").putExtra("email", email).putExtra("pin", "2468")).setup().get()
        three.findViewById<View>(R.id.regBtn3).performClick()
        waitUntil { popup() == three.getString(R.string.msg_wrong_invit_code) }

        val reg = Robolectric.buildActivity(RegisztracioActivity::class.java).setup().get()
        reg.type(R.id.edit_email, "a@b")
        reg.type(R.id.edit_pin, "1357")
        reg.type(R.id.edit_pin_ujra, "1358")
        click(reg, R.string.btn_regisztracio)
        // PINs are compared before the email is checked: with both wrong, the PIN toast appears,
        // and "a@b" is refused only once the PINs match, keeping the screen open.
        assertEquals(reg.getString(R.string.toast_pin_nem_egyezik), ShadowToast.getTextOfLatestToast())
        reg.type(R.id.edit_pin_ujra, "1357")
        click(reg, R.string.btn_regisztracio)
        assertEquals(reg.getString(R.string.toast_email_hibas), ShadowToast.getTextOfLatestToast())
        assertFalse(reg.isFinishing)
    }

    /** A greyscale (NV21) camera frame showing text as a QR code. */
    private fun frame(text: String, width: Int, height: Int): ByteArray {
        // The matrix is scaled to the whole frame, so the code fills the preview image.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so a 640 ×
        // 480 frame takes 460800 bytes; only the luminance is written, and the chroma stays zero.
        val data = ByteArray(width * height * 3 / 2)
        // Dark modules become 0 and light ones -1, which is 0xFF as an unsigned byte.
        for (y in 0 until height) for (x in 0 until width) data[y * width + x] = if (matrix[x, y]) 0 else -1
        return data
    }

    /** Lets the scanner's preview surface appear, as the device does, and returns the camera it previews. */
    private fun startPreview(reader: QrReaderActivity): Camera {
        // The scanner puts its CameraPreview as the first child of this frame.
        val preview = reader.findViewById<FrameLayout>(R.id.cameraPreview).getChildAt(0) as CameraPreview
        // Delegates to the preview's own holder but reports a Surface, so surfaceChanged can start
        // the camera as it would on a device.
        preview.surfaceChanged(object : SurfaceHolder by preview.holder {
            override fun getSurface() = Surface()
        }, ImageFormat.NV21, 0, 0)
        // Reads the activity's private camera field by reflection so the test can drive its
        // preview callback.
        return QrReaderActivity::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(reader) as Camera
    }

    @Test
    @Config(instrumentedPackages = ["org.renralor.android.gostore.activities.QrReaderActivity"])
    fun theScannerOpensTheCameraChosenInSettingsAndReturnsTheCodeOfAFrame() {
        // Camera 0 faces back and camera 1 faces front, so choosing the front camera in settings
        // should make the scanner open id 1.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Runs pending main-looper work so the preference list is populated before an item is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 opens the camera_id preference, and the second item of its dialog is the
        // front camera, which the summary then names.
        settings.listView.performItemClick(null, 1, 0)
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(settings.getString(R.string.tv_elolapi_kamera), settings.findPreference("camera_id").summary)

        val reader = Robolectric.buildActivity(QrReaderActivity::class.java, Intent().putExtra("infoText", "")).setup().get()
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        val camera = startPreview(reader)
        val size = camera.parameters.previewSize
        // A blank frame holds no code, so the scanner must keep running.
        shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2))
        assertFalse(reader.isFinishing)
        // A frame with a code ends the scanner with RESULT_OK and the decoded text in "data".
        shadowOf(camera).invokePreviewCallback(frame("S500001", size.width, size.height))
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        assertEquals("S500001", shadowOf(reader).resultIntent.getStringExtra("data"))
    }

    @Test
    @Config(instrumentedPackages = ["org.renralor.android.gostore.activities.QrReaderActivity"])
    fun theScannerStillScansAfterTheUserSwitchedAwayAndBack() {
        val screen = Robolectric.buildActivity(QrReaderActivity::class.java, Intent().putExtra("infoText", "")).setup()
        // Runs a full pause, stop, restart and resume before the preview appears, and a code must
        // still be decoded afterwards.
        val reader = screen.pause().stop().restart().start().resume().get()
        val camera = startPreview(reader)
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(frame("C500002", size.width, size.height))
        assertTrue(reader.isFinishing)
        assertEquals("C500002", shadowOf(reader).resultIntent.getStringExtra("data"))
    }
}
