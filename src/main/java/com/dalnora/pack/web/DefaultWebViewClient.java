/*
 * Extends the com.tencent.smtt.sdk WebViewClient without overriding any behavior.
 */
package com.dalnora.pack.web;

import com.tencent.smtt.sdk.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
    /**
     * Static and non-final, so all instances share it; any code may reassign it.
     */
    public static boolean enabled = true;

}
