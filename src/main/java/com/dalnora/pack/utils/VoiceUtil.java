/*
 * Drives three speech SDK engines held in static fields and shared listeners. handleTouch starts
 * recognition on a press and stops it on release; the recognizer listener gathers result text in
 * resultBuffer and posts it over EventBus on the final chunk. startEvaluation then scores a stored
 * audio file by writing its bytes to the evaluator. Its listener passes a positive score to
 * VoiceScoreUtils. initSdk creates the SDK utility once, skipped on first launch, and the
 * permission helpers ask for microphone access.
 */
package com.dalnora.pack.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melneza.baseutils.Logger;
import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.permission.PermissionRequest;
import com.dalnora.pack.BaseApplication;
import com.dalnora.pack.fragment.chat.stub.ChatStubOne;
import com.dalnora.pack.fragment.mockexam.utils.VoiceScoreUtils;
import com.dalnora.pack.message.ChatMessageEvent;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.evaluate.ResultParser;
import com.dalnora.pack.utils.evaluate.ScoreResult;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Static wrapper for speech evaluation, recognition and synthesis; initEngines must run before any other
 * call or the engines are null.
 */
public class VoiceUtil {
    private static SpeechEvaluator evaluator;
    private static SpeechRecognizer recognizer;
    private static SpeechSynthesizer synthesizer;
    private static RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {

        }

