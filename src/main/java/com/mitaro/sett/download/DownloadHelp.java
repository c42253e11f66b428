/*
 * Static helpers over the "download" table through DBHelper, where rows with state "1" are the
 * finished downloads. They list or count finished rows by main category, check whether a given
 * path or file name is finished, delete a category's finished rows, and add a finished row built
 * from a MusicModel. DownLoadStreamThread calls insertFinishDownload once a file has been fully
 * written.
 */
package com.mitaro.sett.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.PinyingUtil;
import com.mitaro.sett.util.PlaySaveUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelp {

	/**
	 * Builds one DownloadInfo per row returned for the pairs state "1" and the given category. Any
	 * exception is swallowed, so the result may be empty, or may be partial with the rows read
	 * before the failure.
	 */
	public static List<DownloadInfo> getCompleteTask(DBHelper mDB,
			String mainCategoryCode) {
		Cursor cursor = null;
		List<DownloadInfo> mDownLoadInfo = new ArrayList<DownloadInfo>();
		try {
			cursor = mDB.queryAndAll(
					"download",
					new String[] { "state", "mainCategoryCode" },
					new String[] { "1", mainCategoryCode });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Reads the current row first, then advances, and stops when moveToNext finds no
				// further row.
				while (true) {
					DownloadInfo doinfo = new DownloadInfo();
					doinfo.downLoadUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("url"));
					doinfo.fileSize = cursor.getLong(cursor
							.getColumnIndexOrThrow("totalsize"));
					doinfo.downloadedSize = cursor.getLong(cursor
							.getColumnIndexOrThrow("breakpoint"));
					doinfo.downLoadfileName = cursor.getString(cursor
							.getColumnIndexOrThrow("filename"));
					doinfo.fullPathName = cursor.getString(cursor
							.getColumnIndexOrThrow("full_path_name"));
					doinfo.downloadId = cursor.getString(cursor
							.getColumnIndexOrThrow("audioId"));
					// These four optional columns use getColumnIndex, while the others use
					// getColumnIndexOrThrow.
					doinfo.downloadLogo = cursor.getString(cursor
							.getColumnIndex("logoPath"));
					doinfo.downloadPopular = cursor.getString(cursor
							.getColumnIndex("popular"));
					doinfo.downloadRank = cursor.getString(cursor
							.getColumnIndex("rank"));
					doinfo.downloadSecret = cursor.getInt(cursor
							.getColumnIndex("secret"));
					doinfo.downloadControlFlag = cursor.getString(cursor
							.getColumnIndexOrThrow("controlFlag"));
					doinfo.downloadLetter = cursor.getString(cursor
							.getColumnIndexOrThrow("letter"));
					mDownLoadInfo.add(doinfo);
					if (!cursor.moveToNext())
						break;
					continue;

				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mDownLoadInfo;
	}

	/**
	 * Uses the same query as getCompleteTask but only counts rows; returns 0 when no cursor comes
	 * back.
	 */
	public static int getCompleteTaskNumber(Context context,
			String mainCategoryCode) {
		DBHelper mDb = new DBHelper(context);
		Cursor cursor = null;
		int number = 0;
		cursor = mDb.queryAndAll("download",
				new String[] { "state", "mainCategoryCode" }, new String[] {
						"1", mainCategoryCode });
		if (cursor != null) {
			number = cursor.getCount();
			cursor.close();
		}
		return number;
	}

	/**
	 * True when any row has this exact full_path_name and state "1". A null context, or a path
	 * that StringUtil.isNull rejects, returns false without querying.
	 */
	public static boolean getCompleteBySavapath(Context context, String savePath) {
		boolean iscomplete = false;
		if (context != null && (!StringUtil.isNull(savePath))) {
			DBHelper mDb = new DBHelper(context);
			SQLiteDatabase db = mDb.getReadableDatabase();
			Cursor cursor = db.query("download", null,
					"full_path_name = ? and state =? ", new String[] {
							savePath, "1" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				iscomplete = true;
			} else {
				cursor.close();
			}
		}
		return iscomplete;
	}

	/**
	 * Same check as getCompleteBySavapath, keyed on the filename column instead.
	 */
	public static boolean getCompleteByAudioName(Context context,
			String audioName) {
		boolean iscomplete = false;
		if (context != null && (!StringUtil.isNull(audioName))) {
			DBHelper mDb = new DBHelper(context);
			SQLiteDatabase db = mDb.getReadableDatabase();
			Cursor cursor = db.query("download", null,
					"filename = ? and state =? ", new String[] { audioName,
							"1" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				iscomplete = true;
			} else {
				cursor.close();
			}
		}
		return iscomplete;
	}

	/**
	 * Removes only the finished rows (state=1) of the category; rows in other states stay.
	 */
	public static void deleteDownloadAllByMainCode(Context context,
			String mainCategoryCode) {
		DBHelper mDb = new DBHelper(context);
		SQLiteDatabase db = mDb.getReadableDatabase();
		db.delete("download", "mainCategoryCode= ? and state=1",
				new String[] { mainCategoryCode });
	}

	/**
	 * Returns without writing when count finds any existing row with the same filename, so a file
	 * name is recorded only once.
	 */
	public static void insertFinishDownload(Context context, MusicModel model,
			long filesize) {
		DBHelper mDB = new DBHelper(context);
		if (mDB.count("download", new String[] { "filename" },
				new String[] { model.getAudioName() }, true) > 0) {
			return;
		}

		ContentValues values = new ContentValues();

		values.put("filename", model.getAudioName());
		values.put("url", model.getPathAudio());
		// breakpoint and totalsize both get the full size, so the row reads as fully downloaded
		// when getCompleteTask loads it.
		values.put("breakpoint", filesize);
		values.put("savePath", Constants.audioDir);
		values.put("totalsize", filesize);

		values.put("full_path_name",
				PlaySaveUtil.getSaveFullPath(model.getAudioName()));
		values.put("state", DBHelper.Download.DOLOAD_COMPLETE);

		values.put("audioId", model.getAudioId());

		values.put("mainCategoryCode", model.getMainCategoryCode());

		// Uses the audio path as the logo path, falling back to ResourceUtil.urlGetAudioRecord for
		// the audio id when that path is empty.
		String logPath = model.getPathAudio();
		if (StringUtil.isNull(logPath)) {
			logPath = ResourceUtil.urlGetAudioRecord(model.getAudioId());
		}
		values.put("logoPath", logPath);

		values.put("popular", model.getPopular());
		values.put("rank", model.getRank());
		values.put("secret", model.getSecret());
		values.put("controlFlag", model.getControlFlag());
		// Only the first character of the audio name is used; its first head letter from
		// PinyingUtil is stored as the "letter" column that getCompleteTask reads into
		// downloadLetter.
		char[] heads = PinyingUtil.getHeadByChar(model.getAudioName().charAt(0));
		char letter = heads[0];
		values.put("letter", letter + "");

		mDB.insert("download", values);
	}
}
