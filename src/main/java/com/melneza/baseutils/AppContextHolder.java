/*
 * Process-wide holder: init stores the Application in a static field, and getContext and get both
 * return it.
 */
package com.melneza.baseutils;

import android.app.Application;
import android.content.Context;

/** Holds the Application for code that has no Context of its own. */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Application application;
    private boolean debug;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application app, boolean debug) {
        application = app;
        this.debug = debug;
    }

    public static Context getContext() {
        // Null until init has run, so helpers such as the clipboard copy must run after
        // application setup.
        return application;
    }

    public static Context get() {
        return application;
    }
}
