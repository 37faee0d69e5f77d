/*
 * Static helpers for InputMethodManager, the clipboard and date text; the keyboard ones take a
 * Context and view, the others use the held Application or no Context.
 */
package com.dalnora.pack.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard; copies text to the clipboard; today's date; formats a date.
 */
public class KeyboardUtils {
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No manager or no view means nothing is hidden; the view only supplies the window token.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        // Same as hideKeyboard under a second name.
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first so the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void copyText(String text) {
        // Uses the Application held by AppContextHolder, so init must have run before this is
        // called.
        Context c = com.melneza.baseutils.AppContextHolder.getContext();
        ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getToday() {
        // Formats the device's current time with the fixed yyyy-MM-dd pattern.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The date part of a "yyyy-MM-dd HH:mm:ss" time; other text as it is. */
    public static String formatDate(String time) {
        // Keeps the text before the first space after trimming, so a full time yields its date
        // part; null gives empty text.
        return time == null ? "" : time.trim().split(" ")[0];
    }
}
