package com.dalnora.pack.view.tiger2;

/**
 * Receives the WheelView whose scrolling has started or finished.
 */
public interface WheelScrollListener {

    /**
     * 当滚动开始
     *
     * @param wheel wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动结束
     *
     * @param wheel wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
