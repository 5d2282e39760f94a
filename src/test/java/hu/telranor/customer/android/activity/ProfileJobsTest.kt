/*
 * Exercises the profile screen and the screens it opens: PIN change, notification settings and
 * help. Most tests register a fresh user, fill forms through the real views and dialogs, and check
 * both the snackbar the activity shows and what the server ends up storing. A screen started for a
 * result is built from the started intent, driven, and its result code and intent handed back to
 * the profile with receiveResult. The picture tests switch to native graphics and shadow
 * MediaStore decoding, so a rotated JPEG can be checked by its pixels after upload. Private
 * helpers at the end find the latest dialog, toolbar items, snackbar texts and views of a type.
 */
package hu.telranor.customer.android.activity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.flipboard.bottomsheet.commons.ImagePickerSheetView

import hu.telranor.customer.FragmentTags
import hu.telranor.customer.android.widget.FilterItemView
import hu.telranor.customer.model.SubIndustry
import hu.telranor.customer.service.AdService

import java.io.ByteArrayInputStream
import java.io.File

import javax.imageio.ImageIO

import kotlinx.android.synthetic.main.activity_change_pin.*
import kotlinx.android.synthetic.main.activity_information.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_notification.*
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.view_filter_item.view.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.letSnackLeave
import testsupport.registerNewUser
import testsupport.server
import testsupport.settle
import testsupport.signIn
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class ProfileJobsTest {

    @Test
    fun editProfileSavesTheFormAfterThePin() {
        // The PIN given at registration is the one the save dialog is fed later.
        val email = registerNewUser("4826")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Waits until the loaded profile has filled the form before editing it.
        waitUntil { profile.profileEmail.text.toString() == email }
        profile.profileLastName.setText("Szabó")
        profile.profileFirstName.setText("Júlia")
        profile.profileCity.setText("Szeged")

        profile.profileLayoutBirthDate.performClick()
        // The date picker is a dialog fragment added by tag, so it can only be found once that
        // transaction has run.
        waitUntil { profile.supportFragmentManager.findFragmentByTag("DatePickerFragment") != null }
        val picker = (profile.supportFragmentManager.findFragmentByTag("DatePickerFragment") as DialogFragment).dialog as DatePickerDialog
        // DatePicker months start at 0, so 4 is May and the field then reads 1990.05.17.
        picker.updateDate(1990, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { profile.profileBirthDate.text.toString() == "1990.05.17." }

        // The gender dialog's radio buttons carry plain ids. The assertion below expects id 1 to
        // set female.
        profile.profileLayoutGender.performClick()
        (dialog().findViewById(1) as RadioButton).performClick()
        ok(dialog())
        assertEquals(app.getString(R.string.female), profile.profileGenderType.text.toString())

        // Saving asks for the PIN in a dialog before anything is sent.
        save(profile, "4826")
        settle(200) { profile.shows(R.string.profile_data_change_success) }
        // Reads the profile back from the server, so the check covers what was stored and not just
        // what the form shows. Gender is stored as the word female.
        val details = profile.service.fetchUserDetails().toBlocking().first()
        assertEquals(listOf("Szabó", "Júlia", "Szeged", "1990.05.17.", "female"),
                listOf(details.lastname, details.firstname, details.city, details.birthday, details.gender))
    }

    @Test
    fun editProfileRefusesBlankNamesAndAWrongPin() {
        registerNewUser("4826")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil { profile.profileEmail.text.isNotEmpty() }

        // Saving with blank names must stop before the PIN dialog: the error sits on the last-name
        // field, and no dialog has been shown at all.
        profile.press(R.id.icon_yes)
        assertEquals(app.getString(R.string.all_field_required), profile.profileLastNameInputLayout.error)
        assertNull(ShadowDialog.getLatestDialog())

        profile.profileLastName.setText("Szabó")
        profile.profileFirstName.setText("Júlia")
        save(profile, "0000")
        settle(200) { profile.shows(R.string.error_wrong_pin) }
        // After the wrong PIN, the server keeps the new user's empty last name.
        assertEquals("", profile.service.fetchUserDetails().toBlocking().first().lastname)
    }

    /** A device's MediaStore decodes the photo itself, where Robolectric's hands back a blank one. */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMedia {
        companion object {
            /**
             * getBitmap is static on the real class, so the replacement must be a JVM static
             * method in a companion for Robolectric to route calls to it.
             */
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [DecodingMedia::class])
    fun cameraPictureIsUploadedUprightAt256AndShownInTheDrawer() {
        val email = registerNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val header = main.navView.getHeaderView(0).findViewById<ImageView>(R.id.profileImage)
        // Kept to show later that the drawer header replaced its placeholder.
        val placeholder = header.drawable
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

        val capture = tapFirstPictureTile(profile, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera is told to write to a URI under the app's own file provider authority.
        assertEquals("${app.packageName}.provider", output.authority)

        // Puts the sideways photo at profilePicture in external storage, then reports RESULT_OK
        // with an empty intent. The upload check passes only if the activity reads that file.
        writeSidewaysPhoto(File(Environment.getExternalStorageDirectory(), "profilePicture"))
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        assertUploadedUpright(profile, email)
        // The main activity's drawer header must move from its placeholder to a bitmap of the
        // uploaded picture.
        settle(200) { header.drawable !== placeholder && header.drawable is BitmapDrawable }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [DecodingMedia::class])
    fun pickedPictureFileIsUploadedUprightByItsOwnExif() {
        val email = registerNewUser()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

        val picker = tapFirstPictureTile(profile, Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // The gallery hands back a file; no camera photo has been taken.
        val photo = File(app.cacheDir, "picked.jpg")
        writeSidewaysPhoto(photo)
        // The result's data URI points at the picked file, the only thing the activity gets for
        // finding the photo and its orientation.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertUploadedUpright(profile, email)
    }

    /**
     * With the permissions granted and only this intent's app installed, taps the profile picture, then the sheet's
     * first tile (that app's), and returns what it started.
     */
    private fun tapFirstPictureTile(profile: ProfileActivity, appIntent: Intent): ShadowActivity.IntentForResult {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).addResolveInfoForIntent(appIntent,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "pictures"; name = "pictures.App" } })
        profile.profileLayoutPicture.performClick()
        // single() also asserts that exactly one picker sheet sits under the profile layout.
        val sheet = profile.profileLayout.all(ImagePickerSheetView::class.java).single()
        // Tiles appear after the sheet does, so this wait prevents a click before any tile exists.
        waitUntil { sheet.childCount > 0 }
        sheet.getChildAt(0).performClick()
        // Returns the intent with its request code, which receiveResult needs to route the result
        // back.
        return shadowOf(profile).nextStartedActivityForResult
    }

    /** A sideways frame, left half red and right half blue, tagged "turn 90 degrees". */
    private fun writeSidewaysPhoto(photo: File) {
        // The index runs row by row across 40 columns, so it % 40 is the column: columns 0 to 19
        // are red and 20 to 39 blue, in a frame 40 wide and 20 high.
        val frame = Bitmap.createBitmap(IntArray(40 * 20) { if (it % 40 < 20) Color.RED else Color.BLUE }, 40, 20, Bitmap.Config.ARGB_8888)
        // Quality 100 keeps both halves close to their pure colours after compression.
        photo.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        ExifInterface(photo.path).apply {
            // Only this tag says to turn the image; the pixels stay sideways. An upload that
            // ignores the tag would keep red on the left instead of on top.
            setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}")
            saveAttributes()
        }
    }

    private fun assertUploadedUpright(profile: ProfileActivity, email: String) {
        settle(200) { profile.shows(R.string.upload_success) }
        // Decodes the server's stored bytes with the JVM's ImageIO, apart from the Android
        // graphics under test.
        val uploaded = ImageIO.read(ByteArrayInputStream(server.profileImage(email)))
        // The upload is 256 by 256. The probes below sit in the upper part, (200, 32), and the
        // lower part, (56, 224). A pixel counts as red when its red byte (bits 16 to 23) exceeds
        // its blue byte (bits 0 to 7), which tolerates JPEG colour drift. For example, 0xFFFF0000
        // gives 255 > 0, so red.
        assertEquals(listOf(256, 256), listOf(uploaded.width, uploaded.height))
        // Upright, the left half is on top.
        assertEquals(listOf("red", "blue"), listOf(uploaded.getRGB(200, 32), uploaded.getRGB(56, 224))
                .map { if ((it shr 16 and 0xff) > (it and 0xff)) "red" else "blue" })
    }

    @Test
    fun changePinFromProfileShowsItsMessageAndSignInNeedsTheNewPin() {
        val email = registerNewUser("1357")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.profileLayoutPin.performClick()
        // The PIN row starts the change screen for a result, and that screen is built below from
        // the same intent.
        val started = shadowOf(profile).nextStartedActivityForResult
        assertEquals(ChangePinActivity::class.java.name, started.intent.component!!.className)

        val changePin = Robolectric.buildActivity(ChangePinActivity::class.java, started.intent).setup().get()
        changePin.oldPinEditText.setText("1357")
        changePin.newPinEditText.setText("8642")
        changePin.newPinAgainEditText.setText("8642")
        // Menu.FIRST is the id of the change screen's send item.
        changePin.press(Menu.FIRST)
        waitUntil { changePin.isFinishing }
        // The server must hold the new PIN once the screen finishes.
        assertEquals("8642", server.pin(email))

        // Hands the change screen's result code and intent back to the profile, which must then
        // show the success snackbar.
        shadowOf(profile).receiveResult(started.intent, shadowOf(changePin).resultCode, shadowOf(changePin).resultIntent)
        settle(200) { profile.shows(R.string.change_pin_success) }
        // Signs in again with the new PIN.
        signIn(email, "8642")
    }

    @Test
    fun changePinRefusesBlankOrMismatchedPinsAndAWrongOldPin() {
        val email = registerNewUser("1357")
        val changePin = Robolectric.buildActivity(ChangePinActivity::class.java).setup().get()
        // Each step changes only the fields needed for the next refusal and keeps the rest.
        val send = { changePin.press(Menu.FIRST) }

        changePin.oldPinEditText.setText("1357")
        changePin.newPinEditText.setText("8642")
        send()
        settle(200) { changePin.shows(R.string.all_field_required) }
        // Lets the previous snackbar go, so the next check cannot match a stale one.
        letSnackLeave()

        // The repeat field is now filled but differs: 8643 against 8642.
        changePin.newPinAgainEditText.setText("8643")
        send()
        settle(200) { changePin.shows(R.string.pins_need_to_match) }
        letSnackLeave()

        // The new PINs now match, so only the wrong old PIN is left to refuse.
        changePin.oldPinEditText.setText("7531")
        changePin.newPinAgainEditText.setText("8642")
        send()
        settle(200) { changePin.shows(R.string.error_wrong_pin) }
        assertFalse(changePin.isFinishing)
        // The stored PIN stays as registered.
        assertEquals("1357", server.pin(email))
    }

    @Test
    fun notificationPreferencesSaveFrequencyAndCategories() {
        registerNewUser()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.profileLayoutNotification.performClick()
        val started = shadowOf(profile).nextStartedActivityForResult
        val notification = Robolectric.buildActivity(NotificationActivity::class.java, started.intent).setup().get()
        // A new user starts with no category and weekly frequency. Waiting on the category text
        // means the settings have loaded.
        waitUntil { notification.categoryValue.text.toString() == app.getString(R.string.none) }
        assertEquals(app.getString(R.string.one_week), notification.frequencyValue.text.toString())

        // The test expects radio id 2 in the frequency dialog to set one month.
        notification.notificationFrequency.performClick()
        (dialog().findViewById(2) as RadioButton).performClick()
        ok(dialog())
        assertEquals(app.getString(R.string.one_month), notification.frequencyValue.text.toString())

        // filterRow opens the category overlay itself and waits for the row to load.
        filterRow(notification, "Vendéglátás").performClick()
        pressFilterOk(notification)
        settle(200) { notification.categoryValue.text.toString() == "Vendéglátás" }

        notification.press(R.id.icon_yes)
        waitUntil { notification.isFinishing }
        // Hands the notification screen's result back to the profile, as in the PIN test.
        shadowOf(profile).receiveResult(started.intent, shadowOf(notification).resultCode, shadowOf(notification).resultIntent)
        settle(200) { profile.shows(R.string.notification_changed_success) }

        // A fresh screen built without an intent must load the saved values from the server.
        val reopened = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        waitUntil { reopened.categoryValue.text.toString() == "Vendéglátás" }
        assertEquals(app.getString(R.string.one_month), reopened.frequencyValue.text.toString())
    }

    @Test
    fun notificationCategoriesShowSavedSubsAndTheAllRowSelectsEverything() {
        registerNewUser()
        // Saves two sub-industries with weekly frequency through the service. A throwaway screen
        // is used only to reach adService, so the next screen starts with both stored.
        Robolectric.buildActivity(NotificationActivity::class.java).setup().get().adService
                .setCustomerIndustries(AdService.weekInHours, listOf(SubIndustry("11", null), SubIndustry("21", null))).toBlocking().value()
        val notification = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        // Saved subs are listed by name, joined with a comma and a space.
        waitUntil { notification.categoryValue.text.toString() == "Étterem, Ruházat" }

        // Only the saved subs are checked, not the row named Vendéglátás.
        assertTrue(filterRow(notification, "Étterem").filterItemCheck.isChecked)
        assertFalse(filterRow(notification, "Vendéglátás").filterItemCheck.isChecked)
        // Tapping the all row and confirming must set the summary to the all text.
        filterRow(notification, app.getString(R.string.all)).performClick()
        pressFilterOk(notification)
        settle(200) { notification.categoryValue.text.toString() == app.getString(R.string.all) }
    }

    @Test
    fun helpShowsItsText() {
        val information = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        assertTrue(information.infoText.text.toString().startsWith("Mire jó a Go!Store app?"))
    }

    /**
     * The most recently shown dialog, so call it right after the action that opens one.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun ok(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the dialog is dismissed, so the button's action has run before the test goes
        // on.
        waitUntil { !dialog.isShowing }
    }

    private fun save(profile: ProfileActivity, pin: String) {
        profile.press(R.id.icon_yes)
        // The PIN dialog has exactly one edit field, which single() also asserts.
        dialog().window!!.decorView.all(EditText::class.java).single().setText(pin)
        ok(dialog())
    }

    /** Opens the category overlay if needed and gives the loaded row with this name. */
    private fun filterRow(notification: NotificationActivity, name: String): FilterItemView {
        // Looks up the overlay in the platform fragment manager, not the support one. When it is
        // already open, the category is not clicked again.
        if (notification.fragmentManager.findFragmentByTag(FragmentTags.dialog) == null) notification.notificationCategory.performClick()
        var row: FilterItemView? = null
        // Rows load asynchronously. The lambda stores the match in row so it can be returned after
        // the wait, and !! throws if the wait ends without one.
        settle(200) {
            row = notification.fragment_container.all(FilterItemView::class.java).firstOrNull { it.filterItemName.text.toString() == name }
            row != null
        }
        return row!!
    }

    private fun pressFilterOk(notification: NotificationActivity) =
            notification.fragment_container.findViewById<View>(R.id.okButton).performClick()

    private fun Activity.press(itemId: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)

    /**
     * Only snackbar text counts, matched by the snackbar_text id, so the same string elsewhere on
     * screen does not pass.
     */
    private fun Activity.shows(resId: Int) = window.decorView.all(TextView::class.java)
            .any { it.id == R.id.snackbar_text && it.text.toString() == getString(resId) }

    /**
     * Collects the view itself first, then its descendants depth first, whether visible or not.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
            (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
                    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())
}
