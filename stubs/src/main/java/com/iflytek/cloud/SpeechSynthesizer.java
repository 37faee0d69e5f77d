// Stands in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud, cloud TTS): it reports the start and the end
// of speaking on the main looper, as the SDK does, and produces no audio.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechEngine {
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return create(new SpeechSynthesizer(), initListener);
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        if (l != null) {
            // Unlike the SDK, onBufferProgress never comes.
            main.post(() -> {
                l.onSpeakBegin();
                l.onSpeakProgress(100, 0, text.length());
                l.onCompleted(null);
            });
        }
        return ErrorCode.SUCCESS;
    }
}
