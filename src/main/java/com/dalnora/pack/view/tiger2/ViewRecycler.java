package com.dalnora.pack.view.tiger2;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores views that go out of visible
 */
public class ViewRecycler {
    private WheelView wheel;
    private List<View> cyclicCache;
    private List<View> linearCache;

    /**
     * Constructor
     *
     * @param wheel The wheel view
     */
    public ViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes and returns the oldest cached view, in first-in, first-out order. Returns null when
     * the cache is empty or was never created.
     */
    private View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }

    /**
     * Creates the list lazily, so callers must keep the returned list.
     */
    private List<View> addToCache(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * Puts view to cache
     *
     * @param view the view to put
     * @param position index of view
     */
    private void cacheView(View view, int position) {
        int count = wheel.getViewAdapter().getCount();
        // Positions outside the adapter go to the linear cache only on a non-cyclic wheel. Cyclic
        // wheels send every view to the cyclic cache.
        if ((position < 0 || position >= count) && !wheel.isCyclic()) {
            linearCache = addToCache(view, linearCache);
        } else {
            // Wraps a negative position forward, so -3 with count 10 becomes 7.
            while (position < 0) {
                position += count;
            }
            int arrayPos = position % count;
            cyclicCache = addToCache(view, cyclicCache);
        }
    }

    /**
     * Gets view from linear cache
     * @return the view or null
     */
    public View getLinearView() {
        return pollView(linearCache);
    }

    /**
     * Clears cache
     */
    public void clearCache() {
        if (cyclicCache != null) {
            cyclicCache.clear();
        }
        if (linearCache != null) {
            linearCache.clear();
        }
    }

    /**
     * Clears views out of range
     * @param items the items
     * @param range the range
     * @param firstItem first visible item
     * @return final first item
     */
    public int recycleOutOfRange(LinearLayout items, int firstItem, ValueRange range) {
        int currentItem = firstItem;
        int i = 0;
        // Removing child i shifts the next child into slot i, so i advances only when a child is
        // kept. currentItem always advances. Example: firstItem 3, range 4..6, children 3..7.
        // Children 3 and 7 are removed and 4 is returned.
        while (i < items.getChildCount()) {
            if (!range.contains(currentItem)) {
                cacheView(items.getChildAt(i), currentItem);
                items.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            currentItem++;
        }
        return firstItem;
    }

    /**
     * Gets view from cyclic cache
     *
     * @return the view or null
     */
    public View getCyclicView() {
        return pollView(cyclicCache);
    }
}
