package com.belvelor.view

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

/**
 * Pages over the views declared inside the ViewPager in XML; the pages stay its children.
 */
class StaticViewPagerAdapter(private val viewPager: ViewPager) : PagerAdapter() {

  private val pages: List<View> = (0 until viewPager.childCount).map { viewPager.getChildAt(it) }

  override fun getCount(): Int = pages.size

  override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position]

  override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
  }

  override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
