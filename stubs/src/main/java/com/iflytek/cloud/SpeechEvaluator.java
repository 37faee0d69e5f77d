// Stands in for iFlytek MSC's SpeechEvaluator (com.iflytek.cloud, pronunciation scoring): nothing is scored here.
// A session ends with the result XML that a test's own setResult(...) gives it; with nothing given, it hears
// nothing and reports the SDK's "no speech" error (10118). Callbacks run on the main looper, as in the SDK.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechEvaluator extends SpeechEngine {
    private static String resultXml;
    private EvaluatorListener listener;

    /** For tests only: the result XML that the next evaluation returns. */
    public static void setResult(String xml) {
        resultXml = xml;
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        return create(new SpeechEvaluator(), initListener);
    }

    public int startEvaluating(String text, String grammar, EvaluatorListener l) {
        listener = l;
        main.post(l::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    /**
     * Unlike the SDK, the audio is dropped unscored; this only reports whether a session is open.
     */
    public boolean writeAudio(byte[] data, int offset, int length) {
        return listener != null;
    }

    public void stopEvaluating() {
        EvaluatorListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        String xml = resultXml;
        resultXml = null;
        main.post(() -> {
            l.onEndOfSpeech();
            if (xml == null) {
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
            } else {
                l.onResult(new EvaluatorResult(xml), true);
            }
        });
    }
}
