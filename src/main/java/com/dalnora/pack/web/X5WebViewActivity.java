/*
 * Hosts a web page in an X5BaseWebView, taking the URL and display options from the launching
 * intent and from parameters inside the URL itself. readIntent fills the fields before onCreate
 * builds the view, so url, title and the other options are in place when the page loads.
 * Parameters are read with Uri.getQueryParameter, or with UrlParamUtils.parseParams when the URL
 * contains '#'. A JsBridge exposed to the page as "JSObj" holds flags that steer back navigation,
 * pause and resume callbacks, and user-info refresh. Through BridgeListener the bridge shows or
 * hides the close button and registers or unregisters a local broadcast receiver.
 */
package com.dalnora.pack.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.UrlParamUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.X5WebviewActivityBinding;
import com.dalnora.pack.web.jsbridge.BridgeListener;
import com.dalnora.pack.web.jsbridge.JsBridge;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnodex.easytalk.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The JsBridge calls back into this activity through BridgeListener, but only when a non-empty URL
 * was given, since setListener is called only in that branch of onCreate.
 */
public class X5WebViewActivity extends AppBaseActivity implements BridgeListener {
    protected X5BaseWebView webView;
    protected JsBridge jsBridge;
    /**
     * Set by readIntent from the "url" extra and loaded again by onNewIntent; the delayed load in
     * delayHandler reads this field when it fires, not when it was scheduled.
     */
    protected String url = null;

    /**
     * "1" makes the title-bar back arrow step back in web history. Parsing in onCreate replaces
     * this default with the raw back_page value, which is null when the parameter is absent.
     */
    private String backPage = "0";

    /**
     * JSON object text from the extra_params URL parameter; buildPageParams copies its keys into
     * the page parameters.
     */
    private String extraParams;
    private UserInfoReceiver userInfoReceiver;
    private String fromSource = "";
    private String localClickFrom = "";

    /**
     * Reacts only to "action_refresh_user_info_state", and only tells the page when the bridge's
     * userInfoRegistered flag is set, so pages that never asked get no call.
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("action_refresh_user_info_state", intent.getAction())) {
                if (jsBridge != null && jsBridge.userInfoRegistered) {
                    evaluateJs("window.userInfoChange()");
                }
            }
        }
    }

    private String title = "";
    private final Handler handler = new Handler();
    /**
     * URL参数 hide_title=1 时隐藏标题栏
     */
    public boolean hideTitle = false;
    /**
     * URL参数 hide_title=2 时显示关闭按钮并隐藏标题栏
     */
    public boolean showBackButton = false;

    /**
     * Milliseconds from the "delayTime" extra; any value above zero defers the first load through
     * delayHandler.
     */
    private int delayTime = 0;//延迟打开

    private boolean titleColorBlack = false;//标题颜色是否黑色

