package com.dalnora.pack.utils;

import android.content.Context;
import android.content.Intent;

import com.melneza.baseutils.AppContextHolder;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

/**
 * Opens the Meiqia customer service chat.
 */
public class CustomerServiceHelper {
    /** The default service: Meiqia's own routing, no fixed agent or group. */
    public static final String DEFAULT_SERVICE = "";

    public static void openCustomerService(String service) {
        Context context = AppContextHolder.getContext();
        Intent intent = new MQIntentBuilder(context).build();
        // An activity started from the application context rather than from an activity needs a
        // new task, or Android refuses to start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
