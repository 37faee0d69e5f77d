/*
 * Forwards a ViewPager's page-change events to an optional DslTabLayout, and lets the tab layout
 * read and move the pager through the ViewPagerDelegate callbacks. The constructor does all the
 * wiring, so creating an instance is the only call needed. With a null tab layout, pager events
 * are still received but go nowhere.
 */
package com.dalnora.pack.fragment.create.fetch

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate
import kotlin.math.abs

// Keeps a ViewPager and a DslTabLayout in sync in both directions.
open class ViewPagerTabBinder(private val viewPager: ViewPager, private val tabLayout: DslTabLayout?) :
    ViewPager.OnPageChangeListener, ViewPagerDelegate {
    companion object {
        /**
         * The new instance is not returned; the pager's listener list keeps it reachable.
         */
        fun bind(viewPager: ViewPager, tabLayout: DslTabLayout?) {
            ViewPagerTabBinder(viewPager, tabLayout)
        }
    }

    init {
        viewPager.addOnPageChangeListener(this)
        tabLayout?.setupViewPager(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabLayout?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        tabLayout?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabLayout?.onPageSelected(position)
    }

    override fun onGetCurrentItem(): Int {
        return viewPager.currentItem
    }

    /**
     * For example, going from page 2 to page 3 scrolls smoothly, while going from 0 to 3 jumps
     * straight there.
     */
    override fun onSetCurrentItem(
        fromIndex: Int,
        toIndex: Int,
        reselect: Boolean,
        fromUser: Boolean
    ) {
        // Smooth scrolling only between neighbouring pages
        viewPager.setCurrentItem(toIndex, abs(toIndex - fromIndex) <= 1)
    }
}
