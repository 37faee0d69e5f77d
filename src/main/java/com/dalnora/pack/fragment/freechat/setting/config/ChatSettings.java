/*
 * Stores the free-chat settings for the signed-in user through SpUtils, prefixing every key with
 * the user id from UserAccountManager so each account keeps its own values. When nothing is
 * stored, reads return fixed defaults: speed 1.0f, auto-vague off, text input on, auto-play on,
 * and a preset voice id. Four setters save the value and then notify the single static listener if
 * one is registered. setVoiceId only saves.
 */
package com.dalnora.pack.fragment.freechat.setting.config;

import com.melneza.baseutils.SpUtils;
import com.dalnora.pack.login.UserAccountManager;

public class ChatSettings {

    /**
     * Holds one subscriber at a time. setListener replaces any earlier one, and after
     * clearListener the setters only save.
     */
    private static SettingsListener listener;

    public static float getSpeechSpeed() {
        // The user id is joined to the key with no separator. Under Java string rules, a null id
        // would become the text "null" at the start of the key.
        String userId = UserAccountManager.getInstance().getUserId();
        return SpUtils.getFloat(userId + "key_speech_speed", 1.0f);
    }

    public static void setAutoVagueText(boolean isAutoVague) {
        String userId = UserAccountManager.getInstance().getUserId();
        SpUtils.putBoolean(userId + "key_is_Auto_Vague_Text", isAutoVague);
        // Saving happens before the callback, so a listener that reads the setting back through
        // the getter sees the new value.
        if (listener != null) {
            listener.onAutoVagueTextChanged(isAutoVague);
        }
    }

    public static boolean isAutoVagueText() {
        String userId = UserAccountManager.getInstance().getUserId();
        return SpUtils.getBoolean(userId + "key_is_Auto_Vague_Text", false);
    }

    public static void setInputEnabled(boolean enable) {
        String userId = UserAccountManager.getInstance().getUserId();
        SpUtils.putBoolean(userId + "key_is_Enable_Input_Text", enable);
        if (listener != null) {
            listener.onInputEnabledChanged(enable);
        }
    }

    public static boolean isAutoPlayVoice() {
        String userId = UserAccountManager.getInstance().getUserId();
        return SpUtils.getBoolean(userId + "key_is_auto_play_voice", true);
    }

    public static boolean isInputEnabled() {
        String userId = UserAccountManager.getInstance().getUserId();
        return SpUtils.getBoolean(userId + "key_is_Enable_Input_Text", true);
    }

    public static void clearListener() {
        listener = null;
    }

    /**
     * Takes any float. The settings screen passes only SpeechSpeed values, and refreshSpeedButtons() treats
     * anything else as very slow.
     */
    public static void setSpeechSpeed(float speed) {
        String userId = UserAccountManager.getInstance().getUserId();
        SpUtils.putFloat(userId + "key_speech_speed", speed);
        if (listener != null) {
            listener.onSpeechSpeedChanged(speed);
        }
    }

    public static void setListener(SettingsListener listener) {
        ChatSettings.listener = listener;
    }

    /**
     * Unlike the other setters this one notifies nobody, so a change shows up only when
     * getVoiceId() is read again.
     */
    public static void setVoiceId(String voiceId) {
        String userId = UserAccountManager.getInstance().getUserId();
        SpUtils.putString(userId + "key_aliyun_voice_id", voiceId);
    }

    public static void setAutoPlayVoice(boolean isAutoPlay) {
        String userId = UserAccountManager.getInstance().getUserId();
        SpUtils.putBoolean(userId + "key_is_auto_play_voice", isAutoPlay);
        if (listener != null) {
            listener.onAutoPlayVoiceChanged(isAutoPlay);
        }
    }

    public static String getVoiceId() {
        String userId = UserAccountManager.getInstance().getUserId();
        return SpUtils.getString(userId + "key_aliyun_voice_id", "siqi");
    }

    public interface SettingsListener {
        void onSpeechSpeedChanged(float speed);

        void onAutoVagueTextChanged(boolean isAutoVague);

        void onInputEnabledChanged(boolean enable);

        void onAutoPlayVoiceChanged(boolean isAutoPlay);
    }
}
