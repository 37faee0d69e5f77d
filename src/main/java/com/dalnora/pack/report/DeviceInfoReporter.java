/*
 * Adds a fixed set of device, app, network and account fields to an SLS log before it is queued.
 * CoreLogEngine.addLog calls it for each event after writing the event's own fields, so core
 * events share the same context. Values come from static helpers and the app context held by
 * AppContextHolder.
 */
package com.dalnora.pack.report;

import android.os.Build;

import com.aliyun.sls.android.producer.Log;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ChannelUtils;
import com.melneza.baseutils.OaidHelper;
import com.melneza.baseutils.SystemInfo;
import com.dalnora.pack.login.UserAccountManager;
import com.g.is.DeviceInfo;
import com.g.is.NetworkUtils;

public class DeviceInfoReporter {

    /**
     * 发送设备信息
     */
    public static void reportDeviceInfo(Log log,boolean isDebug){
        // All fields are written inside one try block, so if a helper throws, the fields after it
        // are left out and the log keeps only those already written.
        try {
            // is_test carries the engine's debug flag as the text true or false.
            log.putContent("is_test", String.valueOf(isDebug));
            // report_id and event_id each call generateReportId separately, so the two hold
            // different random values on the same log.
            log.putContent("report_id", CommonUtils2.generateReportId());
            log.putContent("mac_addr", DeviceInfo.getMacAddress());
            log.putContent("version_name", CommonUtils2.getAppVersionName(AppContextHolder.getContext()));
            log.putContent("channel_name", ChannelUtils.getChannel(AppContextHolder.getContext()));
            log.putContent("phone_model", DeviceInfo.getModel());
            log.putContent("phone_brand", DeviceInfo.getBrand());
            log.putContent("phone_manufacturer", DeviceInfo.getBrand());
            log.putContent("system_version", Build.VERSION.RELEASE);
            log.putContent("cpu_info", SystemInfo.getCpuInfo());
            log.putContent("cpu_core_num", SystemInfo.getCpuCoreCount());
            log.putContent("total_ram", SystemInfo.getTotalRam());
            log.putContent("total_capacity", SystemInfo.getTotalCapacity(AppContextHolder.getContext()));
            log.putContent("remain_capacity", SystemInfo.getRemainCapacity(AppContextHolder.getContext()));
            log.putContent("display_metrics", SystemInfo.getDisplayMetrics(AppContextHolder.getContext()));
            log.putContent("wifi_mac_addr", DeviceInfo.getMacAddress());
            log.putContent("operator", String.valueOf(SystemInfo.getOperator(AppContextHolder.getContext())));
            log.putContent("network", NetworkUtils.getNetworkType(AppContextHolder.getContext()));
            log.putContent("android_id", DeviceInfo.getAndroidId());
            log.putContent("device_id", DeviceInfo.getDeviceId());
            log.putContent("oaid", OaidHelper.getInstance().getOaid());
            log.putContent("event_id", CommonUtils2.generateReportId());
            log.putContent("package_name", AppContextHolder.getContext().getPackageName());
            // system_time becomes text by concatenation with an empty string.
            log.putContent("system_time", "" + SystemInfo.getSystemTime());
            log.putContent("battery_br", SystemInfo.getBatteryInfo(AppContextHolder.getContext()));
            log.putContent("ringer_mode", SystemInfo.getRingerMode(AppContextHolder.getContext()));
            // Account fields are read from the UserAccountManager singleton when the event is
            // added, so each log reflects the account state at that moment.
            log.putContent("user_id", UserAccountManager.getInstance().getUserId());
            log.putContent("gender", UserAccountManager.getInstance().getGender());
            log.putContent("create_time", UserAccountManager.createTime);
            log.putContent("yid", UserAccountManager.getInstance().getYid());
            log.putContent("is_travel", UserAccountManager.getInstance().isTourist());
        }catch (Exception e){}
    }

}
