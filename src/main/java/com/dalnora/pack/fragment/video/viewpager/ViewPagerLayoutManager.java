/*
 * Turns a RecyclerView into a pager that shows one item per page. A PagerSnapHelper, attached when
 * the manager joins a RecyclerView, snaps scrolling to single items. When scrolling goes idle, the
 * snapped view's adapter position goes to the registered PageSelectedListener. The listener can
 * fire only after onAttachedToWindow has attached the snap helper. Each scroll call also records
 * the latest requested delta.
 */
package com.dalnora.pack.fragment.video.viewpager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 翻页LayoutManager
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * 最近一次滚动的偏移值
     */
    private int scrollOffset;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    private PageSelectedListener pageListener;

    /**
     * RecyclerView孩子相关变化监听
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * 翻页对齐辅助
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    protected ViewPagerLayoutManager() {
        // Passes a null Context, and LinearLayoutManager then uses vertical orientation without a
        // reversed layout.
        super(null);
    }

    public void setOnPageSelectedListener(PageSelectedListener listener) {
        this.pageListener = listener;
    }


    @Override//附加到窗口时调用
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override//滚动状态变化时调用
    public void onScrollStateChanged(int state) {
        try {
            // 0 为空闲状态
            if (state == 0 && snapHelper != null) {
                // findSnapView picks the child closest to the centre. With no children it returns
                // null, getPosition then throws, and the catch ends the call with no callback.
                View mSnap = snapHelper.findSnapView(this);
                int position = getPosition(mSnap);
                if (pageListener != null) {
                    // For 10 items, settling on position 9 gives isBottom true; with one item,
                    // position 0 is also the bottom.
                    pageListener.onPageSelected(position, position == (getItemCount() - 1));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override//记录水平滚动距离
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the requested delta, not the distance super actually consumes, which can be
        // smaller at the ends of the list.
        scrollOffset = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override//记录垂直滚动距离
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
