/*
 * Shows and edits the user's profile. onCreate injects dependencies, loads the details from
 * UserService into the form, and connects each row to a flow: birth date, gender, PIN change,
 * notifications or picture. Saving checks the required fields, copies the form into user, and asks
 * for a PIN before sending the edit. A picture is picked from a bottom sheet (camera, gallery or a
 * recent image), then rotated upright, scaled to 256 by 256 and uploaded. showImagePicker sets
 * imagePath and imageUri, and both onActivityResult and upload read them, so a camera result
 * depends on the picker having run in this instance.
 */
package hu.telranor.customer.android.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.belvelor.core.drawableFromResId
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.flipboard.bottomsheet.commons.ImagePickerSheetView
import com.squareup.picasso.Picasso

import hu.telranor.customer.DateFormatters
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.fragment.DatePickerFragment
import hu.telranor.customer.android.fragment.GenderFilterFragment
import hu.telranor.customer.android.fragment.PinCodeRequestFragment
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.UserDetails
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setRegularFont

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_profile.*

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textResource
import org.threeten.bp.LocalDate
import org.renralor.android.gostore.R

import timber.log.Timber

class ProfileActivity : GostoreBaseActivity() {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match to tell apart the
     * permission request, the camera capture and the gallery pick.
     */
    companion object {
        private val RequestPermission = 1
        private val RequestImageCapture = 2
        private val RequestImagePick = 3
    }

    @Inject lateinit var picasso: Picasso

    @Inject lateinit var service: UserService

    /**
     * Null until retrieveProfileData succeeds, and replaced with the form contents on each valid
     * save. The birth date picker and uploadProfileData read it.
     */
    private var user: UserDetails? = null

    /**
     * lateinit and not saved in instance state, so reading it before showImagePicker has run in
     * this instance throws UninitializedPropertyAccessException.
     */
    private lateinit var imagePath: String

    private lateinit var imageUri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before retrieveProfileData, which uses service, and before any
        // picture upload, which uses both service and picasso.
        GostoreComponentInjector.getInstance().inject(this)
        setContentView(R.layout.activity_profile)
        setAppbar()
        // Asynchronous: the form stays empty until the result arrives and updateUI fills it.
        retrieveProfileData()

        profileLayout.setPeekOnDismiss(true)

        // If user is null (not loaded yet) or has no birthday, the thrown RuntimeException and any
        // parse failure both fall into the catch. In every such case the picker opens without a
        // preset date.
        profileLayoutBirthDate.setOnClickListener {
            val dialogUI: DatePickerFragment =
                    try {
                        val date = user?.birthday?.let { LocalDate.parse(it, DateFormatters.simpleDateFormat) } ?: throw RuntimeException()
                        DatePickerFragment(date)
                    }
                    catch (e : Throwable) {
                        DatePickerFragment()
                    }
            dialogUI.show(supportFragmentManager, "DatePickerFragment")
        }

        profileLayoutGender.setOnClickListener {
            showGenderDialog()
        }

        profileLayoutPin.setOnClickListener {
            val changePinIntent = Intent(this, ChangePinActivity::class.java)
            // The same request code is used for the notification screen. GostoreBaseActivity shows
            // the message either returns.
            startActivityForResult(changePinIntent, GostoreBaseActivity.messageRequest)
        }

        profileLayoutNotification.setOnClickListener {
            val notificationIntent = Intent(this, NotificationActivity::class.java)
            startActivityForResult(notificationIntent, GostoreBaseActivity.messageRequest)
        }

