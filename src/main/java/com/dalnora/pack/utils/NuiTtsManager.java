/*
 * Drives a single, process-wide native text-to-speech engine and plays the audio it synthesizes
 * through one shared AudioPlayer. init copies model assets, builds a JSON user context from a
 * fetched token and the device id, and initializes the engine with a callback. That callback
 * writes each synthesized PCM buffer into the player and maps engine start, end, pause, resume and
 * error events onto player actions. speak stores the caller's listener, picks the voice and speed
 * from the exam config or the chat settings, and starts synthesis. stop clears the listener and
 * halts both the engine and the player. All state is static, so only the most recently registered
 * listener receives playback events.
 */
package com.dalnora.pack.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.dalnora.pack.fragment.freechat.setting.config.ChatSettings;
import com.dalnora.pack.fragment.mockexam.setting.config.ExamChatConfig;
import com.dalnora.pack.utils.alisound.AliyunTokenProvider;
import com.dalnora.pack.utils.alisound.AudioPlayer;
import com.dalnora.pack.utils.alisound.PlaybackListener;
import com.g.is.DeviceInfo;

import java.io.OutputStream;

public class NuiTtsManager {
    private static NativeNui nativeNui = new NativeNui(Constants.ModeType.MODE_TTS);
    private static String workPath;
    /**
     * Set to true only when initEngine returns 0. A failed asset copy or a non-zero engine result
     * leaves it false.
     */
    public static boolean initialized = false;
    private static NuiTtsManager instance;

    private NuiTtsManager() {

    }

    public static NuiTtsManager getInstance() {
        if (instance == null) {
            instance = new NuiTtsManager();
        }
        return instance;
    }

