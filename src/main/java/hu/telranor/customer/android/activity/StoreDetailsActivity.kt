/*
 * Displays one store passed in the intent as a serialized Store, plus an optional ad text extra.
 * onCreate fills the text views and then wires taps: the address opens the store map screen, the
 * phone number opens the dialer and the email starts a mail intent. The toolbar's navigate action
 * hands the store's coordinates to navigateTo, and each of these actions is tracked in analytics
 * first. The image pager gets an adapter only once its pixel size is known; that size lives in the
 * companion object, so it is measured on the first launch and reused by later instances in the
 * same process.
 */
package hu.telranor.customer.android.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver

import com.belvelor.core.drawableFromResId
import com.belvelor.core.navigateTo
import com.belvelor.drawable.TintedBitmapDrawable
import com.belvelor.utils.visible

import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.adapter.StaticImagePagerAdapter
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Store
import hu.telranor.customer.setRegularFont

import kotlinx.android.synthetic.main.activity_store_details.*

import org.jetbrains.anko.email
import org.renralor.android.gostore.R

class StoreDetailsActivity : GostoreBaseActivity() {

    private var ad: String? = null
    /**
     * Set in onCreate before any listener or setupViewPager can read it.
     */
    private lateinit var store: Store

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_store_details)

        storeEmailImage.setImageDrawable(TintedBitmapDrawable.fromColorRes(resources, R.drawable.ic_mail_outline_white_24dp, R.color.grey))
        storeTelIcon.setImageDrawable(TintedBitmapDrawable.fromColorRes(resources, R.drawable.ic_phone_white_24dp, R.color.grey))

        setSupportActionBar(toolbar)

        toolbar.setNavigationIcon(drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp))
        toolbar.setNavigationOnClickListener {
            finish()
        }

        storeAddressText.setRegularFont()
        storeDiscountText.setRegularFont()
        storeTelText.setRegularFont()
        storeEmailText.setRegularFont()
        storeOpeningHours.setRegularFont()
        storeDescription.setRegularFont()

        ad = intent.getStringExtra(adExtra)

        if (ad != null) {
            storeAd.visible()
            storeAd.text = ad
        }

        // The store extra is required: if it is missing or not a Store, this cast throws and the
        // activity fails to start.
        store = intent.getSerializableExtra(storeExtra) as Store

        toolbar.setToolbarTitle(store.name ?: "")

        storeAddressText.text = store.formattedAddress
        storeDiscountText.text = "${store.formattedDiscount} ${getString(R.string.discount)}"
        storeTelText.text = store.tel
        storeEmailText.text = store.email
        storeOpeningHours.text = store.opening_hours
        storeDescription.text = store.description

        storeAddressLayout.setOnClickListener {
            startStoreMapsActivity(this@StoreDetailsActivity, store)
        }

        // Taps do nothing when the store has no phone number; ACTION_DIAL only fills in the dialer
        // and does not place the call.
        storeTelText.setOnClickListener {
            store.tel?.let {
                analytics.trackEvent(Screens.storeDetails, Categories.store, Actions.call)

                val uri = Uri.fromParts("tel", it, null)
                startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
        }

        storeEmailLayout.setOnClickListener {
            store.email?.let {
                analytics.trackEvent(Screens.storeDetails, Categories.store, Actions.email)
                email(it)
            }
        }

        setupViewPager()

        analytics.trackScreen(Screens.storeDetails)

    }

    private fun setupViewPager() {

        // The pager size is measured once on first layout and cached for later instances
        if (pagerHeight == -1) {
            // The listener runs before each draw and returns true so drawing continues; it waits
            // until the pager has been laid out with a nonzero height.
            storeImagePager.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (storeImagePager.getHeight() > 0 && storeImagePager.getHeight() > 0) {
                        pagerHeight = storeImagePager.getHeight();
                        pagerWidth = storeImagePager.getWidth();

                        // Removing itself keeps addAdapter from running again on later frames.
                        storeImagePager.viewTreeObserver.removeOnPreDrawListener(this)

                        addAdapter()

                    }
                    return true
                }

            });
        } else {
            addAdapter()
        }


    }

    private fun addAdapter() {
        // Stores without images get no adapter, and the indicator is not bound to the pager.
        store.images?.let {
            storeImagePager.adapter = StaticImagePagerAdapter(
                    storeImagePager, pagerWidth, pagerHeight, it.toList())
            pagerIndicator.setViewPager(storeImagePager) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Adds the navigate action with a fixed id so onOptionsItemSelected can match it, and
        // keeps it always visible in the toolbar.
        menu.add(Menu.NONE, MenuItemId.navigate, Menu.NONE, R.string.navigate_tp).let {
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            it.icon = drawableFromResId(this, R.drawable.ic_near_me_white_24dp)
        }


        return true
    }

    /**
     * Every item is reported as handled, including items other than navigate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == MenuItemId.navigate) {
            analytics.trackEvent(Screens.storeDetails, Categories.store, Actions.direction)
            navigateTo(this, store.lat, store.lng, store.name)
        }

        return true
    }

    private object MenuItemId {
        val navigate = 1
    }

    companion object {
        val storeExtra = "extra.store"
        val adExtra = "extra.ad"
        /**
         * A value of -1 marks the pager size as not yet measured; see setupViewPager.
         */
        var pagerWidth = -1
        var pagerHeight = -1
    }

}
