/*
 * Shows, adds or edits one loyalty card, chosen by an integer mode in the launching intent. In
 * show mode the card is fetched through LoyaltyCardService, its fields are filled in read-only and
 * a barcode bitmap is built on the computation scheduler. Add and edit modes enable the two text
 * fields and submit them through the same service. Each service call is bound to the activity
 * lifecycle and observed on the main thread, and each later change of mode goes through
 * modeChanged, which rebuilds the options menu and toggles whether the fields can be edited. The
 * Context extensions at the end build the launch intent for add or show mode.
 */
package hu.telranor.customer.android.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import com.belvelor.core.AbstractObserver
import com.belvelor.core.drawableFromResId
import com.belvelor.core.snack
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.AbstractSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.LoyaltyCard
import hu.telranor.customer.service.LoyaltyCardService
import hu.telranor.customer.setRegularFont

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_loyalty_details.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The loyaltyCard field is set only when a fetched card arrives in getCard, so the delete, edit
 * and barcode paths that read it depend on that fetch having delivered.
 */
class LoyaltyCardDetailsActivity : GostoreBaseActivity() {

    @Inject
    lateinit var loyaltyCardService: LoyaltyCardService

    companion object {

        /**
         * Intent extra keys; extraMode is required, and extraId or extraName go with it depending
         * on the mode.
         */
        val extraMode = "extra.mode"
        val extraId = "extra.id"
        val extraName = "extra.name"
        val modeAdd = 1
        val modeShow = 2
        val modeEdit = 3
    }

    /**
     * Item ids given to menu.add and matched again in onOptionsItemSelected.
     */
    private object MenuItemId {
        val edit = 1
        val delete = 2
        val ok = 3
    }

    /**
     * Stays 0 only until onCreate reads the intent; later it holds modeAdd, modeShow or modeEdit.
     */
    private var mode = 0
    private lateinit var editItem: MenuItem
    private lateinit var deleteItem: MenuItem
    private lateinit var okItem: MenuItem
    private lateinit var loyaltyCard: LoyaltyCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GostoreComponentInjector.instance.inject(this)