    /**
     * Returns "" when building the JSON throws JSONException, and the engine then receives an
     * empty context. Only whether the result is empty is logged, never its contents.
     */
    private static String genUserContext(String workPath) {
        String userContext = "";
        try {
            JSONObject tokenObject = AliyunTokenProvider.getToken();
            JSONObject context = new JSONObject();
            context.put("app_key", tokenObject.getString("app_key"));
            context.put("token", tokenObject.getString("token"));
            context.put("device_id", DeviceInfo.getDeviceId());
            context.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            context.put("workspace", workPath);
            context.put("mode_type", "2");
            userContext = context.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 不输出包含 token 的内容
        Log.i("debuginfo-NiuTtInit", "UserContext generated, empty: " + userContext.isEmpty());
        return userContext;
    }

    private static OutputStream outputStream = null;
    /**
     * onPlayOver reads playbackListener at the moment it fires, so a listener cleared by stop() is
     * not notified once buffered audio drains.
     */
    private static AudioPlayer audioPlayer = new AudioPlayer(new PlaybackListener() {
        @Override
        public void onPlayStart() {
            Log.i("debuginfo-NiuTtInit", "start play");
        }

        @Override
        public void onPlayOver() {
            if (playbackListener != null) {
                playbackListener.onPlayOver();
            }
            Log.i("debuginfo-NiuTtInit", "play over");
        }
    });


    public static void init(Context context) {
        String workPath = CommonUtils.getModelPath(context);
        Log.i("debuginfo-NiuTtInit", "workpath = " + workPath);
        NuiTtsManager.workPath = workPath;
        // The engine needs its model files copied into workPath before initialization, so init
        // stops early, and initialized stays false, when the copy fails.
        if (!CommonUtils.copyAssetsData(context)) {
            Log.i("debuginfo-NiuTtInit", "copy assets failed");
            return;
        }
        Log.i("debuginfo-NiuTtInit", "copy assets data done");
        Log.i("debuginfo-NiuTtInit", "current sdk version: " + nativeNui.GetVersion());
        int ret = NuiTtsManager.initEngine(workPath);
        if (ret == 0) {
            initialized = true;
        } else {
            Log.e("debuginfo-NiuTtInit", "init failed");
        }
    }


    private static int initEngine(String workPath) {
        String genUserContext = genUserContext(workPath);
        int ret = nativeNui.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(TtsEvent ttsEvent, String taskId, int ret) {
                Log.i("debuginfo-NiuTtInit", "tts event:" + ttsEvent + " task id " + taskId + " ret " + ret);
                // TTS_EVENT_START starts the player and notifies the listener's onPlayStart. The
                // matching onPlayOver comes later from the player, once playback has drained.
                if (ttsEvent == TtsEvent.TTS_EVENT_START) {
                    audioPlayer.start();
                    if (playbackListener != null) {
                        playbackListener.onPlayStart();
                    }
                    Log.i("debuginfo-NiuTtInit", "start play");
                } else if (ttsEvent == TtsEvent.TTS_EVENT_END) {
                    Log.i("debuginfo-NiuTtInit", "play end");
                    audioPlayer.finish(true);
                } else if (ttsEvent == TtsEvent.TTS_EVENT_PAUSE) {
                    audioPlayer.pause();
                    Log.i("debuginfo-NiuTtInit", "play pause");
                } else if (ttsEvent == TtsEvent.TTS_EVENT_RESUME) {
                    audioPlayer.start();
                } else if (ttsEvent == TtsEvent.TTS_EVENT_ERROR) {
                    // On an engine error the player is finished and onPlayOver is sent straight
                    // away, so a waiting caller is not left hanging.
                    audioPlayer.finish(true);
                    if (playbackListener != null) {
                        playbackListener.onPlayOver();
                    }
                    Log.e("debuginfo-NiuTtInit", "TTS_EVENT_ERROR error_code:" + ret + " errmsg:" + nativeNui.getparamTts("error_msg"));
                }
            }

            @Override
            public void onTtsDataCallback(String s, int i, byte[] bytes) {
                // Because enable_subtitle is set to "1", the string argument can carry text info
                // alongside the audio. It is only logged here, while every non-empty byte buffer
                // is queued into the player.
                if (s.length() > 0) {
                    Log.i("debuginfo-NiuTtInit", "info: " + s);
                }
                if (bytes.length > 0) {
                    audioPlayer.write(bytes);
                    Log.i("debuginfo-NiuTtInit", "write:" + bytes.length);
                }
            }

            @Override
            public void onTtsVolCallback(int i) {
                Log.i("debuginfo-NiuTtInit", "tts vol " + i);
            }
        }, genUserContext, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // Even when initialization fails, the parameters below are still applied and the player is
        // still initialized; the non-zero result only reaches init through the return value.
        if (ret != 0) {
            Log.i("debuginfo-NiuTtInit", "create failed");
        }
        // 设置发音人
        nativeNui.setparamTts("font_name", "siqi");
        // 设置采样率
        nativeNui.setparamTts("sample_rate", "16000");
        // 设置合成语速
        nativeNui.setparamTts("speed_level", "1");
        // The player's rate must match the sample_rate set above (16000). A mismatch would play
        // the audio at the wrong pitch and speed.
        audioPlayer.init(16000);
        nativeNui.setparamTts("enable_subtitle", "1");
        // This overrides the speed_level of "1" set a few lines earlier with the saved chat speed;
        // speak then sets it again on every call.
        nativeNui.setparamTts("speed_level", String.valueOf(ChatSettings.getSpeechSpeed()));
        return ret;
    }

    /**
     * Cancels synthesis and stops the local player; both are needed because audio already buffered
     * would keep playing. The listener is dropped so a late callback starts nothing.
     */
    public void stop() {
        playbackListener = null;
        nativeNui.cancelTts("");
        audioPlayer.stop();
    }

    private static TtsPlaybackListener playbackListener;

    /**
     * The listener replaces any previous one. Because the engine is shared, only the latest caller
     * hears onPlayStart and onPlayOver.
     */
    public void speak(String text, TtsPlaybackListener listener) {
        playbackListener = listener;
        // When exam voice is enabled, the speed and voice come from ExamChatConfig. Otherwise they
        // come from ChatSettings. Both are set before every call, so a settings change takes
        // effect on the next utterance.
        if (ExamChatConfig.voiceEnabled) {
            nativeNui.setparamTts("speed_level", String.valueOf(ExamChatConfig.getSpeechSpeed()));
            nativeNui.setparamTts("font_name", ExamChatConfig.getVoiceName());
        } else {
            nativeNui.setparamTts("speed_level", String.valueOf(ChatSettings.getSpeechSpeed()));
            nativeNui.setparamTts("font_name", ChatSettings.getVoiceId());
        }
        nativeNui.startTts("1", "", text);
    }

    public interface TtsPlaybackListener {
        void onPlayOver();

        void onPlayStart();
    }

}
