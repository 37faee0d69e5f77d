package com.melneza.baseutils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    /** No font asset ships with the app: figures are set in the default bold face. */
    public static void applyFont(Context context, TextView textView) {
        // The context argument is not read; only the view changes.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
