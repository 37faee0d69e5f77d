/*
 * Wraps one static iFlytek dictation session that is shared by every caller, so only one answer
 * can be recorded at a time. init configures the recognizer once. start clears the shared text
 * buffer, points the saved audio at the given path and begins listening. stop ends the capture,
 * and the static listener then joins the partial results and posts them on EventBus. start and
 * stop do nothing until init has built a recognizer.
 */
package com.dalnora.pack.fragment.mockexam.examdigalhuman.helper;

import android.content.Context;
import android.os.Bundle;

import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.utils.VoiceUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import org.greenrobot.eventbus.EventBus;

/**
 * Records the answers of the digital-human exam: dictation as in VoiceUtil, with the recording saved at the
 * path that start gets. The recognised text comes back as ChatMessageEvent(1), empty when nothing was heard.
 */
public class AudioRecorder {
    private static SpeechRecognizer recognizer;
    /**
     * Shared by every session and written only by the listener; start empties it so text from an
     * earlier answer never prefixes the next one.
     */
    private static final StringBuffer resultBuffer = new StringBuffer();
    private static final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results come in pieces, and each piece is appended until the last one arrives.
            resultBuffer.append(results.getResultString());
            if (isLast) {
                EventBus.getDefault().post(new ChatMessageEvent(ChatMessageEvent.SOUND_SUCCESS_CALL_BACK, resultBuffer.toString()));
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Posts the same event type as a success, with empty text, so a subscriber waiting on
            // SOUND_SUCCESS_CALL_BACK always gets exactly one reply per session.
            EventBus.getDefault().post(new ChatMessageEvent(ChatMessageEvent.SOUND_SUCCESS_CALL_BACK, ""));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /** The engines exist only once the speech SDK is set up (VoiceUtil.initSdk); until then this does nothing. */
    public static void init(Context context) {
        if (SpeechUtility.getUtility() == null) {
            return;
        }
        // the scoring engine of VoiceScoreUtils
        VoiceUtil.initEngines(context);
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // Plain results are appended as text, with no JSON to parse out.
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        // Both values are in milliseconds, so ten seconds of silence before or after speech ends
        // the session.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
        // Sets the format of the file written to ASR_AUDIO_PATH in start.
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
    }

    public static void start(String path) {
        if (recognizer != null) {
            resultBuffer.setLength(0);
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, path);
            recognizer.startListening(listener);
        }
    }

    public static void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public static void release() {
        // After this, start and stop do nothing until init runs again.
        recognizer = null;
    }
}
