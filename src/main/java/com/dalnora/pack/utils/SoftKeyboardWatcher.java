/*
 * Watches the activity's content view for global layout changes and compares the height of the
 * visible window frame with the root view's height to decide whether the soft keyboard is showing.
 * On each change it resizes the content view's layout params to fit the visible area or the full
 * screen less the status bar, asks for a new layout, and notifies the listener. attach is the only
 * entry point. The watcher keeps no outside reference and stays alive through the layout listener
 * it registers on the view tree.
 */
package com.dalnora.pack.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘显示状态的封装
 */
public class SoftKeyboardWatcher {

    // 回调接口
    public interface SoftKeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    private int lastVisibleHeight;
    private View contentView;
    private SoftKeyboardListener listener;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardWatcher(Activity activity, SoftKeyboardListener listener) {
        this.listener = listener;
        // This assumes android.R.id.content is a FrameLayout whose first child exists and uses
        // FrameLayout.LayoutParams; otherwise the casts or getChildAt fail.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onGlobalLayoutChanged(activity);
                    }
                });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The status bar height is taken as the top of the decor view's visible frame and added to the
     * content's visible frame height. The result therefore measures from the screen top down to
     * the top of the keyboard.
     */
    private int computeVisibleHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        Rect contentRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentRect);
        return contentRect.bottom - contentRect.top + statusBarHeight;
    }

    private void onGlobalLayoutChanged(Activity activity) {
        int visibleHeight = computeVisibleHeight(activity);
        // lastVisibleHeight starts at 0, so the first layout always runs this branch. Later
        // layouts only act when the visible height changes, which prevents the requestLayout below
        // from looping.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;

            // Anything covering more than a quarter of the screen counts as the keyboard. Example:
            // with screenHeight 2000 and visibleHeight 1200, the difference is 800, which is more
            // than 500, so the keyboard is shown and the height becomes 1200. With visibleHeight
            // 1950, the difference of 50 counts as hidden.
            if (heightDifference > screenHeight / 4) {
                // 键盘显示
                contentLayoutParams.height = screenHeight - heightDifference;
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                // 键盘隐藏
                contentLayoutParams.height = screenHeight - ActivityUtils.statusBarHeight;
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * The new instance is not kept anywhere; the view tree listener it registers keeps it working
     * for as long as that view tree exists.
     */
    public static void attach(Activity activity, SoftKeyboardListener listener) {
        new SoftKeyboardWatcher(activity, listener);
    }
}
