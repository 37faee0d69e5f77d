package com.dalnora.pack.view.tiger2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 处理滚轮的滚动与触摸事件
 */
public class WheelScroller {
    /**
     * Scrolling listener
     */
    private ScrollListener listener;
    /**
     * Context
     */
    private Context context;
    /**
     * Scrolling state
     */
    private boolean scrolling;
    /**
     * Helper class that used to compute distances, velocities and statuses
     */
    private Scroller scroller;
    /**
     * Scheduling last position
     */
    private int lastScrollY;
    /**
     * Touch point last location
     */
    private float lastTouchY;
    /**
     * Abstraction of 2D gestures in touch event handling
     */
    private GestureDetector gestureDetector;
    /**
     * Returning true marks drags as handled by the detector. The drag distance itself is applied
     * in ACTION_MOVE, so this callback only has to claim the gesture.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        // The fling starts at y = 0 with no bounds, so later positions are total distance from the
        // fling start. A finger flung downward gives positive velocityY, a negative currY, and
        // positive deltas, the same sign as a downward drag.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity vector is opposite to scrolling so we convert velocityY to -velocityY

            lastScrollY = 0;
            // 参数含义: 初始位置x,初始位置y,初始方向速度x,初始方向速度y，y方向最小最大值为无限大
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(MSG_SCROLL);
            return true;
        }
    };
    /**
     * The message "what" records the phase. handleMessage reposts the same value until the
     * Scroller finishes, then the value decides between finishScroll and stopScrolling.
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_JUSTIFY = 1;
    /**
     * Pending scrolling handler
     */
    private Handler handler = new Handler() {
        // Each message advances the Scroller one step and reports the change since the previous
        // step. The delta is lastScrollY - currY, so a step from 0 to 30 reports -30. A
        // smoothScroll(100, t) reports deltas summing to -100.
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            // 获取最新的y值
            int currY = scroller.getCurrY();

            // 最开始为0,之后的位置为移动的总距离
            int delta = lastScrollY - currY;  // 偏移量
            lastScrollY = currY;
            if (delta != 0) { // 数据更新
                listener.onScrollDelta(delta);
            }

            // 到了最终位置(说明两次onScroll的currY相等或者非常非常接近)
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }

            // 如果没结束
            if (!scroller.isFinished()) {
                // 通过handler队列,循环获取最新的y值
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                // 如果是正常滚动
                finishScroll();
            } else {
                // 否则就是justify,就是正常归位的滑动
                // 数据更新完成
                stopScrolling();
            }
        }
    };

    /**
     * Constructor
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollListener listener) {
        // With long press off, a finger held still before moving is still reported to
        // onScroll/onFling.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false); // 禁用长按检测
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * 完成滚动
     * 完成滚动并且把item归位
     */
    private void finishScroll() {

        // If onScrollFinished starts smoothScroll, the MSG_SCROLL that call posts is cancelled by
        // the scheduleMessage below. The new animation then runs as MSG_JUSTIFY and ends in
        // stopScrolling, not in another finishScroll.
        listener.onScrollFinished();
        scheduleMessage(MSG_JUSTIFY);
    }

    /**
     * 取消所有的预定义消息
     */
    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);
    }

    /**
     * Stops scrolling
     */
    public void stop() {
        // param immediately = true 立即停止
        scroller.forceFinished(true);
    }

    /**
     * 滚动开始
     */
    private void startScrolling() {
        // The scrolling flag makes onScrollStarted fire once per session. stopScrolling clears it.
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStarted();
        }
    }

    /**
     * Schedules message
     *
     * @param type message type
     */
    private void scheduleMessage(int type) {
        // 移除之前的message再发送,交替使用
        cancelMessages();

        // Only one message type is ever queued, so a fling and a justify never step the Scroller
        // together.
        handler.sendEmptyMessage(type);
    }

    /**
     * Fires onScrollStopped only if a session was started, so repeated calls are harmless.
     */
    void stopScrolling() {
        if (scrolling) {
            listener.onScrollStopped();
            scrolling = false;
        }
    }

    /**
     * Scrolls the wheel
     *
     * @param offset offset to scroll
     * @param time   scrolling duration
     */
    public void smoothScroll(int offset, int time) {
        // 强制结束
        scroller.forceFinished(true);
        // startScroll below begins at y = 0, so lastScrollY must match, or the first delta would
        // include the old position.
        lastScrollY = 0;
        // Zero means the 400 ms default. Other values are passed through unchanged.
        if (time == 0) time = 400; // 默认400ms
        // 参数含义: 开始位置x y, x y方向偏移值,用时时间
        scroller.startScroll(0, 0, 0, offset, time);
        // 0 is MSG_SCROLL.
        scheduleMessage(0);
        startScrolling();
    }

    /**
     * Sets the scroller interpolator
     *
     * @param interpolator the scroller interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running animation is stopped before the Scroller it belongs to is replaced.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Handles Touch event
     *
     * @param event the motion event
     * @return always true
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // 触屏事件
        int action = event.getAction();
        switch (action) {
            // A new touch stops any fling or justify and drops its queued steps, so the finger
            // takes over at once.
            case MotionEvent.ACTION_DOWN:
                // 记录上一次的touch点事件
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                // 清除待处理的消息
                cancelMessages();
                break;
            // The distance is truncated to whole pixels, and lastTouchY moves only when a pixel is
            // reported. Sub-pixel motion therefore builds up: moves of 0.4 report 0, 0, then 1 at
            // 1.2.
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScrollDelta(distanceY);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // The detector returns true on ACTION_UP when a fling was recognised. The fling then
        // finishes through the handler, so finishScroll must not run here too.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Lifting the finger without a fling finishes at once, even for a tap that never started
        // scrolling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

// 滑动监听
    public interface ScrollListener {
        void onScrollStarted();

        /**
         * Called when the finger lifts without a fling, or when a fling/MSG_SCROLL animation ends.
         */
        void onScrollFinished();

        /**
         * Called only after onScrollStarted, at the end of a MSG_JUSTIFY run.
         */
        void onScrollStopped();

        /**
         * Pixels moved: positive for a downward drag or fling, the reverse of smoothScroll's
         * offset.
         */
        void onScrollDelta(int delta);
    }
}