    /**
     * Message what == 0 loads the current url. onDestroy clears pending messages, so a delayed
     * load cannot reach a destroyed view.
     */
    private Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                webView.loadUrl(url);
            }
        }
    };

    private X5WebviewActivityBinding binding;

    /**
     * A failed parse leaves uri null. hasUrlParam then throws inside its own try and returns
     * false, so extraParams stays unset. The title, source and colour extras come from
     * getIntent(), the activity's current intent, not from the argument.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            Uri uri = null;
            url = intent.getStringExtra("url");
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            if (hasUrlParam(uri, "extra_params")) {
                if (url.contains("#")) {
                    extraParams = UrlParamUtils.parseParams(url).get("extra_params");
                } else {
                    extraParams = uri.getQueryParameter("extra_params");
                }
            }
            fromSource = getIntent().getStringExtra("from");
            localClickFrom = getIntent().getStringExtra("local_click_from");
            title = getIntent().getStringExtra("title");
            titleColorBlack = getIntent().getBooleanExtra("key_title_color_black", false);
        }
    }


    private static String screenDirectionKey = "screenDirection";


    /**
     * The callback can add extras such as "title", "from", "delayTime" or "key_title_color_black"
     * before the activity starts. screenDirection is read with the same '#' rule as the other
     * parameters and logged, and parse errors are swallowed.
     */
    public static void launch(Context packageContext, String url, IntentCallback callback) {
        Logger.log("WebViewTag", "url=" + url);
        Uri uri2;
        String screenOri = "";
        try {
            uri2 = Uri.parse(url);
            if (url.contains("#")) {
                screenOri = UrlParamUtils.parseParams(url).get(screenDirectionKey);
            } else {
                screenOri = uri2.getQueryParameter(screenDirectionKey);
            }
        } catch (Exception e) {
        }
        Logger.log("WebViewTag", "screenOri=" + screenOri);
        Intent intent = new Intent(packageContext, X5WebViewActivity.class);
        intent.putExtra("url", url);
        if (callback != null) {
            callback.callIntent(intent);
        }
        packageContext.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("WebViewTag", "requestCode=" + requestCode + "  ");
        // Only a cancelled result is forwarded to the web view; other result codes get no handling
        // here.
        if (resultCode == Activity.RESULT_CANCELED) {
            webView.onResultCanceled();
        }
    }


    /**
     * Hardware back follows the same history rule as the close button, but leaves through the base
     * class instead of finish().
     */
    @Override
    public void onBackPressed() {
        goBackOrLeave();
    }

    /**
     * Called by the bridge, so a page can show or hide the close button after the URL options were
     * applied.
     */
    @Override
    public void onBackVisibilityChanged(boolean visibility) {
        if (visibility) {
            binding.btnBack.setVisibility(View.VISIBLE);
        } else {
            binding.btnBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that url, fromSource and title are already set when the
        // base class and the rest of this method run.
        readIntent(getIntent());

        Logger.log("WebViewTag", "from==" + fromSource);
        super.onCreate(savedInstanceState);

        // 窗口使用半透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Build.VERSION.SDK is a string; any parse error simply skips the hardware-acceleration
        // flag.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }


        binding = X5WebviewActivityBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        // The view is created in code and added to webViewParent filling it, rather than declared
        // in the layout.
        webView = new X5BaseWebView(this, null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        delayTime = getIntent().getIntExtra("delayTime", 0);

        //添加WebView
        binding.webViewParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.progressBar.setMax(100);
        binding.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progressbar_color));

        binding.title.setText(title);
        ImmersionBar immersionBar;
        // A black title also swaps in the black back icon; otherwise the status bar is set to dark
        // font.
        if (titleColorBlack) {
            binding.title.setTextColor(getResources().getColor(R.color.black));
            binding.backIv.setImageResource(R.drawable.black_back);
            immersionBar = ImmersionBar.with(this);
        } else {
            immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();

        binding.backIv.setOnClickListener((view) -> {
            onBackButtonClick(view);
        });

        webView.setWebViewClient(webViewClient);
        jsBridge = new JsBridge(this, webView, url);
        // The page reaches the bridge as window.JSObj; the bridge also gets the initial url.
        webView.addJavascriptInterface(jsBridge, "JSObj");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, final JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 percent.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // The callback is kept on the web view so a later result, such as the cancel
                // handled in onActivityResult, can answer it; returning true tells the engine the
                // app handles the chooser.
                X5WebViewActivity.this.webView.filePathCallback = filePathCallback;

                return true;
            }
        });


        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);//自适应屏幕
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);


        if (TextUtils.isEmpty(url)) {
            webView.loadUrl("------");
        } else {
            // Options below are parsed only when a URL exists. An empty URL keeps backPage "0" and
            // a visible title bar, and registers no bridge listener.
            if (delayTime > 0) {
                delayHandler.sendEmptyMessageDelayed(0, delayTime);
            } else {
                webView.loadUrl(url);
            }

            try {
                if (url.contains("#")) {
                    HashMap<String, String> hashMap = UrlParamUtils.parseParams(url);
                    backPage = hashMap.get("back_page");
                    // hide_title=1 hides the title bar, and hide_title=2 shows the close button
                    // and also hides the title bar; any other value changes neither.
                    hideTitle = "1".equals(hashMap.get("hide_title"));
                    showBackButton = "2".equals(hashMap.get("hide_title"));
                } else {
                    // If uri is null the exception is caught at the first line, so all three
                    // options keep their defaults.
                    backPage = uri.getQueryParameter("back_page");
                    hideTitle = "1".equals(uri.getQueryParameter("hide_title"));
                    showBackButton = "2".equals(uri.getQueryParameter("hide_title"));
                }
            } catch (Exception e) {
            }

            if (hideTitle) {
                binding.titleBar.setVisibility(View.GONE);
            }
            binding.btnBack.setOnClickListener(this::onCloseButtonClick);
            if (!showBackButton) {
                binding.btnBack.setVisibility(View.GONE);
            } else {
                binding.btnBack.setVisibility(View.VISIBLE);
                binding.titleBar.setVisibility(View.GONE);
            }
            // Lets the bridge reach onBackVisibilityChanged and the user-info register methods.
            jsBridge.setListener(this);
        }


        CookieSyncManager.createInstance(this);
        // Starts the cookie sync manager and syncs its cookies once after setup.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed first, then pending handler messages are removed and the
        // user-info receiver is unregistered, so no late load or broadcast reaches it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        onUserInfoUnregistered();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new URL loads at once, ignoring delayTime, and hide_title and back_page are not
        // parsed again.
        readIntent(intent);
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page gets window.onPause and window.onResume only after turning on the bridge's
        // resumePauseEnabled flag.
        if (jsBridge.resumePauseEnabled) {
            evaluateJs("window.onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jsBridge.resumePauseEnabled) {
            evaluateJs("window.onResume()");
        }
    }

    @Override
    protected String getPageName() {
        return "p_webview";
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * back_page=1 goes back in history even without the bridge flag; otherwise interceptBack
     * decides. For example, with back_page=1 and two pages in history the arrow goes back, and on
     * the first page it finishes.
     */
    private void onBackButtonClick(View view) {
        if (TextUtils.equals("1", backPage) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        if (jsBridge != null && jsBridge.interceptBack) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        finish();
    }

    /**
     * Protected so subclasses can reuse the history-aware back; when history is empty or
     * interception is off, it falls through to default back handling.
     */
    protected void goBackOrLeave() {
        if (jsBridge != null && jsBridge.interceptBack) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }


    /**
     * Same as the title arrow without the back_page check.
     */
    private void onCloseButtonClick(View view) {
        if (jsBridge != null && jsBridge.interceptBack) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        finish();
    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the view from loading that URL; false
     * lets it load normally.
     */
    private DefaultWebViewClient webViewClient = new DefaultWebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.endsWith(".apk") || url.contains(".apk?"))) {
                return true;
            }

            return false;
        }
    };

    /**
     * Each script is wrapped by JsBridge.buildTryCatchScript. API 19 and later use
     * evaluateJavascript and log the result; older versions pass the wrapped text to loadUrl. It
     * does nothing when the web view is null.
     */
    private void evaluateJs(String js) {
        Logger.log("WebViewTag", "webviewLoadJs js=" + js);
        if (webView != null) {
            String tryJs = JsBridge.buildTryCatchScript(js);
            Logger.log("WebViewTag", "webviewLoadJs tryJs js=" + js);
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(tryJs, responseJson -> {
                    Logger.log("WebViewTag", "webviewLoadJs responseJson =" + responseJson);
                });
            } else {
                webView.loadUrl(tryJs);
            }
        }
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // local_click_from is filled from fromSource (the "from" extra), not from the
        // localClickFrom field.
        params.put("target_url", url);
        params.put("local_click_from", fromSource);
        Logger.log("WebViewTag", "getParams  extra_params=" + extraParams);
        // Each JSON key is copied with its string value and can overwrite the two base entries.
        // For example, {"a":"1","target_url":"x"} adds a=1 and replaces target_url. Malformed JSON
        // fails in the constructor, leaving only the base entries.
        if (!TextUtils.isEmpty(extraParams)) {
            try {
                JSONObject jsonObject = new JSONObject(extraParams);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    Logger.log("WebViewTag", "key=" + key + "  value=" + value);
                    params.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * The '#' test uses the url field, not the uri argument. An absent or empty value, or any
     * exception such as a null uri, returns false.
     */
    private boolean hasUrlParam(Uri uri, String name) {
        try {
            String result = "";
            if (url.contains("#")) {
                result = UrlParamUtils.parseParams(url).get(name);
            } else {
                result = uri.getQueryParameter(name);
            }
            Logger.log("WebViewTag---urlContainerParam", "result----" + result);
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Idempotent, because the receiver field is cleared after unregistering. onDestroy calls it
     * too, so a receiver left by the page is always released.
     */
    @Override
    public void onUserInfoUnregistered() {
        if (userInfoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }

    @Override
    public void onUserInfoRegistered() {
        // A second registration while a receiver exists is ignored, so the page never gets
        // duplicate userInfoChange calls.
        if (userInfoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_refresh_user_info_state");
            userInfoReceiver = new UserInfoReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, intentFilter);
        }
    }

    /**
     * Lets launch callers add extras to the intent before the activity starts.
     */
    public interface IntentCallback {
        void callIntent(Intent intent);
    }

}
