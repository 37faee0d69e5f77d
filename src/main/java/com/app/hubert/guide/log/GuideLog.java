package com.app.hubert.guide.log;

/**
 * All log calls are no-ops.
 */
public class GuideLog {

    public static void logVerbose(String content) {
    }

    public static void logError(String content) {
    }

    /**
     * Callers still build the argument string even though nothing is written.
     */
    public static void logDebug(String content) {
    }
}
