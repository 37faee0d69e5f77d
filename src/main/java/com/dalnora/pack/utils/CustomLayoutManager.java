/*
 * LinearLayoutManager that performs the normal scroll to a position and then, when that position
 * is the final item, looks up the item's view and reads its height and the list's height.
 */
package com.dalnora.pack.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
        if (position == getItemCount()-1) {
            // 这是滑动到了最底部
            View view = findViewByPosition(position);
            if (view != null) {
                int itemHeight = view.getHeight();
                int rvHeight = getHeight();
            }
        }
    }

    protected CustomLayoutManager() {
        super(null);
    }
}
