/*
 * Static helpers for the report code: a random hex id for each report and the host app's version
 * name.
 */
package com.dalnora.pack.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

public class CommonUtils2 {

    /**
     * get report id ,like uuid
     */
    public static String generateReportId() {
        UUID u = UUID.randomUUID();
        // A UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its four dashes, leaving a
        // 32-character hex string.
        return u.toString().trim().replaceAll("-", "");
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            String pakageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pakageName, 0);
            versionName = pi.versionName;
            // A null or empty version name and any exception during the lookup both yield an empty
            // string.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

}