        profileLayoutPicture.setOnClickListener {
            // Before Android M this is always true, so the sheet opens at once. Otherwise the
            // system prompt's answer arrives in onRequestPermissionsResult.
            if (checkPermissions())
                showImagePicker()
            else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), RequestPermission)
            }
        }

        profileEmail.setRegularFont()
        profileEmailInputLayout.setRegularFont()
        profileLastName.setRegularFont()
        profileLastNameInputLayout.setRegularFont()
        profileFirstName.setRegularFont()
        profileFirstNameInputLayout.setRegularFont()
        profilePhoneNumber.setRegularFont()
        profilePhoneNumberInputLayout.setRegularFont()
        profilePostal.setRegularFont()
        profilePostalInputLayout.setRegularFont()
        profileCity.setRegularFont()
        profileCityInputLayout.setRegularFont()
        profileAddress.setRegularFont()
        profileAddressInputLayout.setRegularFont()

        profileBirthDate.setRegularFont()
        profileBirthDateTitle.setRegularFont()
        profileGenderTitle.setRegularFont()
        profileGenderType.setRegularFont()
        profilePictureTitle.setRegularFont()
        profilePinValue.setRegularFont()
        profilePinTitle.setRegularFont()
        profileNotificationTitle.setRegularFont()
        analytics.trackScreen(Screens.profile)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.yes_icon_menu, menu)
        // Returning true makes the inflated menu, with its confirm icon, visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icon_yes -> {
                // allValid is passed through each validate call in turn, and its final value
                // decides whether the profile is saved.
                var allValid = true

                allValid = profileEmailInputLayout.validate(allValid) { !profileEmail.text.isNullOrBlank() }
                allValid = profileFirstNameInputLayout.validate(allValid) { !profileFirstName.text.isNullOrBlank() }
                allValid = profileLastNameInputLayout.validate(allValid) { !profileLastName.text.isNullOrBlank() }

                if (allValid) {

                    // user is replaced before the PIN is entered. If the PIN dialog is cancelled,
                    // user still holds the edited values but nothing is sent. The birthday is
                    // taken as the label's text, so the birth date picker can preset it later only
                    // if that text parses with DateFormatters.simpleDateFormat.
                    user = UserDetails(
                            email = profileEmail.text.toString(),
                            firstname = profileFirstName.text.toString(),
                            lastname = profileLastName.text.toString(),
                            tel = profilePhoneNumber.text.toString(),
                            postcode = profilePostal.text.toString(),
                            city = profileCity.text.toString(),
                            address1 = profileAddress.text.toString(),
                            birthday = profileBirthDate.text.toString(),
                            gender = profileGenderType.tag as String
                    )

                    showPinCodeRequestDialog()
                }
            }
        }
        // Returns true for every item, so no selection is passed on to the superclass.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled or failed results skip the upload, but super is still called for every result,
        // so the base class still handles messageRequest.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestImageCapture -> {
                    // The camera wrote its photo to the file behind imageUri, which was passed as
                    // EXTRA_OUTPUT in showImagePicker.
                    upload(imageUri)
                }
                RequestImagePick -> {
                    if (data != null) {
                        upload(data.data)
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            RequestPermission -> {
                // The sheet opens only when exactly two results come back and all are granted. If
                // either is denied, nothing happens and the row must be tapped again.
                if (grantResults.size == 2 && grantResults.all{it == PackageManager.PERMISSION_GRANTED}) {
                    showImagePicker()
                }
            }
        }
    }

    private fun retrieveProfileData() {
        // On failure the error is only logged: user stays null and the form stays empty.
        service.userDetails.safeAsyncIo(this).subscribe({
            user = it
            updateUI(it)

        }, {
            Timber.e(it)
        })
    }

    private fun setAppbar() {

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.profile))
        toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }

    }

    /**
     * Any gender other than "female" that is not empty is shown and tagged as male. For example,
     * "other" becomes "male". An empty or null gender hides the label, and a blank birthday hides
     * the date.
     */
    private fun updateUI(userData: UserDetails ) {
        profileEmail.setText(userData.email)
        profileLastName.setText(userData.lastname)
        profileFirstName.setText(userData.firstname)
        profilePhoneNumber.setText(userData.tel)
        profilePostal.setText(userData.postcode)
        profileCity.setText(userData.city)
        profileAddress.setText(userData.address1)

        if (!userData.gender.isNullOrEmpty()) {
            profileGenderType.textResource = if (userData.gender == "female") R.string.female else R.string.male
            profileGenderType.tag = if (userData.gender == "female") "female" else "male"
            profileGenderType.visibility = View.VISIBLE
        } else {
            profileGenderType.visibility = View.GONE
        }
        profileBirthDate.text = userData.birthday
        if (!userData.birthday.isNullOrBlank()) {
            profileBirthDate.visibility = View.VISIBLE
        } else {
            profileBirthDate.visibility = View.GONE
        }
    }

    /**
     * The Anko view is built before the dialog opens, so the OK handler can read the checked radio
     * button id from dialogUI.group.
     */
    private fun showGenderDialog() {
        val dialogUI = GenderFilterFragment()
        val dialog = AlertDialog.Builder(this)
                .setView(dialogUI.createView(AnkoContext.create(this)))
                .setPositiveButton(R.string.ok, { _, _ ->
                    setGender(dialogUI.group.checkedRadioButtonId)
                })
                .setNegativeButton(R.string.cancel, { _, _ -> })
                .create()
        dialog.show()
    }

    // A checked radio button id of 1 means female, anything else male
    private fun setGender(gender : Int) {
        profileGenderType.visibility = View.VISIBLE
        if (gender == 1) {
            profileGenderType.text = getString(R.string.female)
            profileGenderType.tag = "female"
        } else {
            profileGenderType.text = getString(R.string.male)
            profileGenderType.tag = "male"
        }
    }

    /**
     * The entered PIN is passed with the edit; cancelling sends nothing.
     */
    private fun showPinCodeRequestDialog() {
        val dialogUI = PinCodeRequestFragment()
        val dialog = AlertDialog.Builder(this)
                .setView(dialogUI.createView(AnkoContext.create(this)))
                .setPositiveButton(R.string.ok, { _, _ ->
                    uploadProfileData(dialogUI.pin.text.toString())
                })
                .setNegativeButton(R.string.cancel, { _, _ -> })
                .create()
        dialog.show()
    }

    /**
     * Does nothing when user is null. It is reached only after a valid save has set user.
     */
    private fun uploadProfileData(pin : String) {
        user?.let {
            service.editDetails(pin, it).safeAsyncIo(this).subscribe(object : GostoreApiSingleSubscriber<Unit>() {
                override fun onSuccess(value: Unit) {
                    analytics.trackEvent(Screens.profile, Categories.user, Actions.editProfile)
                    snack(R.string.profile_data_change_success)
                }

                override fun onApiError(apiError: GostoreApiError) {
                    analytics.trackEvent(Screens.profile, Categories.user, Actions.editProfile, apiError.message)
                    snack(apiError.errorMessageResId)
                }
            })
        }
    }

    /**
     * Both permissions must be granted; one alone counts as missing.
     */
    private fun checkPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        } else {
            return true
        }
    }

    private fun showImagePicker() {

        // Building this intent also sets imagePath and imageUri, so they are only initialized once
        // the picker has been shown. upload() reads imagePath for imageUri and non-content URIs, and
        // onActivityResult reads imageUri after a capture.
        val intentCapture: Intent? =
        {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imagePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "profilePicture"
            imageUri = FileProvider.getUriForFile(this@ProfileActivity, "$packageName.provider", File(imagePath))
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Returned only when some app can handle the capture. A null result hides the
                // camera tile below.
                takePictureIntent
            } else {
                null
            }
        }()

        // Null when no app can handle ACTION_PICK, which hides the picker tile.
        val intentPick : Intent? = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI).takeUnless { it.resolveActivity(packageManager) == null }

        // The sheet lists at most 30 recent images next to the camera and picker tiles.
        val sheetView = ImagePickerSheetView.Builder(this)
                .setMaxItems(30)
                .setShowCameraOption(intentCapture != null)
                .setShowPickerOption(intentPick != null)

                .setImageProvider(object : ImagePickerSheetView.ImageProvider {
                    // Picasso's resize needs a non-zero target size, so loading waits until layout
                    // gives the view its size.
                    override fun onProvideImage(imageView: ImageView, imageUri: Uri, size: Int) {
                        imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // While the size is still zero, returning false cancels this
                                // frame's draw and the listener is kept. Once the size is known,
                                // the listener removes itself so the image loads only once.
                                if (imageView.width > 0 && imageView.height > 0) {

                                    imageView.viewTreeObserver.removeOnPreDrawListener(this)

                                    picasso
                                            .load(imageUri)
                                            .resize(imageView.getWidth(), imageView.getHeight())
                                            .centerCrop()
                                            .into(imageView)

                                    return true
                                }

                                return false
                            }
                        })
                    }
                })

                .setOnTileSelectedListener { selectedTile ->
                    profileLayout.dismissSheet()

                    // The camera and picker tiles appear only when their intents resolved, so the
                    // intent passed here is the non-null one built above.
                    if (selectedTile.isCameraTile) {
                        analytics.trackScreen(Screens.profilePicture)
                        startActivityForResult(intentCapture, RequestImageCapture)
                    } else if (selectedTile.isPickerTile) {
                        startActivityForResult(intentPick, RequestImagePick)
                    } else if (selectedTile.isImageTile) {
                        // A recent image tile's URI is uploaded directly. It goes through the
                        // MediaStore orientation query in upload unless it equals imageUri.
                        val uri = selectedTile.imageUri
                        if (uri != null) {
                            upload(uri)
                        }
                    }
                }
                .create()

        profileLayout.showWithSheetView(sheetView)
    }

    private fun upload(uri: Uri) {
        // The full image is decoded synchronously on the calling thread before any scaling.
        val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)
        var processedBitmap: Bitmap = bitmap.createSquareBitmap()
        var rotation: Float = 0f

        // Content URIs other than the camera's get their rotation from the MediaStore orientation
        // column. The camera's photo (imageUri) reads EXIF from its file at imagePath, and any
        // other scheme from the file at the URI's own path.
        if (uri.scheme == "content" && uri != imageUri) {
            val cursor = getContentResolver().query(uri, arrayOf(MediaStore.Images.ImageColumns.ORIENTATION), null, null, null)

            // The MediaStore orientation column already holds degrees, for example 90, so it is
            // used directly as the rotation. If no row comes back, rotation stays 0.
            if (cursor.moveToFirst() && cursor.columnCount > 0) {
                rotation = (cursor.getInt(0)).toFloat()
            }

            cursor.close()
        } else {
            val ei = ExifInterface(if (uri == imageUri) imagePath else uri.path)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            // EXIF values other than the three rotations, such as normal, undefined or the
            // mirrored ones, leave rotation at 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270f
            }
        }

        // For example, 90 degrees builds a matrix rotated by 90 and redraws the bitmap with
        // filtering, which swaps its width and height.
        if (rotation != 0f) {
            val mtx = Matrix()
            mtx.postRotate(rotation)
            processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.width, processedBitmap.height, mtx, true)
        }

        // The output is always 256 by 256, so any aspect ratio left by the earlier steps is
        // stretched to that size.
        val finalBitmap = Bitmap.createScaledBitmap(processedBitmap, 256, 256, true)

        // Both outcomes record the changeProfilePicture event. A failure also logs the throwable,
        // passes its message to analytics and shows the error snack.
        service.saveProfilePicture(finalBitmap)
                .safeAsyncIo(this)
                .subscribe({
                    analytics.trackEvent(Screens.profile, Categories.user, Actions.changeProfilePicture)
                    snack(getString(R.string.upload_success))
                }, {
                    Timber.e(it)
                    analytics.trackEvent(Screens.profile, Categories.user, Actions.changeProfilePicture, it.message)
                    snack(R.string.upload_error)
                })

    }
}