        // The -1 default marks a missing mode extra, and the activity closes before any layout is
        // set.
        mode = intent.getIntExtra(extraMode, -1)
        if (mode == -1) {
            finish()
            return
        }
        // The fetch starts before setContentView; its result is delivered through the main-thread
        // scheduler, where onNext fills the views.
        if (mode == modeShow) {
            val id = intent.getStringExtra(extraId)
            getCard(id)
        }

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_loyalty_details)

        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.membership_card))

        toolbar.setNavigationIcon(drawableFromResId(R.drawable.ic_arrow_back_white_24dp))
        toolbar.setNavigationOnClickListener { finish() }

        cardNameInputLayout.setRegularFont()
        cardNameEditText.setRegularFont()
        cardNumberInputLayout.setRegularFont()
        cardNumberEditText.setRegularFont()
        cardNumberText.setRegularFont()
        // The keyboard Done key on the number field does the same as the OK menu item; returning
        // true consumes Done, and any other action falls back to default handling.
        cardNumberEditText.setOnEditorActionListener {
            _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (mode == modeAdd) {
                        addNewCard()
                    } else if (mode == modeEdit) {
                        finishEdit()
                    }
                    true
                }
                else -> false
            }
        }

        // In add mode a passed name pre-fills the name field, and which screen is tracked depends
        // on whether a non-empty name came with the intent.
        if (mode == modeAdd) {
            val cardName = intent.getStringExtra(extraName)
            if (!cardName.isNullOrEmpty()) {
                cardNameEditText.setText(cardName)
                analytics.trackScreen(Screens.predefinedLoyaltyCards)
            } else {
                analytics.trackScreen(Screens.addLoyaltyCard)
            }
        }
    }


    /**
     * Runs again after each invalidateOptionsMenu call, so item visibility always follows the
     * current mode: OK in add and edit, delete and edit otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        okItem = menu.add(0, MenuItemId.ok, 0, R.string.ok)
        okItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        okItem.setIcon(drawableFromResId(R.drawable.yes_white))
        okItem.isVisible = mode == modeAdd || mode == modeEdit

        deleteItem = menu.add(0, MenuItemId.delete, 0, R.string.delete_card)
        deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        deleteItem.setIcon(drawableFromResId(R.drawable.ic_delete_white_24dp))
        deleteItem.isVisible = mode != modeAdd && mode != modeEdit

        editItem = menu.add(0, MenuItemId.edit, 0, R.string.edit_card)
        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        editItem.setIcon(drawableFromResId(R.drawable.ic_mode_edit_white_24dp))
        editItem.isVisible = mode != modeAdd && mode != modeEdit


        return true
    }

    /**
     * Returns true for every item, so a selection is always reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Edit and delete wait until the card has loaded.
            MenuItemId.edit -> {
                if (::loyaltyCard.isInitialized) startEditMode()
            }

            MenuItemId.delete -> {
                if (::loyaltyCard.isInitialized) deleteCard()
            }

            MenuItemId.ok -> {
                if (mode == modeAdd) {
                    addNewCard()
                } else if (mode == modeEdit) {
                    finishEdit()
                }
            }
        }
        return true
    }


    /**
     * On arrival the card is stored, both number views are filled, both fields are locked and the
     * barcode is rendered from the stored card.
     */
    private fun getCard(cardId: String) {
        loyaltyCardService.getCard(cardId)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractObserver<LoyaltyCard>() {
                    override fun onNext(card: LoyaltyCard) {
                        super.onNext(card)
                        loyaltyCard = card
                        cardNameEditText.setText(card.cardName)
                        cardNumberEditText.setText(card.cardNumber)
                        cardNumberText.setText(card.cardNumber)
                        cardNameEditText.isEnabled = false
                        cardNumberEditText.isEnabled = false
                        renderBarcode()
                    }
                })
    }

    /**
     * Both fields must be non-empty or a snackbar is shown and nothing is sent; on success the
     * returned id is used to switch to show mode and fetch the saved card, which sets loyaltyCard
     * and draws the barcode.
     */
    private fun addNewCard() {
        val cardName = cardNameEditText.text.toString()
        val cardNumber = cardNumberEditText.text.toString()
        if (cardName.isNullOrEmpty() || cardNumber.isNullOrEmpty()) {
            snack(getString(R.string.all_field_required))
            return
        }
        loyaltyCardService.addCard(cardName, cardNumber)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractObserver<String>() {
                    override fun onNext(id: String) {
                        super.onNext(id)
                        analytics.trackEvent(Screens.addLoyaltyCard, Categories.loyalty, Actions.addEdit, cardName)
                        mode = modeShow
                        modeChanged()
                        getCard(id)
                    }
                })
    }

    private fun deleteCard() {
        // The name is captured before the asynchronous call so the analytics event can use it
        // after the activity finishes.
        val cardNameToDelete = loyaltyCard.cardName
        loyaltyCardService.deleteCard(loyaltyCard.id)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractObserver<Unit>() {
                    override fun onNext(t: Unit) {
                        analytics.trackEvent(Screens.addLoyaltyCard, Categories.loyalty, Actions.delete, cardNameToDelete)
                        finish()
                    }
                })
    }

    private fun startEditMode() {
        mode = modeEdit
        modeChanged()
    }

    /**
     * Nothing is drawn when the card has no number. Example: a 1080x1920 screen at density 3 gives
     * dip(16) = 48, so maxWidth = 1080 - 96 = 984 and maxHeight = round(1920 * 0.25) = 480.
     */
    private fun renderBarcode() {
        loyaltyCard.cardNumber?.let { cardNumber ->
            // Full screen width minus 16dp margins, a quarter of the screen height
            val maxWidth = resources.displayMetrics.widthPixels - dip(16) * 2
            val maxHeight = Math.round(resources.displayMetrics.heightPixels * 0.25f)
            // The bitmap is generated on the computation scheduler and set on the image view on
            // the main thread.
            loyaltyCardService.getBarcodeBitmapForNumber(maxWidth, maxHeight, cardNumber)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(this)
                    .subscribe(object : AbstractSingleSubscriber<Bitmap?>() {
                        override fun onSuccess(bitmap: Bitmap?) {
                            super.onSuccess(bitmap)
                            barcodeImage.imageBitmap = bitmap
                        }
                    })
        }
    }

    /**
     * Uses the same non-empty check as addNewCard; on success the activity returns to show mode
     * and redraws the barcode.
     */
    private fun finishEdit() {
        val cardName = cardNameEditText.text.toString()
        val cardNumber = cardNumberEditText.text.toString()
        if (cardName.isNullOrEmpty() || cardNumber.isNullOrEmpty()) {
            snack(getString(R.string.all_field_required))
            return
        }
        loyaltyCardService.editCard(loyaltyCard.id, cardName, cardNumber)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractObserver<Unit>() {
                    override fun onNext(t: Unit) {
                        super.onNext(t)
                        analytics.trackEvent(Screens.addLoyaltyCard, Categories.loyalty, Actions.addEdit, cardName)
                        cardNumberText.text = loyaltyCard.cardNumber
                        mode = modeShow
                        modeChanged()
                        renderBarcode()
                    }
                })
    }


    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again with the new mode, and the fields
     * are enabled only in edit or add mode.
     */
    private fun modeChanged() {
        invalidateOptionsMenu()
        cardNameEditText.isEnabled = mode == modeEdit || mode == modeAdd
        cardNumberEditText.isEnabled = mode == modeEdit || mode == modeAdd
    }
}

/**
 * With the default null name only the mode extra is sent, so the name field starts empty.
 */
fun Context.startLoyaltyCardDetailsActivityAdd(name: String? = null) {
  startLoyaltyCardDetailsActivity(LoyaltyCardDetailsActivity.modeAdd, null, name)
}

fun Context.startLoyaltyCardDetailsActivity(id: String) {
  startLoyaltyCardDetailsActivity(LoyaltyCardDetailsActivity.modeShow, id, null)
}

/**
 * A non-null id takes precedence over name; when both are null the intent carries only the mode.
 */
private fun Context.startLoyaltyCardDetailsActivity(mode: Int, id: String?, name: String?) {
  if (id != null) {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode,
        LoyaltyCardDetailsActivity.extraId to id)
  } else if (name != null) {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode,
        LoyaltyCardDetailsActivity.extraName to name)
  } else {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode)
  }
}
