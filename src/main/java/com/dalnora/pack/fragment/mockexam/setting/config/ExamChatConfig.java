package com.dalnora.pack.fragment.mockexam.setting.config;

import com.melneza.baseutils.SpUtils;
import com.dalnora.pack.login.UserAccountManager;

/**
 * Per-user settings of the exam chat in SharedPreferences (keys prefixed with the user id, as in
 * ChatSettings), set on ExamTeachSettingActivity. voiceEnabled is true while the exam chat is open,
 * so the speech engine reads the exam voice and speed instead of the free chat's.
 */
public class ExamChatConfig {
    /**
     * Kept in memory only, never stored, so it starts false on each launch.
     */
    public static boolean voiceEnabled = false;

    /**
     * The current user id is read on every call, so each account keeps its own settings and a
     * switch of account is followed.
     */
    private static String key(String name) {
        return UserAccountManager.getInstance().getUserId() + name;
    }

    /** The exam type's two examiner voices; the male one is used when the male voice is chosen. */
    public static void setVoices(String maleVoice, String femaleVoice) {
        SpUtils.putString(key("key_exam_male_voice_id"), maleVoice);
        SpUtils.putString(key("key_exam_female_voice_id"), femaleVoice);
    }

    public static String getVoiceName() {
        // The female voice is used unless the male one is chosen. "siqi" is the fallback when no
        // voice is stored for that choice.
        return SpUtils.getString(key(isMaleVoice() ? "key_exam_male_voice_id" : "key_exam_female_voice_id"), "siqi");
    }

    public static boolean isMaleVoice() {
        return SpUtils.getBoolean(key("key_exam_is_male_voice"), false);
    }

    public static void setMaleVoice(boolean male) {
        SpUtils.putBoolean(key("key_exam_is_male_voice"), male);
    }

    public static void setSpeechSpeed(float speed) {
        SpUtils.putFloat(key("key_exam_speech_speed"), speed);
    }

    public static void setAutoPlayVoice(boolean autoPlay) {
        SpUtils.putBoolean(key("key_exam_auto_play_voice"), autoPlay);
    }

    /** Global translation: each examiner turn is translated as soon as it has been said. Off by default. */
    public static boolean isGlobalTranslate() {
        return SpUtils.getBoolean(key("key_exam_global_translate"), false);
    }

    public static void setGlobalTranslate(boolean translate) {
        SpUtils.putBoolean(key("key_exam_global_translate"), translate);
    }

    public static float getSpeechSpeed() {
        // 1.0 is the NORMAL speed.
        return SpUtils.getFloat(key("key_exam_speech_speed"), 1.0f);
    }

    public static boolean isAutoPlayVoice() {
        // Auto play is on until it is turned off.
        return SpUtils.getBoolean(key("key_exam_auto_play_voice"), true);
    }
}
