/*
 * Forwards messages to the Android log at debug, info or error level, either under a caller-given
 * tag or under the fixed tag "Logger". Several differently named methods make the same call.
 */
package com.melneza.baseutils;

import android.util.Log;

/** Thin wrapper over android.util.Log. */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", which the platform log
        // accepts.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        // Passing the throwable appends its stack trace; the message line is its toString, the
        // class name plus message.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
