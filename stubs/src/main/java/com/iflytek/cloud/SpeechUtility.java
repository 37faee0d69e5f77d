// Stands in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): the SDK's one-time setup, which the engines need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    /** As in the SDK, the engines are created only after createUtility, otherwise their factories return null. */
    public static SpeechUtility getUtility() {
        return utility;
    }
}
