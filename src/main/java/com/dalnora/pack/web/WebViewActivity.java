/*
 * Shows a web page in an in-code WebView: start() puts the target URL into an intent, and onCreate
 * reads it with other extras, configures the view and loads the URL at once or after a delay
 * through urlLoadHandler. Options such as back_page and hide_title come from the URL: from
 * UrlParamParser when it contains '#', otherwise from the query string. The jsBridge flags decide
 * whether back presses walk page history and whether lifecycle and user-info events reach page
 * JavaScript through loadJavascript. onDestroy releases the view, pending messages and the refresh
 * receiver.
 */
package com.dalnora.pack.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.UrlParamParser;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.X5WebviewActivityBinding;
import com.dalnora.pack.web.jsbridge.BridgeListener;
import com.dalnora.pack.web.jsbridge.JsBridge;
import com.gyf.immersionbar.ImmersionBar;
import com.zalnodex.easytalk.R;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WebViewActivity extends AppBaseActivity implements BridgeListener {
    /**
     * Name of the URL parameter that start() looks up and logs.
     */
    private static String screenDirectionKey = "screenDirection";
    protected String url = null;
    /**
     * Starts at "0"; onCreate overwrites it with the back_page parameter, which becomes null when
     * absent, and only "1" makes the back arrow step back in page history.
     */
    private String backPage = "0";
    private String fromSource = "";
    private String localClickFrom = "";
    private String title = "";
    protected WebView webView;
    private final Handler mainHandler = new Handler();
    private RefreshReceiver refreshReceiver;
    /**
     * 是否隐藏标题
     */
    public boolean hideTitle = false;
    /**
     * 是否隐藏标签，显示关闭按钮
     */
    public boolean showCloseButton = false;
    protected JsBridge jsBridge;
    private String updateAccount = "0";
    private View topBar;
    /**
     * Taken from the delayTime extra; a positive value defers the first load by that many
     * milliseconds.
     */
    private int loadDelay = 0; // 延迟加载时间(ms)，默认为0
    /**
     * JSON object text from the extra_params URL parameter; buildPageParams copies each of its
     * keys into the page parameters.
     */
    private String extraParams;
    private String urlPrefix;
    private boolean titleColorBlack = false;
    private String extraValue = "";
    private X5WebviewActivityBinding binding;
    /**
     * Lets callers of start() add extras such as title, from or delayTime before the activity is
     * launched.
     */
    public interface IntentConfigurer {
        void configureIntent(Intent intent);
    }

    /**
     * Handles only message 0, which onCreate posts with loadDelay, and loads whatever url holds
     * when the message arrives.
     */
    private Handler urlLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                webView.loadUrl(url);
            }
        }
    };

    /**
     * 返回
     */
    private void handleBackClick(View view) {
        // Checked first: with back_page "1" and history available, the arrow steps back and hides
        // the top bar instead of leaving.
        if (TextUtils.equals("1", backPage) && webView != null && webView.canGoBack()) { // 返回上一页
            webView.goBack();
            hideTopBar();
            return;
        }
        // Otherwise the page can claim the back arrow through jsBridge.interceptBack, again only
        // while there is history to go back to.
        if (jsBridge != null && jsBridge.interceptBack && webView != null && webView.canGoBack()) { // js拦截,前往上页
            webView.goBack();
            return;
        }
        finish(); // 否则退出该页面
    }

    /**
     * If parsing throws, uri stays null; hasUrlParam then catches the resulting exception for a
     * URL without '#' and returns false, so extraParams is left unchanged.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            if (hasUrlParam(uri, "extra_params")) {
                // A URL containing '#' goes through UrlParamParser, because the Uri query lookup
                // only covers the part before the fragment marker.
                if (url.contains("#")) {
                    extraParams = UrlParamParser.parse(url).get("extra_params");
                } else {
                    extraParams = uri.getQueryParameter("extra_params");
                }
            }

            fromSource = getIntent().getStringExtra("from");
            localClickFrom = getIntent().getStringExtra("local_click_from");
            urlPrefix = getIntent().getStringExtra("url_prefix");
            title = getIntent().getStringExtra("title");
            titleColorBlack = getIntent().getBooleanExtra("key_title_color_black", false);
        }
    }

    /**
     * No-op while topBar is null or already hidden.
     */
    private void hideTopBar() {
        if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * If looking up screenDirection throws, the exception is swallowed, screenOri stays empty and
     * the activity is still started with the URL as its url extra.
     */
    public static void start(Context context, String url, IntentConfigurer configurer) {
        Logger.log("WebViewTag", "url=" + url);
        Uri uri = null;
        String screenOri = "";
        try {
            uri = Uri.parse(url);
            if (url.contains("#")) {
                HashMap<String, String> params = UrlParamParser.parse(url);
                screenOri = params.get(screenDirectionKey);
            } else {
                screenOri = uri.getQueryParameter(screenDirectionKey);
            }
        } catch (Exception e) {
        }
        Logger.log("WebViewTag", "screenOri=" + screenOri);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // The configurer runs last, so it can add extras or overwrite the url extra.
        if (configurer != null) {
            configurer.configureIntent(intent);
        }
        context.startActivity(intent);
    }

    /**
     * Close button: unlike the back arrow it ignores back_page, going back only when the page
     * intercepts back and otherwise finishing.
     */
    private void handleCloseClick(View view) {
        if (jsBridge != null && jsBridge.interceptBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so every later step here already sees url, title,
        // fromSource and titleColorBlack.
        readIntentExtras(getIntent());
        Logger.log("WebViewTag", "from==" + fromSource);
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        try { // 开启硬件加速
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {
        }

        // uri stays null on a parse failure; the later query lookups then throw inside their catch
        // and the option fields keep their defaults.
        Uri uri = null;
        try {
            uri = Uri.parse(this.url);
        } catch (Exception e) {
        }

        binding = X5WebviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The WebView is built in code and added to webViewParent so that it fills the parent.
        webView = new WebView(this, null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        loadDelay = getIntent().getIntExtra("delayTime", 0);

        binding.webViewParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.progressBar.setMax(100);
        binding.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progressbar_color));
        binding.title.setText(title);

        // A black title also switches the back arrow to the dark icon and uses the default status
        // bar setup; otherwise the status bar gets dark font.
        if (titleColorBlack) {
            binding.title.setTextColor(getResources().getColor(R.color.black));
            binding.backIv.setImageResource(R.drawable.black_back);
            ImmersionBar.with(this).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        }
        binding.backIv.setOnClickListener(this::handleBackClick);

        final WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true); // 是否可访问原文件系统，默认允许
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 网页设置的排版
        settings.setSupportZoom(false); // 禁止缩放
        settings.setBuiltInZoomControls(false); // 关闭内置缩放控件
        settings.setDisplayZoomControls(false); // 不显示缩放按钮
        settings.setUseWideViewPort(true); // 支持viewport
        settings.setSupportMultipleWindows(false); // 不支持多窗口
        settings.setAppCacheEnabled(true); // 启用APP缓存
        settings.setDomStorageEnabled(true); // 启用dom存储API
        settings.setJavaScriptEnabled(true); // 启用js
        settings.setGeolocationEnabled(true); // 启用地理定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE); // 设置缓存的大小
        settings.setAppCachePath(this.getDir("appcache", 0).getPath()); // 设置APP Cache的存放目录
        settings.setDatabasePath(this.getDir("databases", 0).getPath()); // 设置数据库路径
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath()); // 指定地理定位数据库存储路径
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 按需启用插件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式

        webView.setWebViewClient(new WebViewClient() {
            /**
             * SSL证书错误时不做处理
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            }
        });

        // An empty or null url loads a fixed address and skips option parsing, so the close button
        // gets no listener and keeps its layout visibility.
        if (TextUtils.isEmpty(this.url)) {
            webView.loadUrl("------");
        } else {
            if (loadDelay > 0) {
                urlLoadHandler.sendEmptyMessageDelayed(0, loadDelay);
            } else {
                webView.loadUrl(url);
            }

            // Options are read after the load has started; hide_title "1" hides the title bar,
            // while "2" shows the close button and hides the title bar instead.
            try {
                if (this.url.contains("#")) {
                    HashMap<String, String> params = UrlParamParser.parse(this.url);
                    backPage = params.get("back_page");
                    updateAccount = params.get("update_account");
                    hideTitle = "1".equals(params.get("hide_title"));
                    showCloseButton = "2".equals(params.get("hide_title"));
                } else {
                    backPage = uri.getQueryParameter("back_page");
                    updateAccount = uri.getQueryParameter("update_account");
                    hideTitle = "1".equals(uri.getQueryParameter("hide_title"));
                    showCloseButton = "2".equals(uri.getQueryParameter("hide_title"));
                }
            } catch (Exception e) {
            }
            if (hideTitle) {
                binding.titleBar.setVisibility(View.GONE);
            }
            binding.btnBack.setOnClickListener(this::handleCloseClick);
            if (!showCloseButton) {
                binding.btnBack.setVisibility(View.GONE);
            } else {
                binding.btnBack.setVisibility(View.VISIBLE);
                binding.titleBar.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Delegates to goBackOrLeave so the hardware back key follows the same interceptBack rule
        // as the close button.
        goBackOrLeave();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending messages keeps a delayed load from reaching the destroyed WebView,
        // and the refresh receiver is unregistered last.
        if (null != webView) {
            webView.destroy();
        }
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        urlLoadHandler.removeCallbacksAndMessages(null);
        onUserInfoUnregistered();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads in the existing WebView with no delay; loadDelay and the URL options set in
        // onCreate are not read again.
        readIntentExtras(intent);
        hideTopBar();
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is told about pause and resume only when jsBridge enables it; loadJavascript
        // wraps each call through JsBridge.buildTryCatchScript.
        if (jsBridge != null && jsBridge.resumePauseEnabled) {
            loadJavascript("window.onPause()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jsBridge != null && jsBridge.resumePauseEnabled) {
            loadJavascript("window.onResume()");
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * With interceptBack set and history available the page goes back; otherwise the base class
     * back handling runs.
     */
    protected void goBackOrLeave() {
        if (jsBridge != null && jsBridge.interceptBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackVisibilityChanged(boolean visible) {
        // Bridge callback that shows or hides the close button.
        binding.btnBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageStateChanged(boolean isCustomTitle, HashMap<String, String> pageParams) {
        // Appends this page's name to localClickFrom, so "home" becomes "home,p_webview" in the
        // given map; nothing changes when the map is null or localClickFrom is empty.
        if (pageParams != null) {
            if (!TextUtils.isEmpty(localClickFrom)) {
                pageParams.put("local_click_from", localClickFrom + "," + this.getPageName());
            }
        }
    }

    @Override
    public void onUserInfoRegistered() {
        // The null check keeps repeated calls from registering a second receiver;
        // onUserInfoUnregistered undoes the registration and clears the field.
        if (refreshReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_refresh_user_info_state");
            refreshReceiver = new RefreshReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        // Begins with target_url and local_click_from, then copies every key of the extra_params
        // JSON, which may overwrite those two; for example {"a":"1"} adds a=1. Text that is not
        // valid JSON leaves just the two base entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_url", url);
        params.put("local_click_from", fromSource);
        Logger.log("WebViewTag", "getParams  extra_params=" + extraParams);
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

    @Override
    public void onUserInfoUnregistered() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast reaches the page only when jsBridge reports userInfoRegistered.
            if (TextUtils.equals("action_refresh_user_info_state", intent.getAction())) {
                if (jsBridge != null && jsBridge.userInfoRegistered) {
                    loadJavascript("window.userInfoChange()");
                }
            }
        }
    }

    /**
     * Picks the path by the url field rather than uri; any exception, such as a null uri for a URL
     * without '#', gives false, as does an empty or missing value.
     */
    private boolean hasUrlParam(Uri uri, String paramName) {
        try {
            String result;
            if (url.contains("#")) {
                HashMap<String, String> params = UrlParamParser.parse(url);
                result = params.get(paramName);
            } else {
                result = uri.getQueryParameter(paramName);
            }
            Logger.log("WebViewTag---urlContainerParam", "result----" + result);
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing while webView is null; from KitKat on the wrapped script runs through
     * evaluateJavascript with its result only logged, while older versions hand it to loadUrl.
     */
    private void loadJavascript(String js) {
        Logger.log("WebViewTag", "webviewLoadJs js=" + js);
        if (webView != null) {
            final String tryJs = JsBridge.buildTryCatchScript(js); // 包装成try catch
            Logger.log("WebViewTag", "webviewLoadJs tryJs js=" + js);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { // 通过ValueCallback接收js执行后的返回值
                webView.evaluateJavascript(tryJs, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object responseJson) {
                        Logger.log("WebViewTag", "webviewLoadJs responseJson =" + responseJson);
                    }
                });
            } else {
                webView.loadUrl(tryJs);
            }
        }
    }

    @Override
    protected String getPageName() {
        // Name used in page parameters, appended to localClickFrom by onPageStateChanged.
        return "p_webview";
    }

}
