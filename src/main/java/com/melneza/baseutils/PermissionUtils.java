package com.melneza.baseutils;

import android.app.Activity;

/** Ad loader; no ad SDK in this build, so loadAd only logs. */
public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The activity argument is not read; only the channel is logged.
     */
    public void loadAd(Activity activity, String channel) {
        Logger.log("PermissionUtils", "loadAd channel=" + channel);
    }
}
