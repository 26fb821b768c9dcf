/*
 * Implements OfflineDatabase over Android's SQLite API, with a DbOpenHelper that opens the file
 * and forwards create, upgrade and downgrade callbacks to a DatabaseListener. open must run before
 * the other operations: it stores the writable database in the shared database field. Every data
 * operation except insertBatch first checks isDatabaseReady and otherwise does nothing, returning
 * -1, null or nothing. Failures go through handleException, which logs, records a full disk once
 * and turns a missing-table error into DatabaseException; several void methods swallow even that.
 * Queries return SafeCursor wrappers, and inserts either convert ContentValues2 to ContentValues
 * or bind annotated entity fields to a compiled statement.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import appinfo.AppContext;
import dbapi.ContentValues2;
import dbapi.Cursor2;
import dbapi.DatabaseException;
import dbapi.DatabaseListener;
import dbapi.OfflineDatabase;
import dbannotation.ColumnInfo;
import location.log.Log2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SqliteDatabase implements OfflineDatabase {

    private DbOpenHelper openHelper;
    /**
     * Set by open, and also by the helper callbacks during creation or migration, so listener code
     * already sees a database before getWritableDatabase returns.
     */
    private SQLiteDatabase database;

    /**
     * Set on the first SQLiteFullException so that later full-disk errors are not logged again;
     * nothing here resets it.
     */
    private volatile boolean diskFull = false;

    /**
     * Only builds the helper; no database file is opened until open is called.
     */
    public SqliteDatabase(String dbName, int version) {
        openHelper = new DbOpenHelper(this, dbName, version);
    }

    /**
     * Builds ContentValues from the ContentValues2 map. It first calls ContentValues' non-public
     * HashMap constructor through reflection, passing the values map. If that fails, it falls back
     * to copying the entries one by one.
     */
    private ContentValues toContentValues(ContentValues2 value) {
        ContentValues result = null;
        // 1、使用反射创建
        try {
            Class cls = ContentValues.class;
            Constructor constructor = cls.getDeclaredConstructor(HashMap.class);
            constructor.setAccessible(true);
            result = (ContentValues) constructor.newInstance(value.values);
            return result;
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
        // 2、通过put方法添加
        try {
            result = new ContentValues();
            // The fallback dispatches on the runtime simple class name. Null values and unlisted
            // types (for example Character) are skipped, so that column is left out of the
            // statement rather than set to NULL.
            for (String key : value.values.keySet()) {
                if (value.values.get(key) == null) continue;
                switch (value.values.get(key).getClass().getSimpleName()) {
                    case "String":
                        result.put(key, (String) value.values.get(key));
                        break;
                    case "byte[]":
                        result.put(key, (byte[]) value.values.get(key));
                        break;
                    case "Byte":
                        result.put(key, (Byte) value.values.get(key));
                        break;
                    case "Integer":
                        result.put(key, (Integer) value.values.get(key));
                        break;
                    case "Long":
                        result.put(key, (Long) value.values.get(key));
                        break;
                    case "Short":
                        result.put(key, (Short) value.values.get(key));
                        break;
                    case "Float":
                        result.put(key, (Float) value.values.get(key));
                        break;
                    case "Double":
                        result.put(key, (Double) value.values.get(key));
                        break;
                    case "Boolean":
                        result.put(key, (Boolean) value.values.get(key));
                        break;
                }
            }
            return result;
        } catch (Exception ex) {
            Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(ex));
        }
        // If the fallback throws midway, the partly filled ContentValues is returned.
        return result;
    }

    /**
     * Joins the column names in ascending index order with one placeholder each; for example,
     * columns {1:"a", 2:"b"} on table t give "insert into t(a,b) values (?,?)".
     */
    private String buildInsertSql(String tableName, TreeMap<Integer, String> list) {
        StringBuffer insertSql = new StringBuffer();
        try {
            StringBuffer substitute = new StringBuffer();
            insertSql.append("insert into ").append(tableName).append("(");
            Iterator iterator = list.values().iterator();
            while (iterator.hasNext()) {
                insertSql.append(iterator.next()).append(",");
                substitute.append("?,");
            }
            // With no columns, the first deleteCharAt removes the opening parenthesis and the
            // second throws on the empty placeholder list, so the logged failure leaves "insert
            // into <table>" as the result.
            insertSql.deleteCharAt(insertSql.length() - 1);
            substitute.deleteCharAt(substitute.length() - 1);
            insertSql.append(") values (").append(substitute).append(")");
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
        return insertSql.toString();
    }

    private TreeMap<Integer, String> parseColumns(Class className) {
        TreeMap<Integer, String> list = new TreeMap<>();
        try {
            Field[] fields = className.getDeclaredFields();
            boolean hasAnnotation = false;
            for (Field field : fields) {
                ColumnInfo annotation = field.getAnnotation(ColumnInfo.class);
                if (annotation != null) {
                    hasAnnotation = true;
                    list.put(annotation.index(), annotation.name());
                }
            }
            if (!hasAnnotation) {
                Log2.logMessage("LocationDbHelper", "批量插入数据需要使用Column注解");
            }
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
        return list;
    }

    /**
     * Unboxes element by element; a null element throws NullPointerException.
     */
    private static byte[] toPrimitive(Byte[] boxed) {
        byte[] result = new byte[boxed.length];
        for (int i = 0; i < boxed.length; i++) result[i] = boxed[i];
        return result;
    }

    private <T> void bindAndInsert(SQLiteStatement stmt, T entity) {
        if (entity == null) return;
        try {
            Field[] fields = entity.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // A field without @ColumnInfo makes getAnnotation return null, and the resulting
                // exception skips this entity's insert.
                int index = field.getAnnotation(ColumnInfo.class).index();
                Object value = field.get(entity);
                Class t = field.getType();
                // Field types not listed are left unbound. A null value in any listed field throws
                // (a failed cast or unboxing, a null toString, or Android's rejection of null
                // binds), so the row is logged and skipped.
                switch (t.getSimpleName()) {
                    case "String":
                        stmt.bindString(index, (String) value);
                        break;
                    case "byte[]":
                        stmt.bindBlob(index, (byte[]) value);
                        break;
                    case "Byte[]":
                        stmt.bindBlob(index, toPrimitive((Byte[]) value));
                        break;
                    case "Boolean":
                    case "boolean":
                        boolean data = (boolean) value;
                        stmt.bindLong(index, data ? 1 : 0);
                        break;
                    case "Byte":
                    case "byte":
                    case "Integer":
                    case "int":
                    case "Long":
                    case "long":
                    case "Short":
                    case "short":
                        // Integral values go through their decimal text; for example, Short 7
                        // becomes "7" and then 7L.
                        stmt.bindLong(index, Long.parseLong(value.toString()));
                        break;
                    case "Double":
                    case "double":
                    case "Float":
                    case "float":
                        stmt.bindDouble(index, Double.parseDouble(value.toString()));
                        break;
                }
            }
            // The one statement is reused for the next entity, which rebinds its parameters before
            // its own executeInsert.
            stmt.executeInsert();
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
    }

    // A full disk is logged only once; a missing table is reported to the caller.
    private void handleException(Exception ex, String tableName) throws DatabaseException {
        // A full disk is not rethrown, so the caller returns its default value.
        if (ex instanceof SQLiteFullException) {
            if (!diskFull) {
                diskFull = true;
                Log2.warn("LocationDbHelper", ex);
            }
        } else {
            if (ex instanceof SQLiteException && ex.getMessage().contains("no such table")) {
                Log2.warn("LocationDbHelper", ex);
                // This is the only case that reaches the caller. The table name becomes the
                // exception's argument, and it is null when the call comes from execSQL or
                // execSQLWithArgs.
                throw new DatabaseException(tableName);
            }
            Log2.warn("LocationDbHelper", ex);
        }
    }

    /**
     * False when open has not stored a database or the database has been closed. Each such case
     * logs the stack trace of a fresh exception, which records the call site.
     */
    private boolean isDatabaseReady() {
        boolean result = true;

        try {
            if (database != null) {
                if (!database.isOpen()) {
                    result = false;
                    Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(new Exception("database not open")));
                }
            } else {
                result = false;
                Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(new Exception("database is null")));
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public void beginTransaction() {
        try {
            if (isDatabaseReady())
                database.beginTransaction();
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
    }

    @Override
    public long count(String tableName) throws DatabaseException {
        // -1 means the database was not ready or an error other than a missing table was logged.
        long result = -1;
        Cursor cursor = null;
        try {
            if (isDatabaseReady()) {
                String sql = "select count(*) from " + tableName;
                cursor = database.rawQuery(sql, null);
                // count(*) returns a single row, so column 0 of the first row holds the total.
                cursor.moveToFirst();
                result = cursor.getLong(0);
            }
        } catch (Exception ex) {
            handleException(ex, tableName);
        } finally {
            // Runs in finally, so the cursor is closed even when handleException throws.
            if (cursor != null) cursor.close();
        }
        return result;
    }

    @Override
    public void execSQL(String table) {
        try {
            if (isDatabaseReady())
                database.execSQL(table);
        } catch (Exception ex) {
            try {
                handleException(ex, null);
            } catch (DatabaseException e) {
            }
        }
    }

    @Override
    public void close() {
        try {
            if (openHelper != null) openHelper.close();
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
    }

    @Override
    public int update(String table, ContentValues2 values, String whereClause, String[] whereArgs) throws DatabaseException {
        // -1 when not ready or after a logged error; otherwise, the number of rows changed.
        int result = -1;
        try {
            if (isDatabaseReady())
                result = database.update(table, toContentValues(values), whereClause, whereArgs);
        } catch (Exception ex) {
            handleException(ex, table);
        }
        return result;
    }

    @Override
    public Cursor2 query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws DatabaseException {
        Cursor2 result = null;
        try {
            if (isDatabaseReady()) {
                // Group-by and having are always null here.
                Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
                result = new SafeCursor(cursor);
            }
        } catch (Exception ex) {
            handleException(ex, table);
        }
        return result;
    }

    @Override
    public Cursor2 rawQuery(String tableName, String sql, String[] args) throws DatabaseException {
        Cursor2 result = null;
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.rawQuery(sql, args);
                result = new SafeCursor(cursor);
            }
        } catch (Exception ex) {
            handleException(ex, tableName);
        }
        return result;
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            if (isDatabaseReady())
                database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
    }

    @Override
    public void execSQLWithArgs(String table, Object[] args) {
        try {
            if (isDatabaseReady())
                database.execSQL(table, args);
        } catch (Exception ex) {
            try {
                handleException(ex, null);
            } catch (DatabaseException e) {
            }
        }
    }

    @Override
    public void execSQLSilently(String table) {
        try {
            if (isDatabaseReady())
                database.execSQL(table);
        } catch (Exception ex) {
            try {
                handleException(ex, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void endTransaction() {
        try {
            if (isDatabaseReady())
                database.endTransaction();
        } catch (Exception ex) {
            Log2.warn("LocationDbHelper", ex);
        }
    }

    @Override
    public void dropTable(String tableName) {
        try {
            if (isDatabaseReady())
                database.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception ex) {
            try {
                handleException(ex, tableName);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public <T> void insertBatch(String table, List<T> list) throws DatabaseException {
        // A null or empty list returns at once, without opening a transaction.
        if (list == null || list.size() == 0) return;
        try {
            TreeMap<Integer, String> columns = parseColumns(list.get(0).getClass());
            String insertSql = buildInsertSql(table, columns);
            // This method skips isDatabaseReady. Before open, database is null, so
            // beginTransaction throws and handleException logs it; the finally block then skips
            // endTransaction.
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(insertSql);
            // A row that fails to bind or insert is logged inside bindAndInsert and skipped. The
            // transaction is still marked successful, so the other rows commit.
            for (T entity : list) {
                bindAndInsert(stmt, entity);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            handleException(ex, table);
        } finally {
            // endTransaction commits if setTransactionSuccessful ran and otherwise rolls back.
            if (database != null)
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Log2.warn("LocationDbHelper", e);
                }
        }
    }

    @Override
    public long insert(String table, ContentValues2 values) throws DatabaseException {
        // Returns the new row id, or -1 when not ready, after a logged error, or when Android's
        // insert itself fails.
        long result = -1;
        try {
            if (isDatabaseReady())
                result = database.insert(table, null, toContentValues(values));
        } catch (Exception ex) {
            handleException(ex, table);
        }
        return result;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        int result = -1;
        try {
            if (isDatabaseReady())
                result = database.delete(table, whereClause, whereArgs);
        } catch (Exception ex) {
            try {
                handleException(ex, table);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void open(DatabaseListener listener) {
        try {
            openHelper.setListener(listener);
            database = openHelper.getWritableDatabase();
        } catch (Exception ex) {
            Log2.logError("LocationDbHelper", "数据库打开失败", ex);
        }
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues2 values, int conflictAlgorithm) throws DatabaseException {
        long result = -1;
        try {
            if (isDatabaseReady())
                result = database.insertWithOnConflict(table, nullColumnHack, toContentValues(values), conflictAlgorithm);
        } catch (Exception ex) {
            handleException(ex, table);
        }
        return result;
    }

    /**
     * Bridges the SQLiteOpenHelper callbacks. Each one first stores the db in the owner, so
     * OfflineDatabase methods work from listener code during open, and then forwards the call to
     * the listener.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {

        private DatabaseListener listener;
        public SqliteDatabase owner;

        public DbOpenHelper(SqliteDatabase database, String dbName, int version) {
            // Uses the application context from AppContext and the default cursor factory (null).
            super(AppContext.getContext(), dbName, null, version);
            this.owner = database;
        }

        public void setListener(DatabaseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                owner.setDatabase(db);
                // A missing listener or an exception from it is only logged, so the open continues
                // as if the callback had succeeded.
                listener.onCreate();
            } catch (Exception ex) {
                Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(ex));
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                owner.setDatabase(db);
                listener.onDowngrade(oldVersion, newVersion);
            } catch (Exception ex) {
                Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(ex));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                owner.setDatabase(db);
                listener.onUpgrade(oldVersion, newVersion);
            } catch (Exception ex) {
                Log2.logMessage("LocationDbHelper", Log2.stackTraceToString(ex));
            }
        }
    }

    /**
     * Public so that DbOpenHelper can install the database during its callbacks.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
