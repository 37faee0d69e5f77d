/*
 * Draws a vertical picker wheel. Item views from a WheelAdapter sit in an off-screen LinearLayout,
 * and onDraw translates the canvas so currentItem is centred, shifted by scrollingOffset.
 * WheelScroller turns touches and flings into pixel deltas. doScroll adds each delta to the
 * offset, moves currentItem once the offset passes half an item, and keeps the remainder as
 * offset. rebuildItems keeps only the items that cover the view, plus one while scrolling, and
 * reuses views through ViewRecycler; firstItem records which adapter index the layout's first
 * child holds. A cyclic wheel wraps indexes, while a non-cyclic one fills slots past its ends with
 * empty views.
 */
package com.dalnora.pack.view.tiger2;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnora.pack.view.tiger2.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: draws a LinearLayout of item views from its WheelAdapter, centred on the current
 * item and shifted by the scrolling offset. WheelScroller drives drags, flings and justifying.
 */
public class WheelView extends View {
    // 测量时当前项上下各加载 visibleItems / 2 项
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Cached item height: 0 until a first item view reports a non-zero height, and never reset
     * after that.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    /**
     * True from a scroller start until the matching stop, so finish listeners fire only for
     * scrolls that reported a start.
     */
    private boolean isScrollingPerformed;
    // 当前项相对中心的偏移(像素), 正值为向下
    private int scrollingOffset;
    private WheelScroller scroller;
    private LinearLayout itemsLayout;
    // itemsLayout 第一个子 view 对应的项下标
    private int firstItem;
    private WheelAdapter viewAdapter;
    private ViewRecycler recycle = new ViewRecycler(this);
    private List<WheelScrollListener> scrollingListeners = new LinkedList<>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private WheelScroller.ScrollListener scrollingListener = new WheelScroller.ScrollListener() {
        @Override
        public void onScrollStarted() {
            isScrollingPerformed = true;
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScrollDelta(int delta) {
            doScroll(delta);
            // 偏移不超过一个 view 高度
            int height = getHeight();
            // A fling can push the offset past a whole view height. The offset is then pinned to
            // ±height and the scroller stopped; with a height of 200, an offset of 260 becomes
            // 200.
            if (scrollingOffset > height || scrollingOffset < -height) {
                scrollingOffset = scrollingOffset > 0 ? height : -height;
                scroller.stop();
            }
        }

        @Override
        public void onScrollFinished() {
            // 归位: 把剩余偏移滚回 0
            if (Math.abs(scrollingOffset) > 1) {
                scroller.smoothScroll(scrollingOffset, 0);
            }
        }

        @Override
        public void onScrollStopped() {
            if (isScrollingPerformed) {
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                isScrollingPerformed = false;
            }
            // After justifying, a remainder of up to one pixel is dropped so the current item is
            // drawn exactly centred.
            scrollingOffset = 0;
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        scroller = new WheelScroller(getContext(), scrollingListener);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(getContext(), scrollingListener);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new WheelScroller(getContext(), scrollingListener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(WheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter is unregistered first so its changes stop redrawing this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter may supply different views, so every cached view is dropped and the offset
        // reset.
        invalidateWheel(true);
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. Animated, a cyclic
     * wheel takes the shorter way round.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        // With 10 items, −3 wraps to 7 and 23 wraps to 3 on a cyclic wheel.
        if (index < 0 || index >= count) {
            if (!isCyclic) return;
            while (index < 0) index += count;
            index %= count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // round is the distance going the other way around. Example with 10 items, from 1
                // to 8: the direct way is +7 and round is 10 + 1 − 8 = 3, so the wheel scrolls −3
                // through items 0 and 9.
                int round = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (round < Math.abs(itemsToScroll)) itemsToScroll = itemsToScroll < 0 ? round : -round;
            }
            scroll(itemsToScroll, 0);
        } else {
            // Without animation the offset is cleared and the new item appears centred at once.
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Scrolls by whole items; positive counts move to later items. time 0 means the scroller's default.
     */
    public void scroll(int itemsToScroll, int time) {
        // The current offset is subtracted so the scroll ends on an item boundary; with an item
        // height of 40, an offset of 10 and one item, the distance is 30.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.smoothScroll(distance, time);
    }

    /**
     * Recycles the item views (all of them, and resets the offset, when clearCaches) and redraws.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearCache();
            if (itemsLayout != null) itemsLayout.removeAllViews();
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.recycleOutOfRange(itemsLayout, firstItem, new ValueRange());
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        // Before any item has been laid out, the height is estimated from the view, e.g. 200 / 5 =
        // 40, and this estimate isn't cached.
        return getHeight() / visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The items must exist before measuring, since both the width and the wrap height come
        // from them.
        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            View first = itemsLayout.getChildAt(0);
            // The wrap height fits visibleItems items, e.g. 5 × 48 = 240, raised to the minimum
            // height if needed and capped by an AT_MOST size.
            height = Math.max(first == null ? 0 : first.getMeasuredHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the items layout and returns the wheel width for the given spec.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass has no width limit and finds the widest item. The second pass, at the
        // chosen exact width, makes every child as wide as the wheel.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) width = widthSize;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        itemsLayout.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getCount() > 0) {
            // When items were added or removed, the layout is re-measured and laid out at the
            // view's size before drawing.
            if (rebuildItems()) {
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                itemsLayout.layout(0, 0, getWidth(), getHeight());
            }
            // 当前项居中, 再加上滚动偏移
            canvas.save();
            // top is how far the layout is shifted up to centre currentItem. Example: item height
            // 40, view height 200, currentItem 5, firstItem 2 gives 3 × 40 + (40 − 200) / 2 = 40,
            // so item 5 starts at y 80, which is (200 − 40) / 2.
            int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
            canvas.translate(0, -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁用时不响应触摸
        if (!isEnabled() || viewAdapter == null) {
            // Returning true still consumes the events, so nothing behind the wheel receives them.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once a drag moves, scrolling parents are asked not to take the gesture over.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouchEvent(event);
    }

    /**
     * Adds the offset and moves the current item by the whole items it covers; a part past half an
     * item counts as one.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        // count is the number of whole items covered, truncated toward zero. Because pos =
        // currentItem − count, a positive offset moves toward earlier items.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getCount();
        int fixPos = scrollingOffset % itemHeight;
        // A remainder of at most half an item is ignored; more than half counts as one more item
        // in the direction of the offset.
        if (Math.abs(fixPos) <= itemHeight / 2) fixPos = 0;
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) pos += itemCount;
            pos %= itemCount;
        } else if (pos < 0) {
            // A non-cyclic wheel stops at its ends, and count becomes the steps actually taken so
            // the rest stays as offset. Example: item height 40, item 1, offset 120 gives pos −2,
            // which is clamped to 0 with count 1, leaving an offset of 80.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // setCurrentItem resets scrollingOffset, so the offset is saved first and the remainder is
        // rebuilt from it.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        // An offset still beyond the view height is folded to between one and two heights, e.g.
        // 450 with a height of 200 becomes 250.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Items that cover the view height around the current item, plus one on the side of the offset.
     */
    private ValueRange getItemsRange() {
        int first = currentItem;
        int count = 1;
        // Adds one item above and below until they span the height; a height of 200 with items of
        // 40 gives 5 items starting at currentItem − 2. The item height check prevents an endless
        // loop when that height is 0.
        while (getItemHeight() > 0 && count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        // While scrolling, one extra item is added on the side moving into view: above for a
        // positive offset, below for a negative one.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) first--;
            count++;
        }
        return new ValueRange(first, count);
    }

    /**
     * Recycles items out of the visible range and adds the missing ones.
     *
     * @return true if the items changed
     */
    private boolean rebuildItems() {
        boolean updated;
        ValueRange range = getItemsRange();
        if (itemsLayout != null) {
            int first = recycle.recycleOutOfRange(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            // Even with the same first index, the layout counts as changed when its first index or
            // child count doesn't match the range yet.
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }
        // If the range starts before firstItem, the missing items are prepended; otherwise the
        // layout restarts at the range's first index.
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) break;
                firstItem = i;
            }
        } else {
            firstItem = range.getFirst();
        }
        int first = firstItem;
        // Items are appended until the layout holds the whole range. When an add fails while the
        // layout is still empty, first moves on so firstItem names the first view actually
        // present.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) first++;
        }
        firstItem = first;
        return updated;
    }

    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycle.recycleOutOfRange(itemsLayout, firstItem, new ValueRange());
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        // Adds items from currentItem + visibleItems / 2 down to currentItem − visibleItems / 2,
        // each at the top, so the children end in ascending order. With 5 visible items and item
        // 3, the order of adds is 5, 4, 3, 2, 1, and firstItem ends as 1.
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) firstItem = i;
        }
    }

    private void createItemsLayout() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        // first inserts at the top, as used when building upward.
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        // Past the ends of a non-cyclic wheel, the slot is filled with the adapter's empty view,
        // drawn from the recycler's linear cache.
        if (!isCyclic && (index < 0 || index >= count)) {
            return viewAdapter.getEmptyView(recycle.getLinearView(), itemsLayout);
        }
        while (index < 0) index += count;
        return viewAdapter.getItemView(index % count, recycle.getCyclicView(), itemsLayout);
    }
}
