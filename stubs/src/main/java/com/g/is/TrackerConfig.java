// Stands in for the tracker SDK's TrackerConfig (com.g.is): events go to the local log only; nothing is sent.
package com.g.is;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TrackerConfig {
    private static final TrackerConfig INSTANCE = new TrackerConfig();
    private TrackerConfigBuilder builder = new TrackerConfigBuilder();

    public static void init(Context context, TrackerConfigBuilder builder) {
        INSTANCE.builder = builder;
    }

    public static TrackerConfig getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, Map<String, String> params) {
        log(eventName, params);
    }

    public void trackLeaveEvent(String eventName, Map<String, String> params) {
        log(eventName, params);
    }

    private void log(String eventName, Map<String, String> params) {
        TrackerListener l = builder.listener;
        Log.d("Tracker", eventName + " " + params + " channel=" + builder.channel + " product=" + builder.productCode
                + (l == null ? "" : " " + l.getUserInfo()));
    }

    public static class TrackerConfigBuilder {
        String channel;
        String productCode;
        String analyticsChannel;
        boolean debug;
        TrackerListener listener;

        public TrackerConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public TrackerConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TrackerConfigBuilder setProductCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public TrackerConfigBuilder setAnalyticsChannel(String analyticsChannel) {
            this.analyticsChannel = analyticsChannel;
            return this;
        }

        public TrackerConfigBuilder setListener(TrackerListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
