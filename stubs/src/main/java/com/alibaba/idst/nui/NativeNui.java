// Stands in for Alibaba NUI's NativeNui (com.alibaba.idst.nui, cloud TTS over the network): startTts reports the
// start and the end of synthesis on a worker thread, as the SDK's native thread does, and produces no audio.
package com.alibaba.idst.nui;

import java.util.HashMap;
import java.util.Map;

public class NativeNui {
    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
    }

    public String GetVersion() {
        return "stand-in";
    }

    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        return 0;
    }

    public int setparamTts(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public String getparamTts(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int startTts(String priority, String taskId, String text) {
        INativeTtsCallback cb = callback;
        if (cb == null) {
            return -1;
        }
        new Thread(() -> {
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        }, "nui-tts").start();
        return 0;
    }

    public int cancelTts(String taskId) {
        return 0;
    }
}
