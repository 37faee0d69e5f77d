/*
 * Stores a session id per page type in the session table. saveSession reads the current value
 * through getSessionId to choose between inserting a row and updating the existing ones.
 * deleteSession removes every row of a page type, so the next save inserts again.
 */
package com.dalnora.pack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class SessionDao {
    private Context context;
    public SessionDao(Context context) {
        this.context = context;
    }

    public void deleteSession(String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        db.delete(ChatDbHelper.SESSION_TABLE, ChatDbHelper.COL_PAGE_TYPE + "=?", new String[]{chatType});
    }

    /**
     * Returns an empty string when no row matches. When one page type has several rows, the value
     * from the last row read wins.
     */
    public String getSessionId(String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ChatDbHelper.SESSION_TABLE + " WHERE " + ChatDbHelper.COL_PAGE_TYPE + "=?", new String[]{String.valueOf(chatType)});
        String sessionId = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sessionId = cursor.getString(cursor.getColumnIndex(ChatDbHelper.COL_SESSION_ID));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return sessionId;
    }

    public void saveSession(String sessionId, String chatType) {
        String session = getSessionId(chatType);
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        ContentValues values = new ContentValues();
        // An empty result means no usable id is stored, so a row is inserted. Otherwise every row
        // of this page type is overwritten with the new id.
        boolean isSessionEmpty = TextUtils.isEmpty(session);
        values.put(ChatDbHelper.COL_SESSION_ID, sessionId);
        values.put(ChatDbHelper.COL_PAGE_TYPE, chatType);
        if (isSessionEmpty) {
            db.insert(ChatDbHelper.SESSION_TABLE, null, values);
        } else {
            db.update(ChatDbHelper.SESSION_TABLE, values, ChatDbHelper.COL_PAGE_TYPE + "=?", new String[]{chatType});
        }
    }
}
