/*
 * Shows a filter dialog listing an "All" row, then each industry as a main row followed by its
 * subcategories. The list is sized to whole rows that fit in 60% of the container height.
 * Industries are loaded from the config service and turned into filter items, with prior ticks
 * taken from the store service or the ad service depending on the caller argument. Ticks arrive as
 * event bus events while the fragment is resumed, and the handlers keep All, main and subcategory
 * rows in step. On done the adapter's ticked items are saved to the same service and a
 * FilterChangedEvent is posted.
 */
package hu.telranor.customer.android.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack

import hu.telranor.customer.setBoldFont
import hu.telranor.customer.android.adapter.FilterAdapter
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.AllCategoriesSelectedEvent
import hu.telranor.customer.event.FilterChangedEvent
import hu.telranor.customer.event.FilterSelectionChangedEvent
import hu.telranor.customer.model.CategoryFilter
import hu.telranor.customer.model.GostoreFilter
import hu.telranor.customer.model.MainCategoryFilter
import hu.telranor.customer.service.AdService
import hu.telranor.customer.service.ConfigService
import hu.telranor.customer.service.StoresService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.renralor.android.gostore.R

class CategoryFilterFragment : GostoreBaseDialogFragment() {
    companion object {
        /**
         * Argument key for a boolean read in onCreate; true takes previous ticks from and saves
         * them to the store service, otherwise the ad service is used.
         */
        val storeActivity = "caller_activity_type"
    }

    override val layoutId = R.layout.fragment_filter
    private lateinit var adapter: FilterAdapter
    /**
     * Assigned in the load's map step, in this order: All at index 0, then each industry followed
     * by its subcategories. The decoration and the event handlers index into it and change its
     * items' selected flags before notifying the adapter, which is built from the list this step
     * returns.
     */
    private lateinit var categoryFilters: MutableList<GostoreFilter>
    private var isStoreActivity: Boolean = false

    @Inject
    lateinit var adService: AdService

    @Inject
    lateinit var configService: ConfigService

    @Inject
    lateinit var storeService: StoresService

    @Inject
    lateinit var eventBus: EventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.instance.inject(this)
        // Throws if the fragment has no arguments bundle; a bundle without the key gives false,
        // the ad path.
        isStoreActivity = arguments!!.getBoolean(storeActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<TextView>(R.id.title).text = activity!!.getString(R.string.stores)
        this.view!!.findViewById<TextView>(R.id.title).setBoldFont()

        // Worked example: at density 2 a row is 112 px; with a 1000 px container, maxSpace is 600,
        // 600 / 112 truncates to 5 rows, so the list gets 560 px and never shows a partial row.
        val singleItemHeight = dip(56)

        val maxSpace = containerHeight * 0.6f

        val itemsInSpace = (maxSpace / singleItemHeight).toInt()

        this.view!!.findViewById<RecyclerView>(R.id.filterList).layoutParams.height =
            itemsInSpace * singleItemHeight

        this.view!!.findViewById<RecyclerView>(R.id.filterList).setHasFixedSize(true)
        this.view!!.findViewById<RecyclerView>(R.id.filterList).layoutManager = LinearLayoutManager(activity)

        val paint = Paint()
        paint.color = ContextCompat.getColor(activity, R.color.grey)
        paint.strokeWidth = resources.getDimension(R.dimen.separatorHeight)

        val separatorDecoration = object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)

                val startX = 0
                val stopX = parent.width

                val childCount = parent.childCount

