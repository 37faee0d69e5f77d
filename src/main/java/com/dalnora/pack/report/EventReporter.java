/*
 * Named wrappers that each build the parameter map for one business event and pass it to
 * ReportManager.sendEvent, which forwards it to the core log engine once one is set.
 */
package com.dalnora.pack.report;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    /**
     * 激活数上报
     */
    public static void reportActivate() {
        // The map is empty, so the log carries only the event name plus the shared device and
        // account fields.
        Map<String, String> map = new HashMap<>();
        ReportManager.sendEvent("activate", map);
    }

    /**
     * 注册上报
     */
    public static void reportRegister() {
        Map<String, String> map = new HashMap<>();
        ReportManager.sendEvent("register", map);
    }

    /**
     * 进入页面
     */
    public static void reportEntryPage(String page_id) {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", page_id);
        ReportManager.sendEvent("b_entry_page", map);
    }

    /**
     * 注册完成
     */
    public static void reportRegistrationComplete(String user_id, int code) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id",user_id);
        // The int code becomes text, e.g. 200 becomes "200", since the map holds strings only.
        map.put("code",code+"");
        ReportManager.sendEvent("complete_registration", map);
    }

    /**
     * 离开页面
     * @param duration 页面停留时长
     */
    public static void reportLeavePage(String page_id, long duration) {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", page_id);
        map.put("duration", String.valueOf(duration));
        ReportManager.sendEvent("b_leave_page", map);
    }

    /**
     *支付成功上报
     */
    public static void reportPayment(Map<String,String> params) {
        // The caller's map is passed unchanged; null is accepted because CoreLogEngine.addLog
        // skips the parameter loop for a null map.
        ReportManager.sendEvent("payment_success", params);
    }
}
