/*
 * Shows a dialog list of cities, headed by an "all" entry, in which the user marks city filters.
 * onViewCreated sizes the list to whole rows and draws separators. It then loads city names from
 * the config service and marks the entries already held in storeService.filteredCities as
 * selected. While the dialog is resumed, bus events clear conflicting entries. done writes the
 * adapter's selection back to storeService and posts FilterChangedEvent.
 */
package hu.telranor.customer.android.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack

import hu.telranor.customer.setBoldFont
import hu.telranor.customer.android.adapter.FilterAdapter
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.AllCitySelectedEvent
import hu.telranor.customer.event.FilterChangedEvent
import hu.telranor.customer.event.FilterSelectionChangedEvent
import hu.telranor.customer.model.CityFilter
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.service.ConfigService
import hu.telranor.customer.service.StoresService

import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.renralor.android.gostore.R

class CityFilterFragment : GostoreBaseDialogFragment() {

    override val layoutId = R.layout.fragment_filter

    @Inject
    lateinit var storeService: StoresService
    @Inject
    lateinit var configService: ConfigService
    /**
     * Set when the cities load. The bus handlers change the selection on these entries and then
     * refresh the adapter.
     */
    private lateinit var cityFilters: MutableList<GostoreFilter>
    private lateinit var adapter: FilterAdapter
    @Inject
    lateinit var eventBus: EventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here because onViewCreated, which runs later, uses storeService
        // and configService.
        GostoreComponentInjector.instance.inject(this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<TextView>(R.id.title).text = activity.getString(R.string.cities)
        view.findViewById<TextView>(R.id.title).setBoldFont()

        // Fits as many whole 56dp rows as 60% of the container allows. For example, a 1000px
        // container and 112px rows give 600/112 = 5 rows, so the list is 560px.
        val itemHeight = activity.dip(56)
        val maxSpace = containerHeight * 0.6f
        val rowCount = (maxSpace/itemHeight).toInt()
        val listHeight = rowCount*itemHeight

        view.findViewById<RecyclerView>(R.id.filterList).layoutParams.height = listHeight
        view.findViewById<RecyclerView>(R.id.filterList).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.filterList).layoutManager = LinearLayoutManager(activity)


        val paint = Paint()
        paint.color = ContextCompat.getColor(activity, R.color.grey)
        paint.strokeWidth = resources.getDimension(R.dimen.separatorHeight);
        // Draws a grey line inside the bottom edge of each visible row, plus one inside the top
        // edge of the row at adapter position 0.
        view.findViewById<RecyclerView>(R.id.filterList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)

                val left = 0;
                val right = parent.width;
                for (i in 0..parent.childCount - 1) {
                    val child = parent.getChildAt(i)
                    val position = parent.getChildAdapterPosition(child);
                    if (position == 0) {
                        // Offsetting by the stroke width keeps the line within the row instead of
                        // straddling its edge.
                        val topY = child.top.toFloat() + paint.strokeWidth
                        c.drawLine(left.toFloat(), topY, right.toFloat(), topY, paint);
                    }

                    val bottomY = child.bottom.toFloat() - paint.strokeWidth
                    c.drawLine(left.toFloat(), bottomY, right.toFloat(), bottomY, paint);
                }

            }
        });

        //populate cities
        view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
        // The list is rebuilt on each load. The "all" entry comes first and is selected if any
        // stored filter has all set. Each city name is passed twice and compared against the
        // stored filter ids.
        configService.retrieveCities().map {
            cityFilters = ArrayList()
            cityFilters.add(CityFilter(resources.getString(R.string.all), resources.getString(R.string.all), storeService.filteredCities.any { it.all }, true))

            it.forEach {
                val selected = storeService.filteredCities.any { f -> f.id == it }
                cityFilters.add(CityFilter(it, it, selected))
            }
            cityFilters
        }.safeAsyncIo(this).doAfterTerminate {    view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
        }
                .subscribe(object : GostoreApiSingleSubscriber<List<GostoreFilter>>() {
                    // Creating the adapter here is what lets done save a selection.
                    override fun onSuccess(filters: List<GostoreFilter>) {
                        super.onSuccess(filters)
                        this@CityFilterFragment.adapter = FilterAdapter(filters)
                        view.findViewById<RecyclerView>(R.id.filterList).adapter = adapter
                    }

                    // On error only a snackbar appears, and the adapter stays unset, so done saves
                    // nothing.
                    override fun onApiError(apiError: GostoreApiError) {
                        snack(apiError.errorMessageResId)
                    }
                })
    }

    override fun done() {
        super.done()

        // adapter is assigned only once cities load; until then there is nothing to save.
        if (!::adapter.isInitialized) return
        // Replaces the stored set rather than merging into it.
        storeService.filteredCities = adapter.selectedFilterItems.toMutableSet()
        eventBus.post(FilterChangedEvent())
    }

    override fun onResume() {
        super.onResume()

        // Paired with the unregister in onPause, so bus events reach the fragment only while it is
        // resumed.
        eventBus.register(this)
    }

    override fun onPause() {
        eventBus.unregister(this)

        super.onPause()
    }

    @Subscribe
    fun onEvent(event : AllCitySelectedEvent) {
        cityFilters.filter { !it.all }.forEach {
            it.selected = false
        }

        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onEvent(event : FilterSelectionChangedEvent) {
        // Clears every entry whose id differs from the chosen one, the "all" entry included.
        cityFilters.filter { it.id != event.filter.id }.forEach {
            it.selected = false
        }

        adapter.notifyDataSetChanged()
    }
}
