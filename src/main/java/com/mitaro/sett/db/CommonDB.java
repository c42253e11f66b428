/*
 * Wraps SQLiteOpenHelper with helpers whose conditions are built from column names joined as
 * column=? and bound to the given values. Queries use the readable database and writes the
 * writable one. The write methods are synchronized on the instance. updateOrInsert uses count to
 * decide between update and insert.
 */
package com.mitaro.sett.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库基类：按“列 = 值”条件查询、计数、删除、更新、插入。
 * 返回的 Cursor 由调用者关闭。
 */
public abstract class CommonDB extends SQLiteOpenHelper {

	public CommonDB(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * 查询各列都等于对应值的记录（所有列）
	 */
	public Cursor queryAndAll(String table, String[] columns, String[] values) {
		// A null column list selects every column. values must match columns in number and order,
		// one bound argument per ?.
		return getReadableDatabase().query(table, null, where(columns, true),
				values, null, null, null);
	}

	public Cursor queryAndAll(String table, String column, String value) {
		return queryAndAll(table, new String[] { column },
				new String[] { value });
	}

	public Cursor queryAndAll(String table, String column, int value) {
		return queryAndAll(table, column, String.valueOf(value));
	}

	/**
	 * 满足条件的记录数
	 * 
	 * @param isAnd
	 *            true 各条件同时满足（AND），false 满足其一（OR）
	 */
	public int count(String table, String[] columns, String[] values,
			boolean isAnd) {
		// Counts with count(*), which returns one row; if the cursor has no row, 0 is returned.
		Cursor cursor = getReadableDatabase().query(table,
				new String[] { "count(*)" }, where(columns, isAnd), values,
				null, null, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 删除 column = value 的记录，返回删除条数
	 */
	public synchronized int deleteAll(String table, String column, String value) {
		// The column name is concatenated into the SQL; only the value is bound as an argument.
		return getWritableDatabase().delete(table, column + "=?",
				new String[] { value });
	}

	/**
	 * 更新 column = value 的记录，返回更新条数
	 */
	public synchronized int update(String table, ContentValues values,
			String column, String value) {
		return getWritableDatabase().update(table, values, column + "=?",
				new String[] { value });
	}

	/**
	 * keyColumn 的值已有记录时更新，返回更新条数；否则插入，成功返回 1
	 */
	public synchronized int updateOrInsert(String table, ContentValues values,
			String keyColumn) {
		String key = values.getAsString(keyColumn);
		// For example, key "a1" with one existing row updates that row and returns the number
		// changed; with no row it inserts instead.
		if (count(table, new String[] { keyColumn }, new String[] { key }, true) > 0) {
			return update(table, values, keyColumn, key);
		}
		// insert returns -1 on failure, mapped here to 0. Any row id maps to 1.
		return getWritableDatabase().insert(table, null, values) == -1 ? 0 : 1;
	}

	/**
	 * 插入一条记录，返回行号，失败为 -1
	 */
	public synchronized long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	// 拼接 "a=? AND b=?" 形式的条件
	private static String where(String[] columns, boolean isAnd) {
		// For example, {"a","b"} with isAnd true gives "a=? AND b=?", and with false gives "a=? OR
		// b=?".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(isAnd ? " AND " : " OR ");
			}
			sb.append(columns[i]).append("=?");
		}
		return sb.toString();
	}
}
