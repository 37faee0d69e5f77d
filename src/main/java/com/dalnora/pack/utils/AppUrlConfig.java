/*
 * Static getters for service ids and page addresses. The page getters read the RemoteConfig fields
 * on every call, so they return whatever those fields hold at that moment. This includes any value
 * set after startup.
 */
package com.dalnora.pack.utils;

import com.dalnora.pack.config.RemoteConfig;

/**
 * The app's service ids and page addresses. The ids of the outside services (WeChat, Meiqia,
 * Bugly, iFlytek, the tracker) are issued to the maker and are not in this source: they are empty.
 */
public class AppUrlConfig {
    public static String getWxAppId() { return ""; }

    public static String getMeiqiaAppKey() { return ""; }

    public static String getBuglyAppId() { return ""; }

    public static String getIflytekAppId() { return ""; }

    public static String getProductCode() { return ""; }

    public static String getAnalyticsChannel() { return ""; }

    /** The privacy policy page. */
    public static String getPrivacyPolicyUrl() { return RemoteConfig.privacyUrl; }

    /** The user agreement page. */
    public static String getUserAgreementUrl() { return RemoteConfig.userUrl; }

    /** The account deletion page. */
    public static String getAccountDeletionUrl() { return RemoteConfig.h5OnlineLogoutUrl; }
}