                for (i in 0 until childCount) {
                    val currentChild = parent.getChildAt(i)
                    val adapterPos = parent.getChildAdapterPosition(currentChild)

                    // Rows exist only after onSuccess sets the adapter, and by then
                    // categoryFilters has been assigned.
                    val currentFilter = categoryFilters[adapterPos]

                    // A line goes above every All and main row, and a second at its bottom when
                    // the next row is a subcategory, boxing each group header.
                    if (currentFilter is MainCategoryFilter || currentFilter.all) {
                        // Offsetting by the stroke width keeps the line inside the row rather than
                        // on the previous row's edge.
                        var y = currentChild.top + paint.strokeWidth
                        c.drawLine(startX.toFloat(), y, stopX.toFloat(), y, paint)

                        categoryFilters.getOrNull(adapterPos + 1)?.let {
                            if (it !is MainCategoryFilter) {
                                y = currentChild.bottom - paint.strokeWidth

                                c.drawLine(startX.toFloat(), y, stopX.toFloat(), y, paint)
                            }
                        }
                    }
                }
            }
        }

        this.view!!.findViewById<RecyclerView>(R.id.filterList).addItemDecoration(separatorDecoration)

        this.view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE

        val filteredCategories: Set<GostoreFilter> = if (isStoreActivity) {
            storeService.filteredCategories
        } else {
            adService.filteredCategories
        }

        configService.retrieveIndustries()
            .map {

                categoryFilters = mutableListOf()

                categoryFilters.add(
                    GostoreFilter(
                        getString(R.string.all),
                        getString(R.string.all),
                        if (isStoreActivity) {
                            // On the store path All is itself saved, so its own saved item
                            // decides.
                            filteredCategories.any { it.all }
                        } else {
                            // The ad path saves only subcategories, so All counts as ticked when
                            // the saved count equals the total subcategory count; industries with
                            // 3 and 2 subcategories need exactly 5 saved items. Only sizes are
                            // compared, not ids.
                            it.map { it.industries?.size ?: 0 }.sum() == filteredCategories.size
                        }, true
                    )
                )

                for (industry in it) {
                    categoryFilters.add(
                        MainCategoryFilter(
                            industry.name ?: "",
                            industry.name ?: "",
                            if (isStoreActivity) {
                                // Main rows use the industry name as their id, and the store path
                                // saves main rows, so a match on name restores the tick.
                                filteredCategories.any { industry.name == it.id }
                            } else {
                                // On the ad path a main row is ticked only when each of its
                                // subcategories was saved; null subcategories give false, while an
                                // empty list gives true.
                                industry.industries?.all { filteredCategories.any { filteredCategory -> filteredCategory.id == it.id } }
                                    ?: false
                            },
                            false
                        )
                    )

                    // The last argument, the industry name, becomes mainFilterId, which the event
                    // handler matches against a main row's id.
                    industry.industries?.forEach {
                        categoryFilters.add(
                            CategoryFilter(
                                it.id ?: "",
                                it.name ?: "",
                                filteredCategories.any { filteredCategory -> filteredCategory.id == it.id },
                                false,
                                industry.name ?: ""
                            )
                        )
                    }
                }

                categoryFilters
            }
            .safeAsyncIo(this)
            .doAfterTerminate() {
                // Runs on both success and error, so the loading overlay never stays up.
                this.view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
            }
            .subscribe(object : GostoreApiSingleSubscriber<List<GostoreFilter>>() {
                override fun onSuccess(filters: List<GostoreFilter>) {
                    super.onSuccess(filters)

                    // The only place the adapter is set; done checks it and returns early if
                    // loading never succeeded.
                    adapter =
                            FilterAdapter(filters)
                    this@CategoryFilterFragment.view!!.findViewById<RecyclerView>(R.id.filterList).adapter = adapter
                }

                override fun onApiError(apiError: GostoreApiError) {
                    snack(apiError.errorMessageResId)
                }
            })
    }

    override fun done() {
        super.done()
        // Nothing to save when the categories never loaded.
        if (!::adapter.isInitialized) return

        if (isStoreActivity) {
            // The store path keeps every ticked item, including All and main rows.
            storeService.filteredCategories = adapter.selectedFilterItems.toMutableSet()
        } else {
            // The ad path drops main and All rows and keeps only subcategory ids, which the count
            // check in the load relies on.
            adService.filteredCategories = (adapter.selectedFilterItems.filter { it !is MainCategoryFilter }
                .filter { !it.all }.toMutableSet())
        }

        eventBus.post(FilterChangedEvent())
    }

    override fun onResume() {
        super.onResume()
        // Events are handled only while resumed; ticks posted while paused are not seen.
        eventBus.register(this)
    }

    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    @Subscribe
    fun onEvent(event: AllCategoriesSelectedEvent) {
        // Sets every row, All and main rows included, to the event's value and redraws the whole
        // list.
        if (event.selected) {
            categoryFilters.forEach {
                it.selected = true
            }

            adapter.notifyDataSetChanged()
        } else {
            categoryFilters.forEach {
                it.selected = false
            }

            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onEvent(event: FilterSelectionChangedEvent) {
        // A main item's change is pushed to its subcategories after the checks below, so those
        // checks see the children's earlier states. All is ticked last, once both are updated.
        if (event.filter.selected) {
            (event.filter as? CategoryFilter)?.let { filter ->
                if (categoryFilters.filter { it is CategoryFilter && it.mainFilterId == filter.mainFilterId }
                        .all { it.selected }) {
                    // Ticking the last unticked subcategory of a group also ticks its main row.
                    categoryFilters.firstOrNull { it is MainCategoryFilter && it.id == filter.mainFilterId }?.selected =
                        true
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            // Unticking any row clears All, which is always at adapter position 0.
            if (adapter.selectedFilterItems.any { it.all }) {
                categoryFilters.firstOrNull { it.all }?.selected = false
                adapter.notifyItemChanged(0)
            }

            (event.filter as? CategoryFilter)?.let { filter ->
                if (categoryFilters.filter { it is CategoryFilter && it.mainFilterId == filter.mainFilterId }
                        .any { !it.selected }) {
                    // One unticked subcategory is enough to untick its main row.
                    categoryFilters.firstOrNull { it is MainCategoryFilter && it.id == filter.mainFilterId }?.selected =
                        false
                    adapter.notifyDataSetChanged()
                }
            }
        }

        (event.filter as? MainCategoryFilter)?.let { mainFilter ->
            categoryFilters.filter { it is CategoryFilter && it.mainFilterId == mainFilter.id }
                    .forEach { it.selected = event.filter.selected }

            // Redraws the whole list because the changed subcategories sit at several positions.
            adapter.notifyDataSetChanged()
        }

        // After a tick, All is ticked once every other row is ticked; with one industry and two
        // subcategories, ticking the second subcategory first ticks the main row above, so this
        // check then passes.
        if (event.filter.selected && categoryFilters.filter { !it.all }.all { it.selected }) {
            categoryFilters.firstOrNull { it.all }?.selected = true
            adapter.notifyItemChanged(0)
        }
    }
}
