/*
 * Wraps the user account calls of a Retrofit API and keeps the user's details and card number as
 * Gson JSON in SharedPreferences. Reads look in preferences first and fall back to the API, and
 * fetched values are written back through setDetails or setCardNumber. Details are served from a
 * replayed stream that starts with the stored or fetched value and then carries each value that
 * editDetails and saveProfilePicture push into userDetailsSubject. clearUserData deletes both
 * stored entries and rebuilds the streams, so later subscribers load fresh data.
 */
package hu.telranor.customer.service

import android.content.SharedPreferences
import android.graphics.Bitmap

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.api.handleGostoreApiErrorEmpty
import hu.telranor.customer.model.Balance
import hu.telranor.customer.model.BalanceHistory
import hu.telranor.customer.model.CardNumber
import hu.telranor.customer.model.UserDetails

import java.util.EnumMap

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

@Singleton
class UserService @Inject constructor(retrofit: Retrofit,
                                      private val preferences: SharedPreferences,
                                      private val imageService: ImageService) {

    private val userApi: UserApi = retrofit.create(UserApi::class.java)
    private var qrCodeBitmap: Bitmap? = null

    /**
     * A single editor is shared by every write, and each write ends in commit, which saves
     * synchronously.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()
    private val gson: Gson = GsonBuilder().create()

    /**
     * Declared var because clearUserData replaces the subject and the streams built on it.
     */
    private var userDetailsSubject: PublishSubject<UserDetails> = PublishSubject.create()
    /**
     * replay(1) with autoConnect runs getUserData once, on the first subscription, and gives each
     * later subscriber the latest value. That is the stored details at first and then any details
     * pushed through the subject.
     */
    private var userDetailsObservable: Observable<UserDetails> = createUserDetailsObservable()
    val userDetails: Observable<UserDetails>
        get() = userDetailsObservable

    /**
     * The getter reads this field on each access, so code holding an older Single keeps that
     * Single's cached result.
     */
    private var cardNumberSingle: Single<CardNumber> = createCardNumberSingle()
    val cardNumber: Single<CardNumber>
        get() = cardNumberSingle

    /**
     * The empty map drops the response body, so callers only learn success or failure as Unit.
     */
    fun forgottenPasswordCardNumber(cardNumber: String) =
            userApi.forgottenPasswordCardNumber(cardNumber)
                    .handleGostoreApiError()
                    .map {}
                    .toSingle()

    fun forgottenPasswordEmail(email: String) = userApi.forgottenPasswordEmail(email)
            .handleGostoreApiError()
            .map {}
            .toSingle()

    /**
     * Building the request inside flatMap defers it until subscription. The result is stored but
     * not pushed into userDetailsSubject.
     */
    fun fetchUserDetails() =
            Observable.just(true)
                    .flatMap { fetchAndStoreUserDetails() }

    /**
     * A successful response yields true and any error yields false, so this Single does not emit
     * an error.
     */
    fun isEmployee(): Single<Boolean> =
            userApi.isEmployee().handleGostoreApiError()
                    .map { true }
                    .onErrorReturn { false }
                    .toSingle()

    // Uses the details stored in preferences, falling back to the API when none are stored.
    private fun getUserData(): Observable<UserDetails> =
            Observable.just(true)
                    .map { gson.fromJson<UserDetails?>(preferences.getString(userDetailsSPKey, null), UserDetails::class.java) }
                    .flatMap { userDetails ->
                        if (userDetails != null) Observable.just(userDetails)
                        else fetchAndStoreUserDetails()
                    }

    /**
     * startWith places the stored or fetched details ahead of the subject's values. Values pushed
     * before the first subscription are lost, because a PublishSubject does not buffer and
     * autoConnect connects only on that first subscription.
     */
    private fun createUserDetailsObservable() = userDetailsSubject.asObservable()
            .startWith(getUserData())
            .replay(1)
            .autoConnect()

    /**
     * Preferences are read when the chain is first subscribed, not when it is built, and cache()
     * lets every subscriber share that single read or fetch.
     */
    private fun createCardNumberSingle(): Single<CardNumber> =
            Observable.just(true)
                    .map { gson.fromJson<CardNumber?>(preferences.getString(cardNumberSPKey, null), CardNumber::class.java) }
                    .flatMap { cardNumber ->
                        if (cardNumber != null) Observable.just(cardNumber)
                        else fetchAndStoreCardNumber()
                    }
                    .cache()
                    // A failed fetch is not kept: later subscribers fetch again.
                    .doOnError { cardNumberSingle = createCardNumberSingle() }
                    .toSingle()

    fun fetchAndStoreCardNumber(): Observable<CardNumber> =
            retrieveCardNumber().flatMap { this.setCardNumber(it) }

    fun fetchAndStoreUserDetails(): Observable<UserDetails> =
            retrieveDetails().flatMap { this.setDetails(it) }

    fun retrieveBalance(): Single<Balance> =
            userApi.getBalance().handleGostoreApiError().toSingle()

    /**
     * A null response body maps to a null array instead of an error.
     */
    fun retrieveBalanceHistory(): Single<Array<BalanceHistory>?> =
            userApi.getBalanceHistory().handleGostoreApiErrorEmpty().map { it?.balance_history }.toSingle()

    fun editDetails(pin: String, user: UserDetails): Single<Unit> =
            userApi.editDetails(EditUserDetailsRequest(pin, user).toMap())
                    .handleGostoreApiError()
                    .flatMap {
                        // Subscribers get the edited details before they are written to
                        // preferences.
                        userDetailsSubject.onNext(user)
                        setDetails(user)
                    }
                    .map { }
                    .toSingle()

    fun editPin(oldPin: String, newPin: String): Single<Unit> =
            userApi.editPin(oldPin, newPin)
                    .handleGostoreApiError()
                    .map { }
                    .toSingle()

    /**
     * Emits the card's qr_code as a square black-on-white bitmap.
     */
    fun getQrBitmap(width: Int, height: Int): Single<Bitmap> {
        val localQrCodeBitmap = qrCodeBitmap
        return if (localQrCodeBitmap != null) {
            Observable.just(localQrCodeBitmap).toSingle()
        } else {
            cardNumber.toObservable().flatMap {
                Observable.just(it).map { cardNumber ->
                    // Square QR code sized to the smaller of the requested dimensions
                    val matrixWidth = if (width > height) height else width
                    // For example, a request of 400 by 300 gives a 300 by 300 code.
                    val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
                    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                    // A margin of 0 removes the blank border around the code.
                    hints[EncodeHintType.MARGIN] = 0

                    val bitMatrix = QRCodeWriter().encode(
                            cardNumber.qr_code,
                            BarcodeFormat.QR_CODE,
                            matrixWidth,
                            matrixWidth,
                            hints
                    )
                    // The bitmap takes the matrix's own size instead of the requested one.
                    val newWidth = bitMatrix.width
                    val newHeight = bitMatrix.height
                    val pixels = IntArray(newWidth * newHeight)
                    for (y in 0 until newHeight) {
                        val offset = y * newWidth
                        for (x in 0 until newWidth) {
                            // As ARGB ints, -0x1000000 is opaque black and -0x1 is opaque white.
                            pixels[offset + x] = if (bitMatrix.get(x, y)) -0x1000000 else -0x1
                        }
                    }
                    val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                    // The pixels are row-major with a stride of newWidth, which matches the offset
                    // used in the loop.
                    bitmap.setPixels(pixels, 0, newWidth, 0, 0, newWidth, newHeight)
                    bitmap
                }
            }.toSingle()
        }
    }

    fun clearUserData() {
        editor.remove(cardNumberSPKey)
        // The single commit saves both removals, because they share the same editor.
        editor.remove(userDetailsSPKey).commit()

        userDetailsSubject = PublishSubject.create()
        userDetailsObservable = createUserDetailsObservable()
        // All three are rebuilt so that later subscribers read the now-empty preferences and fetch
        // again.
        cardNumberSingle = createCardNumberSingle()
    }

    /**
     * The image is sent as a JPEG data URI. The refreshed details are then pushed to userDetails
     * subscribers, and the stream emits Unit.
     */
    fun saveProfilePicture(image: Bitmap) =
            userApi.saveProfilePicture("data:image/jpeg;base64," + imageService.encodeBase64(image))
                    .handleGostoreApiError()
                    .flatMap { fetchAndStoreUserDetails() }
                    .map { userDetailsSubject.onNext(it) }

    private fun setCardNumber(cardNumber: CardNumber): Observable<CardNumber> =
            Observable.just(cardNumber)
                    .doOnNext {
                        val serializedCardNumber = gson.toJson(it)
                        // The write happens only when the returned Observable is subscribed.
                        editor.putString(cardNumberSPKey, serializedCardNumber).commit()
                    }

    private fun retrieveCardNumber(): Observable<CardNumber> =
            userApi.getCardNumber().handleGostoreApiError()

    private fun setDetails(userDetails: UserDetails): Observable<UserDetails> =
            Observable.just(userDetails)
                    .doOnNext {
                        val serializedUser = gson.toJson(it)
                        editor.putString(userDetailsSPKey, serializedUser).commit()
                    }

    private fun retrieveDetails(): Observable<UserDetails> =
            userApi.getDetails().handleGostoreApiError()

    companion object {
        // The keys can be read from outside the class but set only from inside it.
        var cardNumberSPKey = "card.number"
            private set
        var userDetailsSPKey = "user.details"
            private set
    }

}
