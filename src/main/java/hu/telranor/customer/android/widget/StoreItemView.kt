/*
 * Displays one store as a horizontal row: an image a third of the screen wide at a 16:9 ratio,
 * beside the name, address, bonus and distance texts. Both constructors call init, which injects
 * Picasso, inflates the layout and fixes the image size. setup then binds a Store each time it is
 * called. It loads the first image URL through Picasso at that fixed size and makes the row open
 * the store details screen.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import hu.telranor.customer.android.activity.startStoreDetailsActivity
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Store
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_store_item.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk15.listeners.onClick
import org.renralor.android.gostore.R

class StoreItemView : LinearLayout {
    /**
     * These pixel sizes are computed in init and passed to Picasso's resize, so the loaded bitmap
     * matches the view size exactly.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    @Inject lateinit var picasso: Picasso

    companion object {
        var circleImageSize: Int = 0
        // Width to height ratio of the store image
        private var ratio: Float = 16f / 9f
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun setup(store: Store) {
        gravity = Gravity.CENTER_VERTICAL

        nameText.setRegularFont()
        addressText.setRegularFont()
        bonusText.setRegularFont()
        distanceText.setRegularFont()

        nameText.text = store.name
        addressText.text = store.formattedAddress
        bonusText.text = resources.getString(R.string.purchase_bonus) + " " + store.formattedDiscount

        val distance = store.formattedDistance
        // With no distance, the text is cleared, so the row does not keep the distance of a store
        // bound earlier.
        if (distance != null) {
            distanceText.text = resources.getString(R.string.distance) + "  ~" + distance
        } else {
            distanceText.text = ""
        }

        // This clears the old bitmap and drops a previous store's pending request, so its image
        // does not show while loading, or when this store has none.
        storeImage.setImageBitmap(null)
        picasso.cancelRequest(storeImage)

        // getOrNull(0) covers both a null list and an empty one; in either case no request is made
        // and the image stays cleared.
        val storeImageUrl = store.images?.getOrNull(0)
        storeImageUrl?.let {
            picasso
                .load(it)
                .resize(imageWidth, imageHeight)
                .centerCrop()
                .into(storeImage)
        }

        // Each setup call replaces the click listener, so a click always opens the store bound
        // last.
        onClick {
            startStoreDetailsActivity(context, store)
        }
    }

    private fun init() {
        GostoreComponentInjector.instance.inject(this)

        View.inflate(getContext(), R.layout.view_store_item, this)
        orientation = LinearLayout.HORIZONTAL
        setPadding(context.dip(8), context.dip(4), context.dip(8), context.dip(4))
        // The image takes a third of the screen width
        imageWidth = (resources.displayMetrics.widthPixels / 3f).toInt()
        // For a 1080px-wide screen, imageWidth is 360, and 360 / (16/9) = 202.5, which is
        // truncated to 202.
        imageHeight = (imageWidth / StoreItemView.ratio).toInt()
        // Overriding the inflated layout params keeps the view's size equal to the resize values
        // later given to Picasso.
        storeImage.layoutParams.width = imageWidth
        storeImage.layoutParams.height = imageHeight
    }
}
