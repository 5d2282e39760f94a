/*
 * Shows the user's QR code and card number on a white screen with a back-arrow toolbar. After
 * injection supplies userService, the QR image view is sized to a square based on the screen
 * width, and a bitmap of exactly that size is requested. The card number is fetched by a separate
 * request. Each result is written into its view when its subscription succeeds, in whichever order
 * they arrive.
 */
package hu.telranor.customer.android.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout

import com.belvelor.core.drawableFromResId
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack

import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.AbstractSingleSubscriber
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.CardNumber
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setRegularFont

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_qr_code.*

import org.jetbrains.anko.dip
import org.renralor.android.gostore.R

class QrCodeActivity : GostoreBaseActivity() {

    @Inject
    lateinit var userService: UserService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before userService is read below, because the lateinit field throws
        // if it is accessed uninitialized.
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_qr_code)

        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.qr_code))

        toolbar.setNavigationIcon(drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp))
        toolbar.setNavigationOnClickListener {
            finish()
        }

        this.cardNumberDesc.setRegularFont()
        this.cardNumberTextTitle.setRegularFont()
        this.cardNumberText.setRegularFont()

        val displayMetrics = resources.displayMetrics
        // The square side in pixels is the screen width minus 48dp of margin on each side; for
        // example, 1080 px wide at density 3 gives 1080 - 2*144 = 792.
        val qrCodeSize = displayMetrics.widthPixels - 2 * dip(48)
        qrImageView.layoutParams = LinearLayout.LayoutParams(qrCodeSize, qrCodeSize)

        // The bitmap is requested at the view's own size so it fills the view without scaling.
        userService.getQrBitmap(qrCodeSize, qrCodeSize)
                .safeAsyncIo(this@QrCodeActivity)
                .subscribe(object : AbstractSingleSubscriber<Bitmap>() {
                    override fun onSuccess(t: Bitmap) {
                        qrImageView.setImageBitmap(t)
                    }
                })


        userService.cardNumber.safeAsyncIo(this@QrCodeActivity).subscribe(object : GostoreApiSingleSubscriber<CardNumber>() {
            override fun onSuccess(cardNumber: CardNumber) {
                super.onSuccess(cardNumber)
                cardNumberText.text = cardNumber.card_number
            }

            // API failures are shown as a snackbar using the error's message resource, and the
            // card number text is left unchanged.
            override fun onApiError(apiError: GostoreApiError) {
                snack(apiError.errorMessageResId)
            }
        })

        analytics.trackScreen(Screens.qrCode)

    }

}
