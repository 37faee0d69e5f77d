/*
 * Keeps app-wide static settings and two fire-and-forget network calls that read and update them.
 * The page address fields are fixed strings that each carry the package name as a query parameter.
 * requestConfig counts its own calls in preferences and tracks an event before posting. On a
 * success response it overwrites encryptEnabled, the client config and the stored review mode.
 * reportPrivacyPolicy reads encryptEnabled, so reports sent before a config response arrives use
 * the default of true.
 */
package com.dalnora.pack.config;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.report.EventReporter;
import com.dalnora.pack.report.PageTracker;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoteConfig {
    private static final String logTag = RemoteConfig.class.getSimpleName();

    public static String userUrl = "https://pages.app.example/user?package_name=com.zalnodex.easytalk";
    public static String privacyUrl = "https://pages.app.example/private?package_name=com.zalnodex.easytalk";
    public static String h5TestLogoutUrl = "http://h5.app.example/h5/test/index.html#/is_log_out";
    public static String h5OnlineLogoutUrl = "http://h5.app.example/h5/online/index.html#/is_log_out";
    public static String addUrl = "https://pages.app.example/addedt?package_name=com.zalnodex.easytalk";
    public static String helpCenterUrl = "https://pages.app.example/help_center?package_name=com.zalnodex.easytalk";

    /**
     * Fallback written under key_reviewing when a successful config response has no "reviewing"
     * field.
     */
    public static int mode = 1;

    //上报数据是否加密，由配置接口的 is_encrypt 更新
    public static boolean encryptEnabled = true;

    /**
     * An empty value means nothing is reported for that slot; the two slots are checked and posted
     * independently.
     */
    public static String reportPolicyUrl = "";
    public static String reportPolicyUrlAlt = "";

    /**
     * Sends each non-empty policy address as its own request, so setting both slots produces two
     * posts. The JSON body {"url": address} goes under business_data, encrypted with AesUtils only
     * while encryptEnabled is true. Both success and error results are discarded.
     */
    public static void reportPrivacyPolicy() {
        if (!reportPolicyUrl.equals("")) {
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("url", reportPolicyUrl);
            // With encryptEnabled false the parameter is the plain JSON text, for example
            // {"url":"..."}.
            String content = encryptEnabled ? AesUtils.encrypt(new Gson().toJson(objectMap)) : new Gson().toJson(objectMap);
            RetrofitHttpManager.post("https://api.app.example/report_privacy_policy")
                    .params("business_data", content)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // do nothing
                        }

                        @Override
                        public void onSuccess(String t) {
                        }
                    });
        }
        // Not an else branch, so the second address is sent whether or not the first one was.
        if (!reportPolicyUrlAlt.equals("")) {
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("url", reportPolicyUrlAlt);
            String content = encryptEnabled ? AesUtils.encrypt(new Gson().toJson(objectMap)) : new Gson().toJson(objectMap);
            RetrofitHttpManager.post("https://api.app.example/report_privacy_policy")
                    .params("business_data", content)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // do nothing
                        }

                        @Override
                        public void onSuccess(String t) {
                        }
                    });
        }
    }

    public static void requestConfig() {
        Logger.d("MiitHelper", "start request config");
        HashMap<String, String> simpleReport = new HashMap<>();
        // Current time in milliseconds since the epoch, sent as text with the tracking event.
        simpleReport.put("request_config", String.valueOf(System.currentTimeMillis()));
        //记录第几次请求配置
        int getCnt = SpUtils.getInt("key_request_config", 1);
        // The count defaults to 1 when the key is unset, so the first call reports 1 and stores 2.
        simpleReport.put("get_count", String.valueOf(getCnt));
        PageTracker.trackEvent("u_request_config", simpleReport);
        // Incremented before the request is sent, so calls whose request later fails are counted
        // too.
        SpUtils.putInt("key_request_config", (getCnt+1));

        RetrofitHttpManager.post("https://api.app.example/config")
                .execute(new SimpleCallBack<String>() {
                    // Failures change no setting, but the call counter has already been advanced.
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // A response that is not JSON, has no data object, or, when code is 1, has
                        // no h5_url_conf object throws before any field is assigned; the empty
                        // catch then drops the response and leaves every setting unchanged.
                        try {
                            Logger.d(logTag, "requestConfig=" + t);
                            JSONObject object = new JSONObject(t);
                            int code = object.optInt("code");
                            JSONObject jsonObject = object.optJSONObject("data");
                            JSONObject conf = jsonObject.optJSONObject("h5_url_conf");
                            // Only code 1 applies settings; any other code leaves encryption,
                            // activation, the client config and the review mode untouched.
                            if (code == 1) {
                                boolean activate = conf.optBoolean("activate");
                                // optBoolean yields false for a missing key, so a successful
                                // response without is_encrypt switches later reports to plain
                                // JSON.
                                encryptEnabled = jsonObject.optBoolean("is_encrypt");
                                // Home reads the client config; the review mode is read at the next start.
                                BaseApplication.reviewKeyValue = jsonObject.optString("client_conf");
                                // When "reviewing" is missing, mode (1) is stored instead.
                                SpUtils.putInt("key_reviewing", jsonObject.optInt("reviewing", mode));
                                // Activation is reported only after the settings above have been
                                // applied.
                                if (activate) {
                                    EventReporter.reportActivate();
                                }
                            }

                        } catch (Exception e) {
                        }

                    }

                });

    }

    public static boolean toastFlag = false;
}
