/*
 * Lets the customer pick an ad interval and a set of sub-industry categories, then saves both to
 * the server. On create it loads the customer's saved settings together with the full industry
 * tree. It stores matching filters in adService.filteredCategories and shows a frequency label and
 * a category summary. The frequency dialog changes adInterval locally. The category fragment
 * reports changes through a FilterChangedEvent, which rebuilds selectedCategories from
 * adService.filteredCategories. The check menu item sends adInterval and selectedCategories, and
 * closes the screen on success.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.support.v7.app.AlertDialog

import com.belvelor.core.drawableFromResId
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack

import hu.telranor.customer.FragmentTags
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.fragment.CategoryFilterFragment
import hu.telranor.customer.android.fragment.FrequencyFilterFragment
import hu.telranor.customer.android.fragment.GostoreBaseDialogFragment
import hu.telranor.customer.android.widget.GostoreToolbar
import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.FilterChangedEvent
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.model.Industry
import hu.telranor.customer.model.SubIndustry
import hu.telranor.customer.service.AdService
import hu.telranor.customer.service.ConfigService
import hu.telranor.customer.service.CustomerIndustriesResponse
import hu.telranor.customer.service.StoresService
import hu.telranor.customer.service.UserService

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_notification.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textResource
import org.renralor.android.gostore.R

import rx.Single

class NotificationActivity : GostoreBaseActivity() {

    @Inject lateinit var userService: UserService

    @Inject lateinit var configService: ConfigService

    @Inject lateinit var storeService: StoresService

    @Inject lateinit var adService: AdService

    /**
     * Assigned inside the load's map step and read by setCategory to count and group the selected
     * sub-industries.
     */
    private lateinit var allIndustries: Array<Industry>

    /**
     * Replaced by the loaded list on success, cleared and refilled from the shared filter set on
     * each FilterChangedEvent, and sent as-is when the user confirms.
     */
    private lateinit var selectedCategories: MutableList<SubIndustry>

    /**
     * Holds AdService.weekInHours until the server value arrives; after that only setFrequency or
     * setFrequencyForInterval change it, so it is always one of the two AdService constants.
     */
    private var adInterval: Int = AdService.weekInHours

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.instance.inject(this)
        setContentView(R.layout.activity_notification)
        setAppbar()

        selectedCategories = mutableListOf()


        // Measures the layout once its height is positive and then removes the listener, so later
        // draws do not overwrite HEIGHT. Returning true never blocks drawing.
        notificationLayout.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                // Wait until the views have a valid height.
                if (notificationLayout.height > 0) {
                    // Stored in the companion, so the value outlives this instance and is shared
                    // by later ones.
                    HEIGHT = notificationLayout.height
                    notificationLayout.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        retrieveCategories()

        notificationFrequency.onClick {
            val dialogUI = FrequencyFilterFragment()
            val view = dialogUI.createView(AnkoContext.create(this))
            // Any interval other than the week constant preselects the month option.
            if (adInterval == AdService.weekInHours)
                dialogUI.radioWeek.isChecked = true
            else
                dialogUI.radioMonth.isChecked = true
            val dialog = AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton(R.string.ok) { _, _ -> setFrequency(dialogUI.group.checkedRadioButtonId) }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()

            dialog.show()
        }

        notificationCategory.onClick {
            val transaction = fragmentManager.beginTransaction()
            val fragment = CategoryFilterFragment()
            val args = Bundle()
            // Passes the measured layout height, or -1 if the layout has not been measured yet.
            args.putInt(GostoreBaseDialogFragment.containerHeightKey, HEIGHT)
            args.putBoolean(CategoryFilterFragment.storeActivity, false)
            fragment.arguments = args
            // The fragment's selection comes back through onEvent rather than a return value.
            transaction.add(R.id.fragment_container, fragment, FragmentTags.dialog).commit()
        }

        analytics.trackScreen(Screens.notification)
    }

    private fun retrieveCategories() {
        data class CollectedData(var customerIndustries: CustomerIndustriesResponse, val allIndustries: Array<Industry>)

        data class CustomerIndustriesResponseExtend(var ad_interval: Int,
                                                           val industries: MutableList<SubIndustry>)

        // Single.zip emits only after both requests succeed, and an error from either one fails
        // the combined result.
        safeAsyncIo(Single.zip(adService.retrieveCustomerIndustries(), configService.retrieveIndustries()) { customerIndustries, allIndustries ->
            CollectedData(customerIndustries, allIndustries)
        }.map { allData ->
            val customerIndustryCacheData = CustomerIndustriesResponseExtend(ad_interval = 0, industries = mutableListOf())
            // Only the interval is copied here; the industries list starts empty and is filled by
            // the loop below.
            customerIndustryCacheData.ad_interval = allData.customerIndustries.ad_interval
            allIndustries = allData.allIndustries

            val newFilters = mutableSetOf<GostoreFilter>()
            // For each saved sub-industry id, every top-level industry's sub list is searched, and
            // each match adds a SubIndustry copy and a GostoreFilter. An id that matches nothing
            // is dropped. Industries with a null sub list are skipped.
            for (customerIndustry in allData.customerIndustries.industries) {
                for (industry in allData.allIndustries) {
                    industry.industries?.let {
                        val sub = it.firstOrNull { subIndustry -> customerIndustry == subIndustry.id }
                        sub?.let {
                            customerIndustryCacheData.industries.add(SubIndustry(sub.id, sub.name))

                            // Null id or name become empty strings. The last flag is true when the
                            // number of top-level industries equals the number of saved ids, for
                            // example 4 and 4.
                            newFilters.add(GostoreFilter(sub.id ?: "", sub.name ?: "", true, allData.allIndustries.size == allData.customerIndustries.industries.size))
                        }
                    }
                }
            }

            // Replaces the shared filter set wholesale, so the category fragment starts from the
            // server state.
            adService.filteredCategories = newFilters
            customerIndustryCacheData
        }, this).subscribe(object : GostoreApiSingleSubscriber<CustomerIndustriesResponseExtend>() {
            override fun onSuccess(customerIndustriesResponse: CustomerIndustriesResponseExtend) {
                adInterval = customerIndustriesResponse.ad_interval
                // Any interval other than weekInHours, including 0, is shown and stored as a
                // month.
                setFrequencyForInterval(adInterval)
                selectedCategories = customerIndustriesResponse.industries
                setCategory()
            }

            override fun onApiError(error: GostoreApiError) {
                snack(error.errorMessageResId)
            }
        })
    }

    private fun setAppbar() {
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setSupportActionBar(toolbar)
        toolbar.toolbarTitle = getString(R.string.notification)
        toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Only id 1 means a week. Any other id, including -1 when no radio is checked, selects a
     * month.
     */
    private fun setFrequency(checkedRadioButtonId: Int) {
        when (checkedRadioButtonId) {
            1 -> {
                frequencyValue.text = getString(R.string.one_week)
                adInterval = AdService.weekInHours
            }
            else -> {
                frequencyValue.text = getString(R.string.one_month)
                adInterval = AdService.monthHours
            }
        }
    }

    private fun setFrequencyForInterval(interval: Int) {
        when (interval) {
            AdService.weekInHours -> {
                frequencyValue.text = getString(R.string.one_week)
                adInterval = AdService.weekInHours
            }
            else -> {
                frequencyValue.text = getString(R.string.one_month)
                adInterval = AdService.monthHours
            }
        }

    }

    /**
     * Inflates the menu that holds the confirm icon handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.yes_icon_menu, menu)
        return true
    }


    /**
     * Returns true for every item, so any item other than icon_yes is consumed without action.
     * Back navigation goes through the toolbar listener instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icon_yes -> {
                // On failure the error is tracked with its message and shown in a snackbar, and
                // the screen stays open so the user can retry.
                safeAsyncIo(adService.setCustomerIndustries(adInterval, selectedCategories), this)
                        .subscribe(object : GostoreApiSingleSubscriber<BaseApiResponse>() {
                            override fun onSuccess(response: BaseApiResponse) {
                                analytics.trackEvent(Screens.notification, Categories.user, Actions.notification)
                                finishWithMessage(R.string.notification_changed_success)
                            }

                            override fun onApiError(error: GostoreApiError) {
                                analytics.trackEvent(Screens.notification, Categories.user, Actions.notification, error.message)
                                snack(error.errorMessageResId)
                            }
                        })
            }
        }

        return true
    }

    @Subscribe
    fun onEvent(event: FilterChangedEvent) {
        // Rebuilds rather than merges, so categories removed in the fragment disappear here too.
        selectedCategories.clear()
        for (item in adService.filteredCategories) {
            selectedCategories.add(SubIndustry(item.id, item.name))
        }

        setCategory()
    }


    /**
     * Builds the category summary. With A holding a1 and a2, B holding b1, b2 and b3, and a1, a2
     * and b2 selected, the result is 3 of 5, so the text is not "all". A is fully selected and is
     * listed by name, while B lists only b2, giving "A, b2".
     */
    private fun setCategory() {
        val categories = mutableListOf<String?>()
        if (selectedCategories.isEmpty()) {
            categoryValue.textResource = R.string.none
            return
        }
        val selectedItemCount = selectedCategories.size
        // Null sub lists count as 0. The "all" label depends only on the counts being equal, not
        // on which ids are selected.
        val allItemsCount = allIndustries.map { it.industries?.size ?: 0 }.sum()
        if (selectedItemCount == allItemsCount) {
            categoryValue.textResource = R.string.all
            return
        }

        for (industry in allIndustries) {
            // A fully selected industry is listed under its own name instead of its subs. An empty
            // or null sub list adds nothing.
            if (industry.industries?.takeIf { it.isNotEmpty() }?.all { subIndustry -> selectedCategories.any { subIndustry.id == it.id } } ?: false) {
                categories.add(industry.name)
            } else {
                industry.industries?.forEach { subIndustry ->
                    if (selectedCategories.any { it.id == subIndustry.id }) {
                        categories.add(subIndustry.name)
                    }
                }
            }
        }

        categoryValue.text = categories.joinToString(", ")
    }

    companion object {
        /**
         * Stays -1 until the first measurement.
         */
        private var HEIGHT = -1
    }
}