        @Override
        public void onError(SpeechError error) {

        }

    };
    /**
     * Cleared on each press in handleTouch and appended on each recognizer result, so the posted
     * text covers one press only.
     */
    private static StringBuffer resultBuffer = new StringBuffer();
    private static RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // showTip only writes to the log; no message reaches the user.
            showTip("当前正在说话，音量大小 = " + volume + " 返回音频数据 = " + data.length);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("XfUtil", results.getResultString());
            // Every chunk, including the last, is appended in arrival order before the last-chunk
            // check.
            resultBuffer.append(results.getResultString());
            Log.e("XfUtil", "onResult000000000000000: " + results.getResultString());
            // The event is posted once per session, carrying the whole buffer rather than just
            // this chunk.
            if (isLast) {
                Log.e("XfUtil", "onResult11111111111111: " + results.getResultString());
                EventBus.getDefault().post(new ChatMessageEvent(ChatMessageEvent.SOUND_SUCCESS_CALL_BACK, resultBuffer.toString()));
                PageTracker.trackEvent("u_xf_recogn", null);
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("XfUtil", "onError " + error.getPlainDescription(true));
            showTip(error.getPlainDescription(true));
            // With no speech captured, an empty string goes out through the same success event so
            // subscribers still get a completion; other errors post nothing.
            if(error.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) { //没有说话
                EventBus.getDefault().post(new ChatMessageEvent(ChatMessageEvent.SOUND_SUCCESS_CALL_BACK, ""));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * Set once the SDK utility exists, so initSdk creates it at most once per process.
     */
    private static boolean utilityCreated = false;

    /**
     * Checked by hasDeniedPermission and requested by static2dynamicPermissions; adding an entry
     * changes both.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    private static EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d("XfUtil", "evaluator result :" + isLast);

            // Intermediate results are ignored; only the final result is parsed and tracked.
            if (isLast) {
                PageTracker.trackEvent("u_xf_score", null);
                String resultBuilder = "" + result.getResultString();
                showTip("评测结束" + resultBuilder);
                // An empty result is not parsed; a null parse or a score of zero or less leaves
                // VoiceScoreUtils unchanged.
                if (!TextUtils.isEmpty(resultBuilder)) {
                    ScoreResult scoreResult = new ResultParser().parse(resultBuilder);
                    if (scoreResult != null && scoreResult.score > 0.0f) {
                        VoiceScoreUtils.getInstance().setScore(scoreResult.score);
                    }
                    if (scoreResult != null) {
                        Logger.d("debugingo-result", scoreResult.text +"," + scoreResult.score);
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Any evaluator error cancels the pending sentence evaluation in VoiceScoreUtils
            // before anything is logged.
            VoiceScoreUtils.getInstance().cancelSentenceEvaluate();
            if (error != null) {
                showTip("error:" + error.getErrorCode() + "," + error.getErrorDescription());
            } else {
                Log.d("XfUtil", "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("XfUtil", "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("XfUtil", "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            showTip("当前音量：" + volume);
            Log.d("XfUtil", "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Sets the evaluator for English (en_us) sentence reading with utf-8 text, and names ise.wav
     * in the app's external msc directory as its audio path. Uses the static evaluator, so it must
     * run after createEvaluator.
     */
    private static void configureEvaluator() {
        evaluator.setParameter("ent","en_vip");
        String SUBJECT = "ise";
        evaluator.setParameter("subject", SUBJECT );
        String PLEV = "0";
        evaluator.setParameter("plev", PLEV);
        String ISE_UNITE = "1";
        evaluator.setParameter("ise_unite", ISE_UNITE );
        String RST = "entirety";
        evaluator.setParameter( "rst", RST );
        String EXTRA_ABILITY = "syll_phone_err_msg;pitch;multi_dimension";
        evaluator.setParameter("extra_ability", EXTRA_ABILITY );
        String LANGUAGE = "en_us";
        evaluator.setParameter("language", LANGUAGE );
        String CATEGORY = "read_sentence";
        evaluator.setParameter("category", CATEGORY );
        String TEXT_ENCODING = "utf-8";
        evaluator.setParameter( "text_encoding", TEXT_ENCODING);

        String audioSave = "ise.wav";
        String AUE_FORMAT = "opus";
        String AUDIO_FORMAT = "wav";

        evaluator.setParameter("aue", AUE_FORMAT);
        evaluator.setParameter("audio_format", AUDIO_FORMAT);
        // getExternalFilesDir can return null when shared storage is unavailable, in which case
        // this line throws.
        String DERIS_DATA_PATH = BaseApplication.getContext().getExternalFilesDir("msc").getAbsolutePath() + "/"+ audioSave;
        evaluator.setParameter("ise_audio_path", DERIS_DATA_PATH);

        //音频不由 SDK 录制，而是通过 writeAudio 写入
        evaluator.setParameter("audio_source", "-1");

    }

    /**
     * Creates each engine and configures it at once; the configure helpers read the static fields,
     * so each create must come before its configure. The init listeners only log the code, and
     * configuration does not wait for them.
     */
    public static void initEngines(Context context) {
        evaluator = SpeechEvaluator.createEvaluator(context, null);
        configureEvaluator();

        synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d("XfUtil", "InitListener init() code = " + code);
            }
        });
        configureSynthesizer(context);

        recognizer =  SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d("XfUtil", "InitListener init() code = " + code);
            }
        });
        configureRecognizer(context);
    }

    private static void configureSynthesizer(Context context) {
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        //设置使用云端引擎
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置合成结果是否回调，可选值：1（回调），0（不回调）
        synthesizer.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
        //发音人取自本地保存的设置
        String voiceName = SpUtils.getString("voice_name", "xiaoyan");
        // Read from preferences only here, so a changed voice_name takes effect on the next
        // initEngines call.
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        synthesizer.setParameter(SpeechConstant.PITCH, "50");
        synthesizer.setParameter(SpeechConstant.VOLUME, "50");
        // 3 is Android's music stream constant.
        synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
        synthesizer.setParameter("request_audio_focus", "false");
        //设置音频保存格式
        String audioFormat = "pcm";
        String audioSave = "tts.pcm";
        synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, audioFormat);
        //设置音频保存路径
        String DERIS_DATA_PATH = context.getExternalFilesDir("msc").getAbsolutePath() + "/"+ audioSave;
        // Synthesized audio is saved to tts.pcm in the app's external msc directory.
        synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, DERIS_DATA_PATH);
    }

    public static void speak(String text, SynthesizerListener listener) {
        // Fails with a null synthesizer if initEngines has not run.
        synthesizer.startSpeaking(text, listener);
    }

    private static void showTip(String info) {
        Log.e("XfUtil", "showTip: " + info);
    }

    //判断是否拒绝权限
    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    //判断是否拒绝权限
    public static boolean hasDeniedPermission(Context context) {
        // Returns true at the first denied permission and false only when all are granted.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void configureRecognizer(Context context) {
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        //设置使用云端引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE,"plain");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Reads the language back from the engine right after setting it and logs it.
        Log.e("XfUtil", "last language:" + recognizer.getParameter(SpeechConstant.LANGUAGE));
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        String DERIS_DATA_PATH = context.getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav";
        // The recognizer saves to iat.wav, the same file name startEvaluation later reads.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, DERIS_DATA_PATH);
    }

    /**
     * Only press and release are handled; any other action, ACTION_CANCEL included, is ignored.
     */
    public static void handleTouch(MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //语音开始
            resultBuffer.setLength(0);
            // The buffer was cleared just before, so text from an earlier press is never posted
            // again.
            int ret = recognizer.startListening(recognizerListener);
            String result = "";
            if (ret != ErrorCode.SUCCESS) {
                result = "听写失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案";
            } else {
                // The chat event is posted only when listening actually started.
                EventBus.getDefault().post(new ChatStubOne());
                result = "请开始说话";
            }
            showTip(result);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //语音结束
            recognizer.stopListening();
        }
    }

    /**
     * Accepts a Fragment or an Activity; any other object requests nothing. Uses request code 111.
     */
    public static void static2dynamicPermissions(Object object) {
        PermissionRequest mPermissionRequest = null;
        if(object instanceof Fragment) mPermissionRequest = PermissionRequest.with((Fragment) object);
        else if(object instanceof Activity) mPermissionRequest = PermissionRequest.with((Activity) object);
        if(mPermissionRequest != null) mPermissionRequest.requestCode(111).permissions(permissions).request();
    }

    /**
     * Both public helpers request the same permissions through static2dynamicPermissions.
     */
    public static void requestPermission(Fragment fragment) { static2dynamicPermissions(fragment); }

    public static void requestRecordPermission(Fragment fragment) { static2dynamicPermissions(fragment); }

    public static void initSdk(Context context) {
        // is_first_enter defaults to true, so on first launch, or while it stays true, no utility
        // is created.
        if(!SpUtils.getBoolean("is_first_enter", true) && !utilityCreated) {
            SpeechUtility.createUtility(context, SpeechConstant.APPID +"=" + AppUrlConfig.getIflytekAppId());
            utilityCreated = true;
        }
    }

    /**
     * str is the text to score against. If starting fails, nothing beyond a log line happens.
     */
    public static void startEvaluation(String str) {
        int ret = evaluator.startEvaluating(str, null, evaluatorListener);
        if (ret != ErrorCode.SUCCESS) {
            showTip("识别失败,错误码：" + ret);
        } else {
            showTip("开始识别");
            // Reads iat.wav by name; when it cannot be read, no audio is written and
            // stopEvaluating is not called.
            byte[] pcmData = AudioFileReader.readBytes(BaseApplication.getContext(), "iat.wav");
            if (pcmData != null) {
                try {
                    new Thread();
                    // Pauses the calling thread for 100 ms after starting evaluation and before
                    // audio is written.
                    Thread.sleep(100);
                } catch(InterruptedException e) {
                    Log.d("XfUtil", "InterruptedException :" + e);
                }
                // 写入音频数据
                evaluator.writeAudio(pcmData, 0, pcmData.length);
                // 结束评测并等待结果返回
                evaluator.stopEvaluating();
            }
        }
    }
}
