/*
 * Opens log.db at version 1 and creates the tb_log table on first open, with the column names that
 * LogDatabase uses.
 */
package com.telbetia.sr.mobile.controller.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "log.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * AUTOINCREMENT keeps ids from being reused after deletes, so id order stays insertion order,
     * which the range and delete-up-to queries depend on.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists tb_log (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "time INTEGER," +
            "content TEXT)";

    public LogDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
