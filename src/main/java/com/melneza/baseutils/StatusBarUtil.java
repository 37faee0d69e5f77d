/*
 * Pushes a view's content down by the system status bar height, read from the framework dimension
 * resource. The Activity variant forwards to the Context one.
 */
package com.melneza.baseutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Moves a view below a transparent status bar by its height. */
public class StatusBarUtil {
    public static void adjustForStatusBar(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and then no padding is added.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the current top padding, so calling twice on one view shifts it
        // twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyTopPadding(Activity activity, View view) {
        adjustForStatusBar(activity, view);
    }
}
