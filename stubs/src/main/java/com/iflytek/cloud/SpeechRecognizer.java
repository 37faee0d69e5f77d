// Stands in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud, cloud dictation). There is no microphone here:
// a session hears only what a test's own setHeard(...) gives it; with nothing given, the SDK's "no speech"
// error (10118) reaches onError. Callbacks run on the main looper, as in the SDK. A heard session saves its
// recording at ASR_AUDIO_PATH as the SDK does: half a second of silence, 16 kHz mono 16-bit WAV.
package com.iflytek.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechRecognizer extends SpeechEngine {
    private static String heard;
    private final Runnable end = this::endSession;
    private RecognizerListener listener;

    /** For tests only: the text that the next listening session hears. */
    public static void setHeard(String text) {
        heard = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return create(new SpeechRecognizer(), initListener);
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener l) {
        main.removeCallbacks(end);
        listener = l;
        main.post(l::onBeginOfSpeech);
        String bos = params.get(SpeechConstant.VAD_BOS);
        // Unlike the SDK, a session always lasts the VAD_BOS wait (5000 ms if unset), heard or
        // not; VAD_EOS is never read.
        main.postDelayed(end, bos == null ? 5000 : Long.parseLong(bos));
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        main.removeCallbacks(end);
        main.post(end);
    }

    private void endSession() {
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        String text = heard;
        heard = null;
        l.onEndOfSpeech();
        if (text == null) {
            l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
        } else {
            saveRecording(params.get(SpeechConstant.ASR_AUDIO_PATH));
            l.onResult(new RecognizerResult(text), true);
        }
    }

    private static void saveRecording(String path) {
        if (path == null) {
            return;
        }
        int data = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        } catch (IOException ignored) {
        }
    }
}
