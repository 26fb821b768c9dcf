/*
 * Keeps a process-wide store of timestamped log lines in one SQLite table. Insert appends a row,
 * deleteUpTo trims every row up to an id, and the finders select rows by id bounds or by exact
 * content. Row ids only grow, so ordering by id gives insertion order, and callers use ids as
 * positions in the log. The writable database is opened once, in the constructor, and is held for
 * the life of the singleton.
 */
package com.telbetia.sr.mobile.controller.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LogDatabase {
    /**
     * Created once, under the class lock in getInstance.
     */
    private static LogDatabase instance;
    public static final String TABLE_NAME = "tb_log";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_CONTENT = "content";
    private SQLiteDatabase db;

    private LogDatabase(Context context) {
        LogDbHelper dbHelper = new LogDbHelper(context);
        // On first use this can create the file and the table through LogDbHelper.onCreate.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    /**
     * The id is left to AUTOINCREMENT; the result is the new row id, or -1 if SQLite rejects the
     * insert.
     */
    public long insert(LogEntry entry) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, entry.getTime());
        values.put(COLUMN_CONTENT, entry.getContent());
        return db.insert(TABLE_NAME, null, values);
    }

    public void deleteUpTo(long id) {
        // Ids start at 1, so zero or a negative id would match nothing and the delete is skipped.
        if (id > 0) {
            // The bound is inclusive: deleteUpTo(7) removes id 7 and every lower id.
            db.delete(TABLE_NAME, COLUMN_ID + "<= ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Both bounds are exclusive, and rows come back in ascending id order: queryRange(5, 9)
     * returns ids 6, 7 and 8. Returns an empty list, never null, when no row lies between the
     * bounds.
     */
    public ArrayList<LogEntry> queryRange(long beginId, long endId) {
        // The bounds are longs formatted with %d, so they are embedded as plain numbers instead of
        // bound arguments.
        String sql = String.format(
                "select * from %1$s where %2$s > %3$d and %4$s < %5$d order by %6$s asc",
                TABLE_NAME, COLUMN_ID, beginId,
                COLUMN_ID, endId, COLUMN_ID);
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<LogEntry> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                LogEntry entry = new LogEntry();
                entry.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                entry.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
                entry.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
                list.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the newest row with an id strictly below the given id whose content equals any of
     * the given strings, or null when no row matches or no strings are given.
     */
    public LogEntry findLatestBeforeByContent(long id, String... contents) {
        if (contents == null || contents.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // The opening parenthesis groups the OR chain, so the id bound applies to every
        // alternative; without it, rows with the later contents would match at any id.
        builder.append(String.format("select * from %1$s where %2$s < %3$d and (", TABLE_NAME, COLUMN_ID, id));
        builder.append(String.format(" %1$s = ?", COLUMN_CONTENT));
        // The first placeholder is written before the loop, so n strings give n placeholders;
        // three strings produce "content = ? or content = ? or content = ?".
        for (int i = 1; i < contents.length; i++) {
            builder.append(String.format(" or %1$s = ?", COLUMN_CONTENT));
        }

        builder.append(String.format(" ) order by %1$s desc limit 1", COLUMN_ID));
        Cursor cursor = db.rawQuery(builder.toString(), bindArgs(contents));
        LogEntry entry = null;
        if (cursor.moveToFirst()) {
            entry = new LogEntry();
            entry.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
            entry.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
            entry.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            cursor.close();
        }
        cursor.close();
        return entry;
    }

    /**
     * Returns the row with the lowest id whose content equals any of the given strings, with no id
     * bound; the only condition is the OR chain, so it needs no parentheses.
     */
    public LogEntry findEarliestByContent(String... contents) {
        if (contents == null || contents.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(String.format("select * from %1$s where", TABLE_NAME));
        builder.append(String.format(" %1$s = ?", COLUMN_CONTENT));
        for (int i = 1; i < contents.length; i++) {
            builder.append(String.format(" or %1$s = ?", COLUMN_CONTENT));
        }
        builder.append(String.format(" order by %1$s asc limit 1", COLUMN_ID));
        Cursor cursor = db.rawQuery(builder.toString(), bindArgs(contents));
        LogEntry entry = null;

        if (cursor.moveToFirst()) {
            entry = new LogEntry();
            entry.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
            entry.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
            entry.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
            cursor.close();
        }
        cursor.close();
        return entry;
    }

    // Bind values must not be null, so null contents are matched as the text "null"
    private static String[] bindArgs(String[] contents) {
        String[] args = new String[contents.length];
        for (int i = 0; i < contents.length; i++) {
            args[i] = String.valueOf(contents[i]);
        }
        return args;
    }
}
