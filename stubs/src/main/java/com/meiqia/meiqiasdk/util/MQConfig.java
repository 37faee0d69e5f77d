// Stands in for Meiqia's MQConfig (com.meiqia.meiqiasdk.util, customer-service chat SDK): there is no Meiqia
// service here, so init answers onFailure on the main looper and contacts nothing.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, "no Meiqia service in this build"));
        }
    }
}
