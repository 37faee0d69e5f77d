/*
 * Sends page entry, page leave and generic events through the TrackerConfig tracker, tagging each
 * with device id, tourist flag, user id and gender. initSdk must run first: it builds and
 * initialises the tracker, installs a listener that reads the static oaid, deviceId and
 * userInfoJson fields, and records a launch event. While the stored is_first_enter flag is true,
 * which is its default, page entry and leave calls are ignored and trackEvent instead appends the
 * event to a JSON list stored under key_tracker_cache in shared preferences.
 */
package com.dalnora.pack.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ChannelUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.TaskRunner;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.g.is.DeviceInfo;
import com.g.is.TrackerConfig;
import com.g.is.TrackerListener;
import com.g.is.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>page show tracking</p>
 */
public class PageTracker {

    /**
     * oaid, deviceId and userInfoJson are read by the listener each time the tracker asks, so
     * values set after initSdk still reach it.
     */
    private static String oaid;
    public static void setOaid(String oaid){
        PageTracker.oaid = oaid;
    }
    private static String deviceId;
    private static String userInfoJson;

    public static void setUserInfoJson(String userInfoJson) {
        PageTracker.userInfoJson = userInfoJson;
    }

    /**
     * Callers must pass a non-null map for these fields to reach the event: for null, they go into
     * a new local map that is not returned.
     */
    private static void addCommonParams(Map<String, String> params){
        if (params == null){
            params = new HashMap<>();
        }
        params.put("device_id", DeviceInfo.getDeviceId());
        params.put("is_travel", "" + UserAccountManager.getInstance().isTourist());
        params.put("user_id", UserAccountManager.getInstance().getUserId());
        params.put("gender", UserAccountManager.getInstance().getGender());
    }

    /**
     * params must be non-null here, because act_page is put into it after addCommonParams.
     */
    public static void onPageEntry(String actPage, Map<String, String> params) {
        //第一次安装，App启动后不能立马调用页面进入页面的方法。
        if (SpUtils.getBoolean("is_first_enter", true)){
            return;
        }
        addCommonParams(params);
        params.put("act_page", actPage);
        TrackerConfig.getInstance().trackEvent("b_entry_page", params);
        Logger.d("ReportBoxTracker", "eventName=" + "b_entry_page" + " act_page=" + actPage);
    }

    public static void onPageLeave(String actPage, Map<String, String> params) {
        //第一次安装，App启动后不能立马调用页面进入页面的方法。
        if (SpUtils.getBoolean("is_first_enter", true)){
            return;
        }
        addCommonParams(params);
        params.put("act_page", actPage);
        // Leave events go through trackLeaveEvent rather than trackEvent.
        TrackerConfig.getInstance().trackLeaveEvent("b_leave_page", params);
        Logger.d("ReportBoxTracker", "eventName=" + "b_leave_page" + " act_page=" + actPage);
    }


    public static void initSdk() {
        TrackerConfig.TrackerConfigBuilder builder = new TrackerConfig.TrackerConfigBuilder()
            .setChannel(ChannelUtils.getChannel(AppContextHolder.getContext()))
            .setDebug(false)
            .setProductCode(AppUrlConfig.getProductCode())
            .setAnalyticsChannel(AppUrlConfig.getAnalyticsChannel())
            .setListener(new TrackerListener() {
                @Override
                public String getOaid() {
                    return PageTracker.oaid;
                }

                @Override
                public String getDeviceId() {
                    return PageTracker.deviceId;
                }

                @Override
                public UserInfo getUserInfo() {
                    return UserInfo.fromJson(PageTracker.userInfoJson);
                }
            });

        // The tracker is initialised before the launch event below, so trackEvent can reach
        // TrackerConfig.getInstance() once the first-launch flag is cleared.
        TrackerConfig.init(AppContextHolder.getContext(), builder);

        Map<String, String> params = new HashMap<>();
        params.put("to_page", "p_splash");
        // Launch is recorded with to_page p_splash; on a first launch it goes to the preference
        // cache instead of the tracker.
        PageTracker.trackEvent("b_launch_app",params);
    }


    public static void trackEvent(final String eventName, final Map<String, String> params){
        //第一次安装，App启动后不能立马调用页面进入页面的方法。
        boolean isFirstEnter = SpUtils.getBoolean("is_first_enter", true);

        Logger.d("AppReportEngine",""+ isFirstEnter);
        if (isFirstEnter) {
            // cache the event until the first launch is over
            TaskRunner.newThread("tracker_cache", new Runnable() {
                @Override
                public void run() {
                    String saveString = SpUtils.getString("key_tracker_cache","");
                    List<String> saveValue = new ArrayList<>();
                    if (!TextUtils.isEmpty(saveString)){
                        // The stored value is a JSON array of strings, each one a serialised event
                        // entry, so each element is kept in its string form.
                        JSONArray array = JSONArray.parseArray(saveString);
                        for (int i = 0; i < array.size(); i++) {
                            saveValue.add(array.get(i).toString());
                        }
                    }

                    Map<String,String> item = new HashMap<>();
                    item.put("event_name",eventName);
                    // params is nested as a JSON string, e.g.
                    // {"event_name":"b_launch_app","params":"{\"to_page\":\"p_splash\"}"}; common
                    // fields are not added while caching.
                    item.put("params",JSON.toJSONString(params));

                    saveValue.add(JSON.toJSONString(item));

                    String saveJson = JSON.toJSONString(saveValue);
                    Logger.d("saveString",saveJson);
                    SpUtils.putString("key_tracker_cache",saveJson);
                }
            }).start();
        }else {
            try {
                // A null map is replaced here, so unlike onPageEntry this path accepts null
                // params.
                Map<String, String> map = params;
                if (map == null){
                    map = new HashMap<>();
                }
                Logger.d("ReportBoxTracker", "eventName= " + eventName);
                addCommonParams(map);
                TrackerConfig.getInstance().trackEvent(eventName, map);
            } catch (Exception e) {
                // Any failure while tagging or tracking is logged with its message and dropped.
                Logger.d("ReportBoxTracker", "error=" + e.getMessage());
            }
        }
    }
}
