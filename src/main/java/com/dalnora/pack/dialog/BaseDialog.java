package com.dalnora.pack.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: a themed Dialog that carries a name telling which dialog it is.
 */
public class BaseDialog extends Dialog {
    /**
     * Set once in the constructor and never changed; null is not rejected.
     */
    public final String name;

    public BaseDialog(Context context, int themeResId, String name) {
        super(context, themeResId);
        this.name = name;
    }
}
