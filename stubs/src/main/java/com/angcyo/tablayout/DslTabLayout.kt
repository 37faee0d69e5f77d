// Stands in for DslTabLayout (com.angcyo.tablayout, served on JitPack only): a horizontal LinearLayout of child
// tabs with one selection, a style config, a top/bottom indicator and a ViewPager delegate. Written in Kotlin for
// the `DslTabLayoutConfig.() -> Unit` parameters. Tabs switch at once: there is no scroll-following animation.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

interface ViewPagerDelegate {
    fun onGetCurrentItem(): Int

    fun onSetCurrentItem(fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean)
}

open class DslTabLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet) {

    val tabIndicator = DslTabIndicator(this)
    val dslSelector = DslSelector(this)
    var tabLayoutConfig: DslTabLayoutConfig? = null
    var _viewPagerDelegate: ViewPagerDelegate? = null
    val currentItemIndex: Int get() = dslSelector.dslSelectIndex

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setWillNotDraw(false)
    }

    fun setTabLayoutConfig(config: DslTabLayoutConfig = DslTabLayoutConfig(this), doIt: DslTabLayoutConfig.() -> Unit = {}) {
        tabLayoutConfig = config
        config.doIt()
        dslSelector.updateStyle()
    }

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit = {}) {
        if (tabLayoutConfig == null) setTabLayoutConfig()
        tabLayoutConfig?.config()
        dslSelector.updateStyle()
    }

    fun setupViewPager(viewPagerDelegate: ViewPagerDelegate) {
        _viewPagerDelegate = viewPagerDelegate
    }

    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index != currentItemIndex) dslSelector.selector(index, notify, fromUser)
    }

    fun onPageScrollStateChanged(state: Int) {
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    fun onPageSelected(position: Int) {
        setCurrentItem(position)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { dslSelector.selector(indexOfChild(it), true, true) }
        if (currentItemIndex < 0) dslSelector.selector(0) else dslSelector.updateStyle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        tabIndicator.draw(canvas)
    }
}

open class DslTabIndicator(val tabLayout: DslTabLayout) {
    companion object {
        const val INDICATOR_STYLE_NONE = 0
        const val INDICATOR_STYLE_TOP = 0x1
        const val INDICATOR_STYLE_BOTTOM = 0x2
    }

    var indicatorStyle = INDICATOR_STYLE_NONE
    var indicatorColor = Color.WHITE
    var indicatorHeight = 3 * tabLayout.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Under (or over) the selected tab's text view, or the whole tab when it has none. */
    open fun draw(canvas: Canvas) {
        if ((indicatorStyle and (INDICATOR_STYLE_TOP or INDICATOR_STYLE_BOTTOM)) == 0) return
        val index = tabLayout.currentItemIndex
        val item = tabLayout.getChildAt(index) ?: return
        val width = (tabLayout.tabLayoutConfig?.onGetTextStyleView?.invoke(item, index) ?: item).width
        val left = item.left + (item.width - width) / 2f
        val top = if ((indicatorStyle and INDICATOR_STYLE_BOTTOM) != 0) tabLayout.height - indicatorHeight else 0f
        paint.color = indicatorColor
        canvas.drawRoundRect(RectF(left, top, left + width, top + indicatorHeight), indicatorHeight / 2, indicatorHeight / 2, paint)
    }
}

open class DslTabLayoutConfig(val tabLayout: DslTabLayout) {
    var tabSelectColor = Color.WHITE
    var tabDeselectColor = Color.parseColor("#AFAFAF")
    var tabEnableTextBold = false

    /** Sizes follow the pager's scrolling in the library; here sizes switch at once, so this flag only records. */
    var tabEnableGradientTextSize = true
    var tabTextMinSize = -1f
    var tabTextMaxSize = -1f

    var onGetTextStyleView: (itemView: View, index: Int) -> TextView? = { itemView, _ -> itemView as? TextView }

    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { fromIndex, selectIndexList, reselect, fromUser ->
            tabLayout._viewPagerDelegate?.onSetCurrentItem(fromIndex, selectIndexList.lastOrNull() ?: -1, reselect, fromUser)
        }

    open fun onUpdateItemStyle(itemView: View, index: Int, select: Boolean) {
        val textView = onGetTextStyleView(itemView, index) ?: return
        textView.paint.isFakeBoldText = tabEnableTextBold && select
        textView.setTextColor(if (select) tabSelectColor else tabDeselectColor)
        if (tabTextMaxSize > 0 || tabTextMinSize > 0) {
            val size = if (select) max(tabTextMinSize, tabTextMaxSize) else min(tabTextMinSize, tabTextMaxSize)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        textView.invalidate()
    }
}

class DslSelector(private val tabLayout: DslTabLayout) {
    var dslSelectIndex = -1

    fun updateStyle() {
        val config = tabLayout.tabLayoutConfig ?: return
        for (i in 0 until tabLayout.childCount) config.onUpdateItemStyle(tabLayout.getChildAt(i), i, i == dslSelectIndex)
        tabLayout.invalidate()
    }

    fun selector(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index !in 0 until tabLayout.childCount) return
        val fromIndex = dslSelectIndex
        dslSelectIndex = index
        updateStyle()
        if (notify) tabLayout.tabLayoutConfig?.onSelectIndexChange?.invoke(fromIndex, listOf(index), fromIndex == index, fromUser)
    }
}
