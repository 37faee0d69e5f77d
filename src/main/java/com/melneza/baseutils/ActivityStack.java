/*
 * Singleton that holds the last activity passed to onResumed through a weak reference, so it never
 * keeps that activity alive.
 */
package com.melneza.baseutils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the last resumed activity. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private WeakReference<Activity> top;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void onResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        // Null before any onResumed call or once the activity has been collected.
        return top == null ? null : top.get();
    }
}
