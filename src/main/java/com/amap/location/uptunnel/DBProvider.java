/*
 * Keeps one shared handle to the uptunnel offline database and wraps its operations so that
 * failures are logged instead of thrown. getInstance builds the instance lazily, and the
 * constructor opens the database and registers a listener that creates the tables. Each data
 * method forwards to the database. On a DatabaseException it logs the error, calls
 * retryCreateTables, and returns 0, or null for queries.
 */
package com.amap.location.uptunnel;

import database.ContentValues2;
import database.Cursor2;
import database.DatabaseException;
import database.DatabaseListener;
import database.OfflineDatabase;
import device.AppInfo;
import location.log.Log2;
import service.ServiceLocator;
import tables.TableNames;

import java.util.List;

public class DBProvider {
	
	private static Object lock = new Object();
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile DBProvider instance;
	
	private OfflineDatabase db;

	/**
	 * Counts table re-creation attempts after failures; this is not the schema version passed to
	 * open.
	 */
	private int version;
	
	private DBProvider() {
		openDatabase();
	}
	
	public static DBProvider getInstance() {
		try {
			if(instance == null) {
				synchronized(lock) {
					if(instance == null) {
						instance = new DBProvider();
					}
				}
			}
		} catch (Throwable e) {
			Log2.error("DBProvider","uptunnel database error:", e);
		}
		return instance;
	}
	
	/**
	 * Synchronized so that retries from several failing calls cannot interleave their DDL; the
	 * count table uses if not exists, so running this again is harmless for it.
	 */
	private synchronized void createTables() {
		try {
			if (db != null) {
				db.execSQL("create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)");
				
				db.execSQL(TableNames.createTableSql("event"));
				
				db.execSQL(TableNames.createTableSql("key_log"));
				
				db.execSQL(TableNames.createTableSql("log"));
				
				db.execSQL(TableNames.createTableSql("data_block"));
			}
		} catch (Exception e) {
			Log2.error("DBProvider","create uptunnel table error:", e);
		}
	}
	
	// 数据库操作出错后重新建表，最多三次
	private void retryCreateTables() {
		// Caps re-creation at three attempts; for example, the fourth failure sees version 3 and
		// only logs.
		if(version < 3) {
			version++;
			createTables();
		}
	}
	
	public int update(String table, ContentValues2 values, String where, String[] whereArgs) {
		try {
			return db.update(table, values, where, whereArgs);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		return 0;
	}
	
	public int delete(String table, String where, String[] whereArgs) {
		try {
			return db.delete(table, where, whereArgs);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		return 0;
	}

	public long count(String table) {
		try {
			return db.count(table);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		return 0;
	}
	
	public long insert(String table, ContentValues2 values) {
		try {
			return db.insert(table, values);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		return 0;
	}

	public Cursor2 query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having) {
		try {
			return db.query(table, columns, selection, selectionArgs, groupBy, having);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		// Callers must check for null, because a failed query yields no cursor.
		return null;
	}
		
	public <T> void batchInsert(String table, List<T> values) {
		try {
			db.batchInsert(table, values);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
	}
	
	/**
	 * 查询方法--- 参数: 表名 , 条件子句 , 条件内容数组
	 */
	public Cursor2 queryWhere(String table, String where, String[] whereArgs) {
		try {
			return db.queryWhere(table, where, whereArgs);
		} catch (DatabaseException e) {
			Log2.error("DBProvider",e.getMessage(), e);
			retryCreateTables();
		}
		return null;
	}
	
	protected void openDatabase() {
		// Opens with schema version 2, so a store created with an older version triggers onUpgrade
		// and its tables are created again.
		db = ServiceLocator.getInstance().open(AppInfo.getDatabasePrefix() + "_uptunnel.db" , 2);
		db.setListener(new DatabaseListener() {
			@Override
			public void onCreate() {
				createTables();
			}
			
			@Override
			public void onDowngrade(int oldVersion, int newVersion) {
				
			}

			@Override
			public void onUpgrade(int oldVersion, int newVersion) {
				createTables();
			}
		});
	}

	/**
	 * Unlike the other operations, this has no catch and no retry.
	 */
	public void execSql(String sql) {
		db.execute(sql);
	}
	
}
