/*
 * On every layout pass of the activity's decor view, records the visible frame's top as
 * statusBarHeight and reports how much of the root view lies below the visible frame.
 */
package com.dalnora.pack.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's visible frame for the soft keyboard and keeps the bar heights it measured.
 */
public class ActivityUtils {
    public static int barHeight;
    public static int statusBarHeight;

    public interface HeightListener {
        void onResult(boolean isKeyboardVisible, int softInputHeight);
    }

    public static void observe(Activity activity, HeightListener listener) {
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
            // Over a quarter of the root height hidden counts as a keyboard, e.g. 800 of 2400 px
            // is visible, 400 is not.
            int height = decor.getRootView().getHeight() - r.bottom;
            listener.onResult(height > decor.getRootView().getHeight() / 4, height);
        });
    }
}
