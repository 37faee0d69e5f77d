package com.dalnora.pack.web;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView of the web pages. It keeps the page's pending file chooser callback so that the
 * page hears back when the chooser closes with no file.
 */
public class X5BaseWebView extends WebView {
    public ValueCallback<Uri[]> filePathCallback;

    public X5BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Answers the pending chooser with null, then drops it, so one callback is never answered
     * twice.
     */
    public void onResultCanceled() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
