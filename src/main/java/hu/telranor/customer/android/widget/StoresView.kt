/*
 * Shows a list of stores, loading it when the view is built and again whenever a
 * FilterChangedEvent arrives while the view is attached. Each successful load fills or creates the
 * StoreAdapter. Then, if location permission is granted, it asks for a list with distances, which
 * replaces the adapter contents when that list is non-empty. The loading view covers each fetch,
 * and the empty text follows the result size or a noEntry error.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.trello.rxlifecycle.android.RxLifecycleAndroid
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.AbstractSingleSubscriber
import hu.telranor.customer.android.adapter.StoreAdapter
import hu.telranor.customer.api.ApiError
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.FilterChangedEvent
import hu.telranor.customer.model.Store
import hu.telranor.customer.service.PermissionService
import hu.telranor.customer.service.StoresService
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_stores.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.renralor.android.gostore.R
import rx.Single
import rx.android.schedulers.AndroidSchedulers

class StoresView : FrameLayout {

    /**
     * Created on the first successful load and reused afterwards, so later loads only swap its
     * array.
     */
    private var adapter: StoreAdapter? = null

    @Inject lateinit var eventBus: EventBus

    @Inject lateinit var analytics: AnalyticsService

    @Inject lateinit var permissionService: PermissionService

    @Inject lateinit var storesService: StoresService

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Injection comes first because fetchStores below reads storesService, which is
        // uninitialized until then.
        GostoreComponentInjector.instance.inject(this)

        // Inflating into this view creates storesList, loadingView and emptyTextView, which every
        // later step uses.
        inflate(context, R.layout.view_stores, this)

        storesList.setHasFixedSize(true)
        storesList.layoutManager = LinearLayoutManager(context)

        // This first load starts during construction, before onAttachedToWindow registers for
        // filter events.
        fetchStores(storesService.retrieveStores())
    }

    private fun fetchStores(source: Single<Array<Store>>) {
        loadingView.visibility = View.VISIBLE
        source.safeAsyncIo(this)
                .doAfterTerminate { loadingView.visibility = View.GONE }
                .subscribe(object : GostoreApiSingleSubscriber<Array<Store>>() {

                    override fun onSuccess(stores: Array<Store>) {

                        if (adapter != null) {

                            adapter!!.stores = stores
                            adapter!!.notifyDataSetChanged()
                        } else {

                            adapter = StoreAdapter(stores)
                            storesList.adapter = adapter
                        }

                        // Runs after every successful load, so a distance list that arrives later
                        // overwrites the one just shown.
                        fetchStoresWithDistance()

                        emptyTextView.visibility = if (stores.size == 0) View.VISIBLE else View.GONE
                    }

                    override fun onApiError(apiError: GostoreApiError) {

                        // Only the first code is checked; noEntry counts as an empty result and
                        // clears any list already shown instead of showing a message.
                        if (apiError.errorCodes[0] == ApiError.noEntry) {

                            emptyTextView.visibility = View.VISIBLE

                            adapter?.stores = emptyArray()
                            adapter?.notifyDataSetChanged()
                        } else snack(apiError.errorMessageResId)
                    }
                })
    }

    private fun fetchStoresWithDistance() {

        // Without location permission no distance request is made and the plain list stays. The
        // subscription is bound to this view so it stops on detach, and results are observed on
        // the main thread because they touch the adapter.
        if (permissionService.hasLocationPermission()) {

            storesService.retrieveStoresWithDistance()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView<Array<Store>>(this).forSingle())
                    .subscribe(object : AbstractSingleSubscriber<Array<Store>>() {

                        override fun onSuccess(stores: Array<Store>) {

                            // An empty result is ignored so it never clears a list the plain load
                            // already filled.
                            if (stores.isNotEmpty()) {

                                adapter?.stores = stores
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registration lasts only while attached, so filter changes posted while detached are
        // missed.
        eventBus.register(this)
    }

    override fun onDetachedFromWindow() {

        eventBus.unregister(this)

        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: FilterChangedEvent) {

        analytics.trackEvent(Screens.stores, Categories.store, Actions.filterStores)

        // Reloads through the same path as the first load, so the distance refresh follows here
        // too.
        fetchStores(storesService.updateStoreWithFilters())
    }
}
