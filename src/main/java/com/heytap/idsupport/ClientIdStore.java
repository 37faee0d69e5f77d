/*
 * Keeps one client ID string in a private SharedPreferences file, opening that file lazily on
 * first use and sharing the handle across all callers and threads. Both accessors call initPrefs
 * first, so either may be called first; getClientId returns null until a value is set.
 */
package com.heytap.idsupport;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientIdStore {
    private static volatile SharedPreferences prefs;
    private static String PREFS_NAME = "e3c9997fed83a974";
    private static String CLIENT_ID_KEY = "clientId";

    private static void initPrefs(Context context) {
        if (prefs == null) {
            synchronized (ClientIdStore.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each opening the file; volatile makes the stored handle visible
                // to other threads.
                if (prefs == null) {
                    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static String getClientId(Context context) {
        initPrefs(context);
        return prefs.getString(CLIENT_ID_KEY, null);
    }

    public static void setClientId(Context context, String clientId) {
        initPrefs(context);
        prefs.edit().putString(CLIENT_ID_KEY, clientId).apply();
    }
}
