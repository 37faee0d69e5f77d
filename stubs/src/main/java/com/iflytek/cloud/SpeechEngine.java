// Part of the iFlytek MSC stand-ins (com.iflytek.cloud): what the recognizer, the evaluator and the
// synthesizer share, the parameters set on an engine and the main looper that its callbacks run on.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

abstract class SpeechEngine {
    final Map<String, String> params = new HashMap<>();
    final Handler main = new Handler(Looper.getMainLooper());

    /** The engine, or null before SpeechUtility is set up; the init listener hears SUCCESS on the main looper. */
    static <T extends SpeechEngine> T create(T engine, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (initListener != null) {
            engine.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return engine;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }
}
