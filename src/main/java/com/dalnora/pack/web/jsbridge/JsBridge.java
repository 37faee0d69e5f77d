/*
 * Exposes app functions to JavaScript in a WebView page: navigation, clipboard, login and client
 * info, AES encryption and signing, event tracking, toasts, and back-button settings. Page calls
 * arrive off the main thread, so UI work is posted with runOnUiThread, and the two synchronous
 * queries wrap the WebView call in a FutureTask and block on it. Some page settings are only
 * stored in public fields: the back interception, the back dialog and the resume/pause switch.
 * Back visibility and user-info registration are also pushed to a BridgeListener, which must be
 * supplied through setListener or those notifications are skipped.
 */
package com.dalnora.pack.web.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ChannelUtils;
import com.melneza.baseutils.Logger;
import com.dalnora.pack.HomeActivity;
import com.dalnora.pack.WelcomeActivity;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.CustomerServiceHelper;
import com.dalnora.pack.web.X5WebViewActivity;
import com.g.is.DeviceInfo;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Set by setResumePauseListener: any nonzero argument turns it on.
     */
    public boolean resumePauseEnabled = false;
    /**
     * Set by setInterceptorBack; this class only stores it.
     */
    public boolean interceptBack = false;
    /**
     * Set together with backDialogTitle and backDialogMessage by setShowBackDialog; JSON that
     * fails to parse leaves all three as they were.
     */
    public boolean showBackDialog = false;
    public String backDialogMessage;
    public String backDialogTitle;
    /**
     * True between registerUserInfoListener and unRegisterUserInfoListener.
     */
    public boolean userInfoRegistered = false;
    /**
     * Weakly held so the bridge does not keep the screen alive; get() returns null once the
     * activity is collected, and callers check for that before posting work.
     */
    private WeakReference<Activity> activityRef;

    private BridgeListener bridgeListener;

    /**
     * The URL this screen opened with; isOpenedPageHost compares its host with that of the page
     * now loaded.
     */
    private String pageUrl;
    private WebView webView;

    /**
     * Wraps the script in a javascript: URL that catches errors and sends them to console.warn, so
     * a failing script does not throw. For example, "a()" becomes
     * "javascript:try{a()}catch(e){console.warn(e)}".
     */
    public static String buildTryCatchScript(String js){
        Logger.info("InJavaScriptLocalObj", "buildTryCatchInjectJS js="+js);
        return "javascript:try{" + js + "}catch(e){console.warn(e)}";
    }

    public JsBridge(Activity activity, WebView webView, String pageUrl) {
        activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.pageUrl = pageUrl;
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void backPage() {
        Logger.debug("backPage");
        if (activityRef==null) {
            Logger.debug("backPage normalActivity null");
            return;
        }

        Activity activity = activityRef.get();
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread because WebView history calls must happen there.
                    // With no history left, the whole flow is closed through closePage instead.
                    if (webView!=null){
                        if (webView.canGoBack()){
                            webView.goBack();
                        }else {
                            closePage();
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断是否可以返回上一页
     *
     * @return true：可以返回
     */
    @JavascriptInterface
    public boolean canBack() {
        // The calling thread waits in task.get() until the main thread has run canGoBack. A
        // missing view or activity, or any failure while waiting, gives false.
        Activity activity = activityRef!=null?activityRef.get():null;
        if (webView==null || activity==null) {
            return false;
        }
        FutureTask<Boolean> task = new FutureTask<>(() -> webView.canGoBack());
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回客户端首页接口
     */
    @JavascriptInterface
    public void closePage() {
        if (activityRef==null){
            return;
        }
        // Finishes every activity the account manager lists, then restarts from WelcomeActivity,
        // started from the activity held in activityRef.
        UserAccountManager manager = UserAccountManager.getInstance();
        List<Activity> acitivities = manager.getActivities();
        if(acitivities!=null){
            for (int i=0;i<acitivities.size();i++){
                Activity activity = acitivities.get(i);
                activity.finish();
            }
        }
        Intent mIntent= new Intent(activityRef.get(), WelcomeActivity.class);
        activityRef.get().startActivity(mIntent);
    }

    /**
     * 复制数据到剪切板
     */
    @JavascriptInterface
    public void copyDataToClipboard(String text){
        if (AppContextHolder.getContext()==null){
            return;
        }
        try {
            Logger.info("InJavaScriptLocalObj", "copyDataToClipboard:"+text);
            // Uses the application context, so the copy does not depend on the activity still
            // existing. Any exception is caught, so the page is not told whether the copy worked.
            ClipboardManager cm = (ClipboardManager)AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
               // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        } catch (Exception e) {
        }
    }

    /**
     * 清空登录信息，退出应用
     */
    @JavascriptInterface
    public void exitApp() {
        UserAccountManager accountManager = UserAccountManager.getInstance();
        // Logs out before finishing the activities. System.exit then ends the whole process, so
        // nothing after it runs.
        accountManager.logout(true);

        List<Activity> acitivities = accountManager.getActivities();
        if(acitivities!=null){
            for (int i=0;i<acitivities.size();i++){
                Activity activity = acitivities.get(i);
                activity.finish();
            }
        }
        System.exit(0);
    }

    /**
     * 对数据进行AES解密
     *
     * @param encryptedData AES加密后的数据
     * @return 解密后的数据
     */
    @JavascriptInterface
    public String getAesDncrypData(String encryptedData) {
        // Decrypts only when the loaded page is on the same host as pageUrl; otherwise the page
        // gets null.
        if (!isOpenedPageHost()) {
            return null;
        }
        String decrypt = AesUtils.decrypt(encryptedData);
        Logger.info("getAesDncrypData", "encryptedData="+encryptedData);
        return decrypt;
    }

    /**
     * Whether the page now shown is on the host of the page this screen opened: only that page may
     * decrypt with the app's key.
     */
    private boolean isOpenedPageHost() {
        Activity activity = activityRef!=null?activityRef.get():null;
        if (webView==null || activity==null) {
            return false;
        }
        FutureTask<String> task = new FutureTask<>(() -> webView.getUrl());
        activity.runOnUiThread(task);
        try {
            return Uri.parse(pageUrl).getHost().equals(Uri.parse(task.get()).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 对数据进行AES加密
     *
     * @param data 需要加密的数据
     * @return AES加密后得到的加密数据
     */
    @JavascriptInterface
    public String getAesEncrypData(String data) {
        // Encrypts whatever string the page passes, with no host check, and logs the ciphertext.
        String encrypt = AesUtils.encrypt(data);
        Logger.info("getAesencrypData", "encrypt="+encrypt);
        return  encrypt;
    }

    @JavascriptInterface
    public String getClientInfo(){
        try {
            // A logged-in user gets the full object; otherwise only is_login is sent. Any
            // exception returns the plain string "error", which is not JSON, so the page must
            // check for it before parsing.
            if (UserAccountManager.getInstance().isUserLogin()){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("is_login", "user_login");
                jsonObject.put("nick_name", UserAccountManager.getInstance().getNickname());
                jsonObject.put("user_id", UserAccountManager.getInstance().getUserId());
                jsonObject.put("device_id", DeviceInfo.getDeviceId());
                jsonObject.put("yid", UserAccountManager.getInstance().getYid());
                jsonObject.put("support_statistics", true);
                jsonObject.put("support_video_reward", true);
                jsonObject.put("channel_name", ChannelUtils.getChannelName(AppContextHolder.getContext()));
                jsonObject.put("client_version", DeviceInfo.getVersionName());
                jsonObject.put("package_name", DeviceInfo.getPackageName());
                Logger.info("InJavaScriptLocalObj", "getClientInfo  result="+jsonObject.toString());
                return jsonObject.toString();
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("is_login", "user_not_login");
                return jsonObject.toString();
            }
        } catch (Exception e){
            return "error";
        }
    }

    /**
     * 获取客户端版本号，如果获取失败，则返回-1
     *
     * @return 客户端版本
     */
    @JavascriptInterface
    public int getClientVersion() {
        try {
            String versionName = DeviceInfo.getVersionName();
            // Joins the dot-separated parts into one number: "1.2.3" gives "123", which is 123. A
            // null or non-numeric version name throws, and the method then returns -1.
            final String[] split = versionName.split("[.]");
            String vv="";
            for (int i=0;i<split.length;i++){
                vv += split[i];
            }
            return Integer.valueOf(vv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 用于web页面 et字段，当前时间（秒）加5分钟
     */
    @JavascriptInterface
    public String getEt() {
        // Current time in seconds plus 300. For example, 1,000,000,000,000 ms becomes
        // 1,000,000,000 + 300 = 1,000,000,300.
        return String.valueOf(System.currentTimeMillis() / 1000 + (5 * 60));
    }

    @JavascriptInterface
    public String getNonceStr() {
        // A fresh random UUID in its 36-character string form for each call.
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    @JavascriptInterface
    public String getSignData(String signData, String et, String nonce_str) {
        // Passes the three strings to AesUtils.sign unchanged and returns its result.
        return AesUtils.sign(signData, et, nonce_str);
    }

    /**
     * 前往指定页面
     *
     * {
     *     page:"x5_webview",
     *     url:"http://www.baidu.com",
     *     need_login:true
     * }
     */
    @JavascriptInterface
    public void goToPage(String pageData) {
        Logger.debug("goToPage json="+pageData);

        if (TextUtils.isEmpty(pageData)){
            return;
        }

        try {
            // Malformed JSON throws here; the exception is caught below, so nothing is opened.
            JSONObject json = new JSONObject(pageData);
            final String page = json.optString("page");
            final boolean needLogin = json.optBoolean("need_login");

            Activity activity = activityRef.get();
            if (activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {

                        // The branch runs on the main thread so that an activity can be started.
                        // Of the page values, only "x5_webview" with a non-empty url leads to
                        // action in this method.
                        if ("wallet_balance".equals(page)){

                        } else if ("with_draw_page".equals(page)){

                        } else if ("go_login".equals(page)){

                        } else if ("x5_webview".equals(page)){
                            String url = json.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // The callback receives the launch intent before it is used and
                                // adds delayTime 400 when the intent is not null.
                                X5WebViewActivity.launch(activity, url, new X5WebViewActivity.IntentCallback() {
                                    @Override
                                    public void callIntent(Intent intent) {
                                        if (intent!=null){
                                            intent.putExtra("delayTime", 400);
                                        }
                                    }
                                });
                            }
                        }

                    }});
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToHomeTab() {
        Logger.info("jumpToHomeTab", "----js——call");
        Activity activity = activityRef.get();
        if (activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Opens HomeActivity marked as coming from this screen, then finishes the
                    // current activity.
                    Intent mIntent= new Intent(activity, HomeActivity.class);
                    mIntent.putExtra("from", "jump_home_from_x5");
                    activity.startActivity(mIntent);
                    activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void jumpToMQ() {
        if (activityRef==null){
            return;
        }
        // Opens customer service with the default entry, then records the click as an event with
        // no parameters.
        CustomerServiceHelper.openCustomerService(CustomerServiceHelper.DEFAULT_SERVICE);
        PageTracker.trackEvent("b_click_customer_service", null);
    }

    @JavascriptInterface
    @Deprecated
    public void launchWeixinGZH(String msg) {
        // Copies msg with the legacy setText call, then starts the launcher activity of another
        // package. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
        // context, not an activity.
        ClipboardManager clip = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(msg);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        AppContextHolder.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void logout() {
        // Logs out with the same true argument exitApp uses, but keeps the screens and the process
        // running.
        UserAccountManager.getInstance().logout(true);
    }

    @JavascriptInterface
    public void openRewardVideoAd(final String reward_info, final int is_sign, final String task_id) {
    }

    @JavascriptInterface
    public void openRewardVideoAd1(String is_sign) {
    }

    @JavascriptInterface
    public void openRewardVideoAd2(String is_sign) {
    }

    @JavascriptInterface
    public void registerUserInfoListener() {
        Logger.info("InJavaScriptLocalObj", "registerUserInfoListener");
        // The flag is set before the listener is told, so a listener that reads userInfoRegistered
        // already sees true.
        userInfoRegistered=true;
        if (bridgeListener!=null){
            bridgeListener.onUserInfoRegistered();
        }
    }

    @JavascriptInterface
    public void setBackVisible(final boolean visible) {

        if (activityRef==null){
            return;
        }
        Activity activity = activityRef.get();
        if (activity!=null){
            // Forwarded on the main thread so the listener can change views directly.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (bridgeListener!=null){
                        bridgeListener.onBackVisibilityChanged(visible);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void setInterceptorBack(boolean enabled) {
        Logger.info("InJavaScriptLocalObj", "setInterceptorBack listener="+enabled);
        interceptBack = enabled;
    }

    @JavascriptInterface
    public void setOnRewardAdListener() {
        Logger.info("InJavaScriptLocalObj", "setOnRewardAdListener");

    }

    @JavascriptInterface
    public void setResumePauseListener(int pauseListener) {
        Logger.info("InJavaScriptLocalObj", "setResumePauseListener listener="+pauseListener);
        // Takes an int rather than a boolean: 0 disables, and any other value, such as 1 or -1,
        // enables.
        this.resumePauseEnabled = pauseListener!=0;

    }

    @JavascriptInterface
    public void setShowBackDialog(String json) {

        try {
            JSONObject object = new JSONObject(json);
            // Missing keys fall back to defaults: no "isShow" means false, and no "title" or "msg"
            // means an empty string.
            this.showBackDialog = object.optBoolean("isShow", false);
            this.backDialogTitle = object.optString("title", "");
            this.backDialogMessage = object.optString("msg", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The last toast shown. It is touched only on the main thread and is kept so that a new toast
     * cancels the one still on screen.
     */
    private Toast toast;

    @JavascriptInterface
    public void showToast(String content, boolean isLong) {
        try {
            // The page calls in on its own thread; a toast needs the main thread.
            activityRef.get().runOnUiThread(() -> {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(activityRef.get(),
                        content, isLong ? Toast.LENGTH_LONG
                                : Toast.LENGTH_SHORT);
                toast.show();
            });
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void startMQ(String eventName) {
    }

    @JavascriptInterface
    public void startMQ(String eventId, String eventName) {
    }

    @JavascriptInterface
    public void statistics(String json) {
        Logger.info("InJavaScriptLocalObj", "statistics json="+json);

        try {
            JSONObject object = new JSONObject(json);
            // A missing event_name comes back as an empty string from optString and is tracked as
            // such.
            final String event_name = object.optString("event_name");
            final boolean need_td_upload = object.optBoolean("need_td_upload");
            final JSONObject param = object.optJSONObject("param");

            HashMap<String, String> trackParam=new HashMap<>();
            if (param!=null){
                final Iterator<String> iterator = param.keys();
                while (iterator.hasNext()){
                    String k = iterator.next();
                    // getString turns non-string values into text, so {"n":3} is tracked as "n" ->
                    // "3". A nested null in the JSON makes getString throw, and the whole event is
                    // dropped.
                    String v = param.getString(k);
                    trackParam.put(k, v);
                }
            }
            PageTracker.trackEvent(event_name, trackParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void unRegisterUserInfoListener() {
        Logger.info("InJavaScriptLocalObj", "registerUserInfoListener");
        // Clears the flag before notifying, matching the order in registerUserInfoListener.
        userInfoRegistered=false;
        if (bridgeListener!=null){
            bridgeListener.onUserInfoUnregistered();
        }

    }

    @JavascriptInterface
    public void updateAccount() {

    }

    public void setListener(BridgeListener listener) {
        // Replaces any earlier listener. Passing null makes the later notifications skip their
        // callbacks.
        bridgeListener = listener;
    }

}
