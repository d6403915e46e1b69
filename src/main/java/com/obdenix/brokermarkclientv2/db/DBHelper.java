/*
 * Opens one shared SQLite database for the whole app, creates its five tables the first time, and
 * offers static synchronized helpers that run insert, update, delete and raw SQL inside a
 * transaction. Every helper goes through getDataBaseInstance, which opens the writable database
 * once and then reuses it. Query helpers copy the cursor into a DataTable. Exceptions inside the
 * helpers are logged and swallowed, so callers see -1, null or false instead.
 */
package com.obdenix.brokermarkclientv2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obdenix.brokermarkclient.MyApplication;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sinitekroadshow.db";
	private static final int    DB_VERSION = 1;
	/**
	 * Cached writable database shared by every static helper; set on first use by
	 * getDataBaseInstance and never reset here.
	 */
	private static SQLiteDatabase databaseInstance = null;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is new; every statement uses "if not
	 * exists", so running it again leaves existing tables alone.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createConfigTable(db);	
		createHistoryTable(db);
		createRoadShowMessageTable(db);
		createRoadShowSearchHistoryTable(db);
		db.execSQL(CREATE_SEARCH_HISTORY);
	}

	private void createRoadShowMessageTable(final SQLiteDatabase db) {
		String _sql="create table if not exists m_roadshowmessage (\n" + 
				"       msgid integer primary key,       \n" + 
				"       corpsimplename varchar2(100),       \n" + 
				"       corpid varchar2(100),       \n" + 
				"       analystid varchar2(30),       \n" + 
				"       analystname varchar2(30),       \n" + 
				"       analystimgurl varchar2(100),       \n" + 
				"       contenttype integer,       \n" + 
				"       content varchar2(65535),       \n" + 
				"       contentsize varchar2(30),       \n" + 
				"       contenturl varchar2(100),       \n" + 
				"       contenttime varchar2(30),       \n" + 
				"       readstatus int,       \n" + 
				"       cancelstatus int,       \n" + 
				"       removestatus int,       \n" + 
				"       contentFile blob,       \n" + 
				"       roadshowid varchar2(30), \n" + 
				"       brokercorpid varchar2(30),\n" + 
				"       thumbnailFile blob,\n" + 
				"       thumbnailurl varchar2(100),\n" +
				"       duration varchar2(100)\n" +
				")";
		db.execSQL(_sql);
	}

	/**
	 * 创建roadshow配置表
	 */
	public void createConfigTable(SQLiteDatabase db) {
		String _sql="create table IF NOT EXISTS m_config("
				+ "usercodename varchar2(30) primary key,"
				+ "usercode varchar2(300));";
		db.execSQL(_sql);
	}
	
	/**
	 * 创建roadshow历史表
	 */
	public void createHistoryTable(SQLiteDatabase db) {
		String _sql="create table IF NOT EXISTS m_history("
				+ "id integer primary key AUTOINCREMENT,"
				+ "sname varchar2(20) not null,"
				+ "username varchar2(20) not null,"
				+ "scode varchar2(20),"
				+ "mktcode varchar2(20),"
				+ "keyword varchar2(20),"
				+ "serachtype varchar2(20),"
				+ "type varchar2(20) not null, "
				+ "stype varchar2(20) )";
		db.execSQL(_sql);
	}	
	
	/**
	 * 创建roadshow搜索历史表
	 */
	public void createRoadShowSearchHistoryTable(SQLiteDatabase db) {
		String _sql="create table IF NOT EXISTS m_roadshowsearchhistory("
				+ "id integer primary key AUTOINCREMENT,"
				+ "keyword varchar2(40) not null)";
		db.execSQL(_sql);
	}	
	
	/**
	 * 删除表
	 * @param db
	 */
	public void dropTable(SQLiteDatabase db) {
		// No "if exists", so a missing table throws and the later drops are skipped;
		// m_roadshowsearchhistory and search_history are not dropped here.
		String _sql="drop table m_config;";
		db.execSQL(_sql);
		_sql="drop table m_history;";
		db.execSQL(_sql);
		_sql="drop table m_roadshowmessage;";
		db.execSQL(_sql);
	}
	
	/**
	 * Any version change, whatever the old and new numbers, runs this one ALTER that adds duration
	 * to m_roadshowmessage.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		if (newVersion != oldVersion) {
			String _sql="ALTER TABLE m_roadshowmessage ADD duration varchar(100)";
			db.execSQL(_sql);
		}
	}

	static final String CREATE_SEARCH_HISTORY = "create table if not exists search_history" + 
			"(id interger primary key," + 
			"userid varchar(255)," + 
			"stkcode varchar(255)," + 
			"stkname varchar(255)," + 
			"stypename varchar(255)," + 
			"mktcode varchar(255)," + 
			"mktname varchar(255)," + 
			"stype varchar(255))";



	/**
	 * 创建数据库实例
	 * @return
	 */
	public static SQLiteDatabase getDataBaseInstance(){
		// The first call builds a helper from the application context and opens the database,
		// creating or upgrading it; later calls return the same object. The null check has no lock
		// of its own; the public helpers call it while holding the class lock.
		if(databaseInstance==null){
			DBHelper _helper = new DBHelper(MyApplication.getAppContext());
			databaseInstance=_helper.getWritableDatabase();
		}
		return databaseInstance;
	}
	
	
	/**
	 * Returns the new rowid, or -1 when insert reports failure, the database is unavailable, or an
	 * exception is logged.
	 */
	public synchronized static long insertData(String tableName,
			ContentValues cv) {
		long _result = -1;
		try {
			if (getDataBaseInstance() != null) {
				getDataBaseInstance().beginTransaction();
				try {
					_result = getDataBaseInstance().insert(tableName, null, cv);
					getDataBaseInstance().setTransactionSuccessful();
				} finally {
					// endTransaction commits only if setTransactionSuccessful ran first; if insert
					// throws, the transaction is rolled back.
					getDataBaseInstance().endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("Error", "InsertData Error,TableName=[ " + tableName
					+ " ],ContentValues=[" + cv.toString() + "],\r\n"
					+ e.toString());
		}
		return _result;
	}
	

	/**
	 * 批量插入数据
	 * @param tableName
	 * @param cv
	 * @return
	 */
	public synchronized static long batchInsertData(String tableName, List<ContentValues> cv) {
		// All rows share one transaction, so an exception on any row rolls back the whole batch.
		// Each insert result is added to the starting -1: rowids 5 and 6 give -1+5+6 = 10, so the
		// result is a sum, not a count.
		long _result = -1;
		try {
			if (getDataBaseInstance() != null) {
				getDataBaseInstance().beginTransaction();
				try {
					for (ContentValues _cv : cv) {
						_result += getDataBaseInstance().insert(tableName, null, _cv);
					}
					getDataBaseInstance().setTransactionSuccessful();
				} finally {
					getDataBaseInstance().endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("Error", "InsertData Error,TableName=[ " + tableName
					+ " ],ContentValues=[" + cv.toString() + "],\r\n"
					+ e.toString());
		}
		return _result;
	}
	

	/**
	 * 更新数据
	 * @param tableName
	 * @param cv
	 * @return
	 */
	public synchronized static long updateData(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
		// Returns the count of rows changed, so 0 when whereClause matches nothing; -1 means the
		// update never ran or threw.
		long _result = -1;
		try {
			if (getDataBaseInstance() != null) {
				getDataBaseInstance().beginTransaction();
				try {
					_result = getDataBaseInstance().update(tableName, cv, whereClause, whereArgs);
					getDataBaseInstance().setTransactionSuccessful();
				} finally {
					getDataBaseInstance().endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("Error", "UPdateData Error,TableName=[ " + tableName
					+ " ],ContentValues=[" + cv.toString() + "],WhereClause=["+whereClause+"],WhereArgs=["+whereArgs+"],\r\n"
					+ e.toString());
		}
		return _result;
	}
	
	/**
	 * The row count returned by delete is discarded, and failures are only logged.
	 */
	public synchronized static void deleteData(String tableName,
			String whereClause,String[] whereArgs) {
		try {
			if (getDataBaseInstance() != null) {
				getDataBaseInstance().beginTransaction();
				try {
					getDataBaseInstance().delete(tableName, whereClause, whereArgs);
					getDataBaseInstance().setTransactionSuccessful();
				} finally {
					getDataBaseInstance().endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("Error", "DeleteData Error,TableName=[ " + tableName
					+ " ],whereClause=[" + whereClause + "],whereArgs=["+whereArgs+"],\r\n"
					+ e.toString());
		}
	}
	
	/**
	 * 执行SQL
	 * @param sql
	 */
	public synchronized static void executeSql(String sql) {
		// For statements without a result set; a failing statement is rolled back and logged.
		try {
			if (getDataBaseInstance() != null) {
				getDataBaseInstance().beginTransaction();
				try {
					getDataBaseInstance().execSQL(sql);
					getDataBaseInstance().setTransactionSuccessful();
				} finally {
					getDataBaseInstance().endTransaction();
				}
			}
		} catch (Exception e) {
			Log.e("Error", "DeleteData Error,sql = " + sql + ",\r\n"
					+ e.toString());
		}
	}	
	
	/**
	 * The DataTable copies every row before the finally block closes the cursor, so the result
	 * stays usable afterwards. Returns null if the query throws; a query with no rows gives a
	 * table with no rows and no columns.
	 */
	public synchronized static DataTable queryData(String sql, String[] selArgs){
		DataTable _dt = null;
		Cursor _data = null;
		try {
			if(getDataBaseInstance()!=null){
				_data = getDataBaseInstance().rawQuery(sql, selArgs);
				_dt = new DataTable(_data);
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}finally{
			if(_data!=null)_data.close();
		}
		return _dt;
	}
	
	/**
	 * Expects the first column of the first row to hold a number such as count(*): 3 gives true, 0
	 * gives false. No rows, or a value that getInt returns as Integer.MIN_VALUE, also gives false.
	 */
	public synchronized static boolean dataExists(String sql, String[] selArgs) {
		boolean _exists = false;
		if(getDataBaseInstance()!=null){
			DataTable _dt = queryData(sql,selArgs);
			if(_dt!=null && _dt.getRows().size()>0){
				if(_dt.getRows().get(0).getInt(_dt.getColumns().get(0).getName())>0){
					_exists = true;
				}else{
					_exists = false;
				}
			}
		}
		return _exists;
	}
}
