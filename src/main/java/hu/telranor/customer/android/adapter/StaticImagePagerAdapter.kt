/*
 * Pages through a list of image URLs in a ViewPager. The constructor adds one ImageView child to
 * the pager per non-empty URL. instantiateItem then reuses the child at that position and loads
 * its image through an injected Picasso instance, resized and center-cropped to the given width
 * and height.
 */
package hu.telranor.customer.android.adapter

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso

import hu.telranor.customer.di.GostoreComponentInjector

import javax.inject.Inject

import org.jetbrains.anko.matchParent

class StaticImagePagerAdapter(private val viewPager: ViewPager, val imageWidth: Int, val imageHeight: Int, urls: List<String>) : PagerAdapter() {

    private val urls: List<String>

    @Inject
    lateinit var picasso: Picasso

    init {
        GostoreComponentInjector.getInstance().inject(this)
        // Null or empty URLs are dropped here, before the views are added, so each child index
        // matches its URL index one to one.
        this.urls = urls.filter { !it.isNullOrEmpty() }
        for (s in this.urls) {
            val imageView = ImageView(viewPager.context)
            imageView.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            viewPager.addView(imageView)
        }
    }

    override fun getCount(): Int {
        return viewPager.childCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Left empty, so the ImageViews stay in the pager once they have been added in init.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = container.getChildAt(position)
        if (imageView is ImageView) {
            picasso
                    .load(urls[position])
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .into(imageView)
        }
        // The child itself is returned as the page key, which isViewFromObject matches by
        // identity.
        return imageView
    }
}
