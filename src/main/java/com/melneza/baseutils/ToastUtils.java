/*
 * Shows a toast of the given text; duration is Toast.LENGTH_SHORT or LENGTH_LONG, and showToast
 * makes the same call.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }
}
