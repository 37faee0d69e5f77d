/*
 * Reads the install channel from the app's manifest meta-data entry CHANNEL and returns "official"
 * when the entry, the whole meta-data bundle or the lookup itself fails.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Channel from the manifest meta-data "CHANNEL", "official" when absent. */
public class ChannelUtils {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. A purely numeric value is
            // stored as an integer in the bundle, so getString yields null and "official" is
            // returned.
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null ? "official" : channel;
        } catch (Exception e) {
            return "official";
        }
    }

    public static String getChannelName(Context context) {
        return getChannel(context);
    }
}
