// Stands in for the tracker SDK's DeviceInfo (com.g.is): the device's ids and names, read from Android's APIs.
package com.g.is;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

public class DeviceInfo {
    public static String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }

    public static String getAndroidId() {
        if (DeviceIdHelper.context == null) {
            return "";
        }
        String id = Settings.Secure.getString(DeviceIdHelper.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The wlan0 hardware address; Android's placeholder when the system hides it. */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }

    public static String getPackageName() {
        return DeviceIdHelper.context == null ? "" : DeviceIdHelper.context.getPackageName();
    }

    public static String getVersionName() {
        try {
            return DeviceIdHelper.context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }
}
