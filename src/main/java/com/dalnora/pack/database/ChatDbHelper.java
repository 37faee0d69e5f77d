/*
 * Defines the schema of the ai.db SQLite database, a chat table and a session table, and hands out
 * one shared writable connection. onCreate builds both tables when the database file is first
 * created. The DAOs use the column-name constants to build their queries.
 */
package com.dalnora.pack.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDbHelper extends SQLiteOpenHelper {
    // 需要修改数据库时，更改版本号即可触发数据库升级操作
    private static final int VERSION = 1;
    public static final String CHAT_TABLE = "chat";
    /**
     * Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so inserts that omit it get
     * the next id automatically.
     */
    public static final String CHAT_TITLE = "_id INTEGER PRIMARY KEY," +
            "type TEXT," +
            "content TEXT," +
            "page_type TEXT," +
            "notice INTEGER," +
            "active INTEGER," +
            "time_stamp LONG";
    public static final String SESSION_TABLE = "session";
    public static final String SESSION_TITLE = "_id INTEGER PRIMARY KEY," +
            "page_type TEXT," +
            "session_id TEXT";

    public static final String COL_ID = "_id";
    public static final String COL_STAMP = "time_stamp";
    public static final String COL_TYPE = "type";
    public static final String COL_CONTENT = "content";
    public static final String COL_NOTICE = "notice";
    public static final String COL_PAGE_TYPE = "page_type";
    public static final String COL_ACTIVE = "active";
    public static final String COL_SESSION_ID = "session_id";
    private final Context context;
    /**
     * Static, so every helper instance and every DAO share the first connection opened. The
     * context of later helpers is not used to open it again.
     */
    private static SQLiteDatabase database;

    public ChatDbHelper(Context context) {
        super(context, "ai.db", null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + CHAT_TABLE + " (" + CHAT_TITLE + ")");
        sqLiteDatabase.execSQL("CREATE TABLE " + SESSION_TABLE + " (" + SESSION_TITLE + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routes a version decrease through the same path as an increase.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Its body is empty, so a VERSION change runs no schema statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Opens the database on the first call and returns the cached connection on later calls.
     * Nothing here closes it.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ChatDbHelper(context).getWritableDatabase();
        }
        return database;
    }
}
