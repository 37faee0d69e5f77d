/*
 * Typed get and put helpers over the app's default SharedPreferences file. Each call looks the
 * preferences up again through AppContextHolder's context, and every write is committed
 * asynchronously with apply.
 */
package com.melneza.baseutils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Static access to the app's default SharedPreferences. */
public class SpUtils {
    /**
     * Looked up on each call rather than stored, so it uses whatever context AppContextHolder
     * returns at that moment.
     */
    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }

    public static boolean getBoolean(String key, boolean def) {
        // Returns def when the key is absent; a value stored under the key with another type makes
        // the getter throw ClassCastException, for every getter here.
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and disk in the background, so a following get already sees
        // the value, but a process killed right after may lose it.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    /**
     * Removing an absent key leaves the file unchanged.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
