// Stands in for the tracker SDK's DeviceIdHelper (com.g.is): keeps the app context and the device id, which is
// made once from Settings.Secure.ANDROID_ID (a random UUID when there is none) and kept in SharedPreferences.
package com.g.is;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdHelper {
    static Context context;
    private static String deviceId;

    public static void init(Context context) {
        DeviceIdHelper.context = context.getApplicationContext();
    }

    static synchronized String getDeviceId() {
        if (deviceId == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("g_is_device", Context.MODE_PRIVATE);
            deviceId = sp.getString("device_id", null);
            if (deviceId == null) {
                String androidId = DeviceInfo.getAndroidId();
                deviceId = androidId.isEmpty() ? UUID.randomUUID().toString()
                        : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                sp.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId == null ? "" : deviceId;
    }
}
