/*
 * Stores the signed-in user's details in the "user" table and reads them back as a UserModel,
 * through one shared instance that wraps SettDatabaseHelper. insertOrUpdateInfo first deletes rows
 * with any other userId, then updates or inserts the given user's row. getUserInfor reads
 * whichever row remains.
 */
package com.mitaro.sett.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaro.sett.model.UserModel;

public class UserDB {
	private static UserDB userDB;

	private SettDatabaseHelper databaseHelper;
	
	/**
	 * Synchronized so threads calling this together for the first time share one instance. The
	 * context from the first call is the one kept, and later contexts are ignored.
	 */
	public synchronized static UserDB getInstance(Context context){
		
		if(userDB == null){
			userDB = new UserDB(context);
			
		}
		return userDB;
	}
	
	private UserDB(Context context) {
		this.databaseHelper = new SettDatabaseHelper(context);
	}
	
	public int insertOrUpdateInfo(String userId,ContentValues values) {
		int rowid = -1;
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Runs before the lookup so that only the given user's rows can remain, leaving the table
		// scoped to one userId.
		db.delete("user", "userId<>? ", new String[] {userId });
		
		Cursor cursor = db.query("user", null, "userId=? ", new String[] {userId }, null, null, null);
		
		// Updates only when exactly one row matches. Zero matches, or several rows with the same
		// id, fall through to insert.
		if(null != cursor && cursor.getCount() ==1) {
			rowid = db.update("user", values, "userId=? ", new String[] {userId });
		}else {
			
			db.insert("user", null, values);
			// The insert result is not read; this branch always reports 1. The update branch
			// reports the number of rows it changed.
			rowid = 1;
		}
		cursor.close();
		
		return rowid;
	}
	
	
	public UserModel getUserInfor() {
		SQLiteDatabase db =databaseHelper.getReadableDatabase();
		UserModel userModel = null;
		Cursor cursor = db.query("user", null, null, null, null, null, null);
		if(null != cursor && cursor.getCount() !=0) {
			
			int cursorCount = cursor.getCount();
			// With several rows, the last one in query order is used; with a single row, the
			// first.
			if(cursorCount > 1) {
				cursor.moveToLast();
				
			}else if(cursorCount == 1) {
				cursor.moveToFirst();
			}
			String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
			String userName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
			String userPassWord = cursor.getString(cursor.getColumnIndexOrThrow("passWord"));
			String userVerity = cursor.getString(cursor.getColumnIndexOrThrow("verity"));
			String userParentName = cursor.getString(cursor.getColumnIndexOrThrow("parentName"));
			String userChildName = cursor.getString(cursor.getColumnIndexOrThrow("childName"));
			String userChildBirthday = cursor.getString(cursor.getColumnIndexOrThrow("childBirthday"));
			String userQQ = cursor.getString(cursor.getColumnIndexOrThrow("qq"));
			String userAddress = cursor.getString(cursor.getColumnIndexOrThrow("address"));
			String userProductId = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
			String userProductname = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
			String userProductPhone = cursor.getString(cursor.getColumnIndexOrThrow("productPhone"));
			String userReason = cursor.getString(cursor.getColumnIndexOrThrow("unPassReason"));
			// The constructor takes name and password before userId, which is not the order the
			// columns are read in.
			userModel = new UserModel(userName, userPassWord, userId, userVerity, userParentName, userChildName, userChildBirthday, userQQ, userAddress, userProductId, userProductname, userProductPhone,userReason);
		}
		cursor.close();
		// Null when the table is empty.
		return userModel;
	}
}
