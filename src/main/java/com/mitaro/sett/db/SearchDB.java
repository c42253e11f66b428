/*
 * Stores search history strings in the searchData table. Each SearchDB builds its own
 * SettDatabaseHelper; save appends a row, the two delete methods remove rows by auto id or by
 * exact text, find reads every row, and getCount asks SQLite for the row total.
 */
package com.mitaro.sett.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaro.sett.model.SearchModel;
import com.mitaro.sett.util.LogUtil;

import java.util.ArrayList;

public class SearchDB {

    private SettDatabaseHelper databaseHelper;

	public SearchDB(Context context) {
        databaseHelper = new SettDatabaseHelper(context);
	}

    /**
     * 把数据保存到数据库
     */
    public void save(SearchModel data) {
        // Nothing checks for an equal entry first, so repeating a search adds a duplicate row.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("insert into " + SettDatabaseHelper.TABLE_SEARCH + "("
                + TableContant.SearchTable.SEARCH_CONTENT + ") values(?)", new Object[] { data.getSearchcontent() });
		LogUtil.i("SearchDB", "添加数据成功");
	}

    /**
     * 删除数据库中的数据通过ID删除
     */
    public void delete(Integer id) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.execSQL("delete from " + SettDatabaseHelper.TABLE_SEARCH + " where "
                + TableContant.SearchTable.SEARCH_AUTO_ID + "=?", new Object[] { id });
		db.close();
		LogUtil.i("SearchDB", "删除数据成功");
	}

    /**
     * 根据内容删除
     */
    public void deleteByContent(String searchcontent) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Removes every row whose text equals the argument, so all duplicates added by save go at
        // once.
        db.execSQL("delete from " + SettDatabaseHelper.TABLE_SEARCH + " where "
                + TableContant.SearchTable.SEARCH_CONTENT + "=?", new Object[]{searchcontent});
        db.close();
        LogUtil.i("SearchDB", "删除数据成功");
    }

    /**
     * 查询数据库中的数据
     */
    public ArrayList<SearchModel> find() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ArrayList<SearchModel> datas = null;
        // No ordering clause is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_SEARCH, null,
                null, null, null, null, null);
        if (cursor != null) {
			datas = new ArrayList<SearchModel>();
			while (cursor.moveToNext()) {
				SearchModel data = new SearchModel();

                String searchcontent = cursor.getString(cursor
                        .getColumnIndex(TableContant.SearchTable.SEARCH_CONTENT));
                int searchid = cursor.getInt(cursor
                        .getColumnIndex(TableContant.SearchTable.SEARCH_AUTO_ID));
				data.setSearchcontent(searchcontent);
				data.setSearchid(searchid);

				datas.add(data);
			}
		}
		if (cursor != null){
			cursor.close();
		}
		db.close();
		LogUtil.i("SearchDB", "查询数据成功");
		// Null only when the query gives a null cursor; otherwise an empty list means no history.
		return datas;
	}

    /**
     * 查询数据库中的数据长度
     */
    public long getCount() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // count(*) without GROUP BY always yields exactly one row, so moveToFirst and column 0
        // work even on an empty table and give 0.
        Cursor cursor = db.rawQuery("select count(*) from "
                + SettDatabaseHelper.TABLE_SEARCH, null);
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        if (cursor != null) {
			cursor.close();
		}
		db.close();

		return result;
	}
}
