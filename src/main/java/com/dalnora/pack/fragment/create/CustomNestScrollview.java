/*
 * A NestedScrollView that takes a vertical drag away from its children as soon as the finger moves
 * past the touch slop. It also forwards every scroll change to an optional listener.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class CustomNestScrollview extends NestedScrollView {
    /**
     * Distance in pixels from ViewConfiguration; every constructor sets it.
     */
    private int touchSlop;
    private int lastTouchY;

    public interface OnScrollChangeListener {
        void onScroll(int l, int t, int oldl, int oldt);

    }

    public CustomNestScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the offsets of child views do not affect the measured
                // distance.
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentMoveY = (int) ev.getRawY();
                // Measures from the down position, not from the last move. With a slop of 24 and a
                // down at 500, a move to 530 gives 30 and is intercepted. The rest of the gesture
                // then goes to this view's own touch handling. Horizontal movement is ignored.
                if (Math.abs(currentMoveY - lastTouchY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private OnScrollChangeListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener hears about the change before the superclass handles it.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
