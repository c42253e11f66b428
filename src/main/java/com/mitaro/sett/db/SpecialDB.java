/*
 * Records article ids in the specialist table through one process-wide instance: insert adds a row
 * and closes the connection, and containArticleId reports whether any row holds a given id.
 */
package com.mitaro.sett.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SpecialDB {

    private static SpecialDB specialDB;
    private SettDatabaseHelper databaseHelper;

    public static synchronized SpecialDB getInstance(Context context) {
        if (specialDB == null) {
            specialDB = new SpecialDB(context);
        }
        return specialDB;
    }

    private SpecialDB(Context context) {
        databaseHelper = new SettDatabaseHelper(context);
    }

    /**
     * 插入专区数据
     */
    public boolean insert(String articleId) {
        ContentValues contentValues = new ContentValues();
        // No existence check, so inserting one id twice stores two rows; containArticleId still
        // answers true.
        contentValues.put(TableContant.SpecialList.SPECIAL_ARTICLE_ID,articleId);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long result = db.insert(SettDatabaseHelper.TABLE_SPECIALIST, null,
                contentValues);
        db.close();
        return result > 0;
    }

    /**
     * 判断是否存在
     */
    public boolean containArticleId(String articleId) {
        boolean result = false;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_SPECIALIST, null,
                TableContant.SpecialList.SPECIAL_ARTICLE_ID + TableContant.DOC_LINK,
                new String[]{String.valueOf(articleId)},
                null, null, null);
        // True once at least one row matches; the cursor is closed on both the match and the
        // zero-row path.
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
            } else {
                db.close();
            }
        } else {
            cursor.close();
        }
        return result;
    }
}
