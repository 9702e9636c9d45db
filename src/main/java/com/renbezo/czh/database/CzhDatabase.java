/*
 * Keeps a history of search keywords in one SQLite table and hands out one shared helper instance
 * for the process. The constructor opens the writable database straight away, so on first use
 * onCreate builds the table before any query runs. Every read and write locks on that same
 * database object. Inserting a keyword removes any existing copy first, so each keyword appears at
 * most once and a repeated search moves to the top of the newest-first lists.
 */
package com.renbezo.czh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CzhDatabase extends SQLiteOpenHelper {

	private static String INPUT_DB_NAME = "czh_database.db";

	private static int DB_VERSION = 1;// 数据版本

	private static String TABLE_SEARCH_HISTORY = "czh_search_history";
	
	public static String SEARCH_HISTORY_COL_ID = "id";
	public static String SEARCH_HISTORY_COL_KEYWORD = "keyword";
	private SQLiteDatabase sqLiteDatabase = null;

	/**
	 * Shared instance filled by the first call to init or getInstance; later calls return it
	 * unchanged.
	 */
	private static CzhDatabase sInstance;

	/**
	 * getWritableDatabase creates the database file on first run and calls onCreate, so the table
	 * exists before any query below.
	 */
	public CzhDatabase(Context context) {
		super(context, INPUT_DB_NAME, null, DB_VERSION);
		sqLiteDatabase = getWritableDatabase();
	}

	/**
	 * Same as getInstance: only the context given on the first call is used, and later contexts
	 * are ignored.
	 */
	public static CzhDatabase init(Context context) {
		if (sInstance == null) {
			sInstance = new CzhDatabase(context);
		}
		return sInstance;
	}

	public static CzhDatabase getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CzhDatabase(context);
		}
		return sInstance;
	}

	/**
	 * An INTEGER PRIMARY KEY column stands for the SQLite rowid, so inserts that leave id out get
	 * one above the current largest id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 搜索历史记录
		String search_history_sql = "CREATE TABLE " + TABLE_SEARCH_HISTORY + " (" 
				+ SEARCH_HISTORY_COL_ID + " INTEGER PRIMARY KEY, " 
				+ SEARCH_HISTORY_COL_KEYWORD + " TEXT );";
		db.execSQL(search_history_sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Returns keywords newest first, since higher ids were inserted later. The list is empty when
	 * the table has no rows, and holds whatever was read so far if an IllegalStateException is
	 * caught.
	 */
	public List<String> getAllSearchHistory() {
		List<String> result = new ArrayList<String>();
		if (sqLiteDatabase != null) {
			synchronized (sqLiteDatabase) {
				Cursor cursor = null;
				try {
					cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
							+ TABLE_SEARCH_HISTORY + " order by "
							+ SEARCH_HISTORY_COL_ID + " desc ", null);
					if (cursor.moveToFirst()) {
						do {
							result.add(cursor.getString(cursor
									.getColumnIndex(SEARCH_HISTORY_COL_KEYWORD)));
						} while (cursor.moveToNext());
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return result;
	}

	public List<String> getSearchHistoryByKey(String key) {
		List<String> result = new ArrayList<String>();
		if (sqLiteDatabase != null) {
			synchronized (sqLiteDatabase) {
				Cursor cursor = null;
				try {
					// The key is wrapped in % signs, so it matches anywhere inside a keyword: "ab"
					// becomes "%ab%" and finds "cab" and "abc". A null key becomes "%null%".
					cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
							+ TABLE_SEARCH_HISTORY + " where "
							+ SEARCH_HISTORY_COL_KEYWORD + " like ?   order by "
							+ SEARCH_HISTORY_COL_ID + " desc ", new String[]{"%" + key + "%"});
					if (cursor.moveToFirst()) {
						do {
							result.add(cursor.getString(cursor
									.getColumnIndex(SEARCH_HISTORY_COL_KEYWORD)));
						} while (cursor.moveToNext());
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Deleting first keeps keywords unique; the new row then gets the highest id, so it sorts
	 * first.
	 */
	public void insertSearchHistory(String keyword) {
		deleteSearchHistory(keyword);
		synchronized (sqLiteDatabase) {
			ContentValues c = new ContentValues();
			c.put(SEARCH_HISTORY_COL_KEYWORD, keyword);
			// The second argument is the nullColumnHack column, which lets the insert go through
			// even when the values are empty.
			sqLiteDatabase.insert(TABLE_SEARCH_HISTORY,
					SEARCH_HISTORY_COL_KEYWORD, c);
		}
	}

	public void deleteSearchHistory(String keyword) {
		if (sqLiteDatabase != null) {
			// Exact match only, unlike the LIKE search above.
			String where = "(" + SEARCH_HISTORY_COL_KEYWORD + " = ? )";
			synchronized (sqLiteDatabase) {
				sqLiteDatabase.delete(TABLE_SEARCH_HISTORY, where,
						new String[] { keyword });
			}
		}
	}

	public void clearSearchHistory() {
		if (sqLiteDatabase != null) {
			synchronized (sqLiteDatabase) {
				// A null where clause deletes every row in the table.
				sqLiteDatabase.delete(TABLE_SEARCH_HISTORY, null,
						new String[] {});
			}
		}
	}
}
