/*
 * Routes events to the static CoreLogEngine engine field, which must be set before sendEvent has
 * any effect; addListener collects engines in a list created on first use.
 */
package com.dalnora.pack.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private List<ReportEngine> listeners;

    public static CoreLogEngine engine;

    private ReportManager() {
    }

    public static void addListener(ReportEngine reportEngine) {
        if (INSTANCE != null) {
            if (INSTANCE.listeners == null) {
                INSTANCE.listeners = new ArrayList<>();
            }
            INSTANCE.listeners.add(reportEngine);
        }
    }

    public static void sendEvent(String key, Map<String, String> map) {
        // While engine is null, events are dropped rather than queued.
        if (engine != null) {
            engine.addLog(key, map);
        }
    }

}
