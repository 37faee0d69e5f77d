// Stands in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud, cloud TTS): it reports the start and the end
// of speaking on the main looper, as the SDK does, and produces no audio.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        if (l != null) {
            main.post(() -> {
                l.onSpeakBegin();
                l.onSpeakProgress(100, 0, text.length());
                l.onCompleted(null);
            });
        }
        return ErrorCode.SUCCESS;
    }
}
