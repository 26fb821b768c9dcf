/*
 * Wraps an Android Cursor behind the Cursor2 interface so that no call throws. Each method starts
 * from a default (0, false or null) and reads from the wrapped cursor only while it is still open.
 * On any exception it logs a warning under the CursorProxy tag and returns that default. Callers
 * therefore cannot tell a closed cursor or a failed read from a real zero, false or null value.
 */
package app.database;

import android.database.Cursor;

import dbapi.Cursor2;
import location.log.Log2;

public class SafeCursor implements Cursor2 {

    /**
     * The wrapped cursor is never replaced, and closing it ends all reads through this wrapper.
     */
    private Cursor cursor;

    public SafeCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() {
        // The isClosed check makes repeated close calls harmless.
        try {
            if (!cursor.isClosed())
                cursor.close();
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        byte[] result = null;
        try {
            if (!cursor.isClosed())
                result = cursor.getBlob(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // A closed cursor or an exception yields 0, which is also a valid column index; an open
        // Android cursor returns -1 for an unknown name.
        int result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getColumnIndex(columnName);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public int getCount() {
        // A closed cursor reports 0 rows, the same as an empty result.
        int result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getCount();
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public double getDouble(int columnIndex) {
        double result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getDouble(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public float getFloat(int columnIndex) {
        float result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getFloat(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public int getInt(int columnIndex) {
        int result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getInt(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public long getLong(int columnIndex) {
        long result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getLong(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public short getShort(int columnIndex) {
        // A closed cursor or a failed read gives 0, the same as a stored zero or a SQL NULL read
        // as a number.
        short result = 0;
        try {
            if (!cursor.isClosed())
                result = cursor.getShort(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public String getString(int columnIndex) {
        // Null here can mean a SQL NULL, a closed cursor or a logged exception.
        String result = null;
        try {
            if (!cursor.isClosed())
                result = cursor.getString(columnIndex);
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public boolean isAfterLast() {
        // False on a closed cursor, so a loop that waits for isAfterLast alone does not end when
        // the cursor is closed.
        boolean result = false;
        try {
            if (!cursor.isClosed())
                result = cursor.isAfterLast();
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public boolean moveToFirst() {
        // False for an empty result, a closed cursor or an exception alike, so a loop driven by
        // moveToFirst and moveToNext stops on any of them.
        boolean result = false;
        try {
            if (!cursor.isClosed())
                result = cursor.moveToFirst();
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }

    @Override
    public boolean moveToNext() {
        boolean result = false;
        try {
            if (!cursor.isClosed())
                result = cursor.moveToNext();
        } catch (Exception ex) {
            Log2.warn("CursorProxy", ex);
        }
        return result;
    }
}
