/*
 * Collects device facts for reports, mostly as strings, from Build, the runtime and Android system
 * services. Sizes come out as raw byte counts and modes as the platform's integer constants, with
 * no units or labels. getTotalRam takes its context from AppContextHolder while the other calls
 * use the caller's.
 */
package com.melneza.baseutils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Device facts for reports, read from Android's APIs. */
public class SystemInfo {
    public static String getCpuInfo() {
        // The hardware name reported by the build, which need not be a CPU model name.
        return Build.HARDWARE;
    }

    public static String getCpuCoreCount() {
        // Processors available to the VM at this moment, which can be fewer than the device has.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, e.g. "4294967296" for 4 GiB.
        return String.valueOf(info.totalMem);
    }

    public static String getTotalCapacity(Context context) {
        // Measures the file system holding the app's private files directory, in bytes;
        // getRemainCapacity uses the same path and reports the bytes free for apps.
        return String.valueOf(new StatFs(context.getFilesDir().getPath()).getTotalBytes());
    }

    public static String getRemainCapacity(Context context) {
        return String.valueOf(new StatFs(context.getFilesDir().getPath()).getAvailableBytes());
    }

    public static String getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. "1080*2340"; these follow the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOperator(Context context) {
        // Name of the operator of the network the device is registered on, not of the SIM.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    public static String getBatteryInfo(Context context) {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
        return String.valueOf(((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static String getRingerMode(Context context) {
        // The ringer mode constant as text: 0 silent, 1 vibrate, 2 normal.
        return String.valueOf(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }
}
