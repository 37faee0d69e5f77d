/*
 * Reads and writes rows of the chat table, keyed by a page-type string. Every method gets the
 * shared connection through ChatDbHelper.getDatabase, so the helper created per call only opens
 * the database on the first use in the process. getEntries orders rows by time stamp, which
 * insertEntry, insertEntryAt and updateEntry each set. getLastStamp reports the largest stamp for
 * a page type.
 */
package com.dalnora.pack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnora.pack.fragment.chat.ChatEntry;

import java.util.ArrayList;

public class ChatDao {
    private Context context;
    public ChatDao(Context context) {
        this.context = context;
    }
    /**
     * Returns the rows for one page type, oldest stamp first, as new ChatEntry objects, or an
     * empty list when none match. The stamp orders the rows but is not copied into the entries.
     */
    public ArrayList<ChatEntry> getEntries(String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ChatDbHelper.CHAT_TABLE + " WHERE " + ChatDbHelper.COL_PAGE_TYPE + "=? ORDER BY " + ChatDbHelper.COL_STAMP + " ASC", new String[]{String.valueOf(chatType)});
        ArrayList<ChatEntry> entries = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChatEntry entry = new ChatEntry();
                entry.setId(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COL_ID)));
                entry.setType(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COL_TYPE)));
                entry.setContent(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COL_CONTENT)));
                entry.setShowNotice(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COL_NOTICE)));
                entry.setIsGptActive(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COL_ACTIVE)));
                entries.add(entry);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return entries;
    }
    public void updateEntry(ChatEntry entry, String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        ContentValues values = new ContentValues();
        values.put(ChatDbHelper.COL_ID, entry.getId());
        values.put(ChatDbHelper.COL_CONTENT, entry.getContent());
        values.put(ChatDbHelper.COL_TYPE, entry.getType());
        values.put(ChatDbHelper.COL_PAGE_TYPE, chatType);
        // The stamp is reset to the current time, so an updated entry moves after every row
        // stamped earlier in getEntries. For example, an entry inserted at 1000 and updated at
        // 5000 sorts after one inserted at 3000.
        values.put(ChatDbHelper.COL_STAMP, System.currentTimeMillis());
        values.put(ChatDbHelper.COL_NOTICE, entry.isShowNotice());
        values.put(ChatDbHelper.COL_ACTIVE, entry.getIsGptActive());
        // Matches on both page type and id, so a row with the same id under another page type is
        // left untouched. No row is created when none matches.
        db.update(ChatDbHelper.CHAT_TABLE, values, ChatDbHelper.COL_PAGE_TYPE + "=? and " + ChatDbHelper.COL_ID + "=?", new String[]{chatType, String.valueOf(entry.getId())});
    }
    public long insertEntry(ChatEntry entry, String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        ContentValues values = new ContentValues();
        // No id is put, so the _id INTEGER PRIMARY KEY column receives a new rowid. insert returns
        // that id, or -1 on failure.
        values.put(ChatDbHelper.COL_CONTENT, entry.getContent());
        values.put(ChatDbHelper.COL_TYPE, entry.getType());
        values.put(ChatDbHelper.COL_PAGE_TYPE, chatType);
        // A stamp of 0 or less counts as unset. An entry with stamp 0 is saved at the current
        // time, while one with stamp 42 keeps 42.
        values.put(ChatDbHelper.COL_STAMP, entry.getStampTime() > 0 ? entry.getStampTime() : System.currentTimeMillis());
        values.put(ChatDbHelper.COL_NOTICE, entry.isShowNotice());
        values.put(ChatDbHelper.COL_ACTIVE, entry.getIsGptActive());
        return db.insert(ChatDbHelper.CHAT_TABLE, null, values);
    }

    /**
     * Writes the same columns as insertEntry, but stores the caller's stamp as given, even 0 or
     * negative. That stamp decides where the row sorts in getEntries.
     */
    public long insertEntryAt(ChatEntry entry, String chatType, long timeStamp) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        ContentValues values = new ContentValues();
        values.put(ChatDbHelper.COL_CONTENT, entry.getContent());
        values.put(ChatDbHelper.COL_TYPE, entry.getType());
        values.put(ChatDbHelper.COL_PAGE_TYPE, chatType);
        values.put(ChatDbHelper.COL_STAMP, timeStamp);
        values.put(ChatDbHelper.COL_NOTICE, entry.isShowNotice());
        values.put(ChatDbHelper.COL_ACTIVE, entry.getIsGptActive());
        return db.insert(ChatDbHelper.CHAT_TABLE, null, values);
    }
    public long getLastStamp(String chatType) {
        SQLiteDatabase db = new ChatDbHelper(context).getDatabase();
        // MAX over no matching rows still yields one row holding NULL, so moveToFirst succeeds
        // even for an unused page type.
        Cursor cursor = db.rawQuery(
                "SELECT MAX(" + ChatDbHelper.COL_STAMP + ") FROM " +
                        ChatDbHelper.CHAT_TABLE +
                        " WHERE " + ChatDbHelper.COL_PAGE_TYPE + "=?",
                new String[]{String.valueOf(chatType)}
        );
        // Stays 0 if the cursor is null or has no row.
        long maxStamp = 0;
        if (cursor != null && cursor.moveToFirst()) {
            maxStamp = cursor.getLong(0);
        }
        if (cursor != null) cursor.close();
        return maxStamp;
    }
}
