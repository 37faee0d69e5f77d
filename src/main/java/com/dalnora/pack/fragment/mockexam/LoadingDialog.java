/*
 * Shows a dialog holding a single message in a fixed layout, and can block dismissal. The
 * constructors only store the message and the cancel flag. onCreate then inflates the layout and
 * applies both, so they take effect when the dialog is first created. When the dialog is not
 * cancelable, onKeyDown swallows the back key.
 */
package com.dalnora.pack.fragment.mockexam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnodex.easytalk.R;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private Context mContext;
    private String mMessage;
    private boolean mCancelable;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        // Uses the dialog style resource as the theme, so callers only pass the message and the
        // cancel flag.
        this(context, R.style.LoadingDialog, message, cancelable);
    }

    public LoadingDialog(Context context, int theme, String message, boolean cancelable) {
        super(context, theme);
        this.mContext = context;
        this.mMessage = message;
        this.mCancelable = cancelable;
    }

    /**
     * Must run after setContentView, or findViewById could not find the message TextView. A null
     * message leaves the TextView empty.
     */
    private void initView() {
        setContentView(R.layout.dialog_loading);
        setCancelable(mCancelable);
        TextView tvLoadingMessage = findViewById(R.id.tv_loading_message);
        tvLoadingMessage.setText(mMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the event as handled, so the framework's back handling never runs
        // for a non-cancelable dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCancelable) {
            // Back presses are consumed only when not cancelable; otherwise the event is left to
            // the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
