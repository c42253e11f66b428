/*
 * Keeps the recently played list in the recent table of shett.db. One process-wide instance owns a
 * SettDatabaseHelper; both queries open a readable connection, map rows through convertToList and
 * close the cursor and the connection, while insertAudio and updateAudio write whole rows built
 * from a MusicModel plus a time string. Newest-first order comes from sorting the time column as
 * text.
 */
package com.mitaro.sett.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.RecentModel;
import com.mitaro.sett.util.ResourceUtil;

import java.util.ArrayList;

public class RecentDB {

    private static RecentDB recentDB;
    private SettDatabaseHelper databaseHelper;

    /**
     * Synchronized lazy singleton: the first caller's Context builds the helper, and Contexts
     * passed later are ignored.
     */
    public static synchronized RecentDB getInstance(Context context) {
        if (recentDB == null) {
            recentDB = new RecentDB(context);
        }
        return recentDB;
    }

    private RecentDB(Context context) {
        databaseHelper = new SettDatabaseHelper(context);
    }

    /**
     * Returns null only for a null cursor and an empty list when there are no rows. The audio path
     * is not stored; it is rebuilt from audioId through ResourceUtil, and showChild is always
     * reset to false.
     */
    private ArrayList<RecentModel> convertToList(Cursor cursor) {
        if (cursor == null || cursor.getCount() < 0) {
            return null;
        }
        if (cursor.moveToFirst()) {
            ArrayList<RecentModel> audioItems = new ArrayList<RecentModel>();
            do {
                RecentModel audioItem = new RecentModel();
                // The row's autoincrement id goes into audoId as a string.
                audioItem.setAudoId(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_AUTO_ID)));
                audioItem.setMainCategoryCode(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_MAINCATEGORYCODE)));
                String audioId = cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_AUDIOID));
                audioItem.setAudioId(audioId);
                audioItem.setAudioName(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_AUDIONAME)));
                audioItem.setRank(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_RANK)));
                audioItem.setPopular(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_POPULAR)));
                // The secret column is declared TEXT; getInt converts the stored text back to a
                // number.
                audioItem.setSecret(cursor.getInt(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_SECRET)));
                audioItem.setPathAudio(ResourceUtil.urlGetAudioRecord(audioId));
                audioItem.setShowChild(false);
                audioItem.setTime(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_TIME)));
                audioItem.setControlFlag(cursor.getString(cursor.getColumnIndex(TableContant.RecentTable.AUDIO_CONTROL_FLAG)));
                audioItems.add(audioItem);
            } while (cursor.moveToNext());

            return audioItems;
        }
        return new ArrayList<RecentModel>();
    }

    public ArrayList<RecentModel> queryAll() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_RECENT, null, null,
                null, null, null, TableContant.RecentTable.AUDIO_TIME + " desc");
        ArrayList<RecentModel> audioItems = convertToList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        // Callers never receive null, even when the cursor is null.
        return (audioItems == null) ? new ArrayList<RecentModel>() : audioItems;
    }

    public ArrayList<RecentModel> queryByAudioId(String audioId) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Every matching row is returned, newest first, because insertAudio does not check for an
        // existing audioId.
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_RECENT, null,
                TableContant.RecentTable.AUDIO_AUDIOID + TableContant.DOC_LINK,
                new String[]{audioId}, null, null,
                TableContant.RecentTable.AUDIO_TIME +" desc");
        ArrayList<RecentModel> audioItems = convertToList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return (audioItems == null) ? new ArrayList<RecentModel>() : audioItems;
    }

    /**
     * 插入最近观看的微课视频
     */
    public boolean insertAudio(MusicModel musicModel, String time) {
        ContentValues values = new ContentValues();
        values.put(TableContant.RecentTable.AUDIO_MAINCATEGORYCODE,
                musicModel.getMainCategoryCode());
        values.put(TableContant.RecentTable.AUDIO_AUDIOID,
                musicModel.getAudioId());
        values.put(TableContant.RecentTable.AUDIO_AUDIONAME,
                musicModel.getAudioName());
        values.put(TableContant.RecentTable.AUDIO_POPULAR,
                musicModel.getPopular());
        values.put(TableContant.RecentTable.AUDIO_RANK, musicModel.getRank());
        values.put(TableContant.RecentTable.AUDIO_SECRET,
                musicModel.getSecret());
        values.put(TableContant.RecentTable.AUDIO_TIME,
                time);
        values.put(TableContant.RecentTable.AUDIO_CONTROL_FLAG,
                musicModel.getControlFlag());

        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // insert returns the new row id, or -1 on failure, so true means a row was stored. This
        // method does not close the connection.
        long result = database.insert(SettDatabaseHelper.TABLE_RECENT, null,
                values);
        return result > 0;
    }

    /**
     * 更新最近观看的微课视频的时间
     */
    public void updateAudio(RecentModel musicModel, MusicModel newMusicModel,
                            String time, String audioId) {
        // Rows are matched by the audioId argument, not by the new model, so a matched row's
        // audioId column can be replaced with newMusicModel's value; the column values come only
        // from newMusicModel and time.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(TableContant.RecentTable.AUDIO_MAINCATEGORYCODE,
                newMusicModel.getMainCategoryCode());
        values.put(TableContant.RecentTable.AUDIO_AUDIOID,
                newMusicModel.getAudioId());
        values.put(TableContant.RecentTable.AUDIO_AUDIONAME,
                newMusicModel.getAudioName());
        values.put(TableContant.RecentTable.AUDIO_POPULAR,
                newMusicModel.getPopular());
        values.put(TableContant.RecentTable.AUDIO_RANK, newMusicModel.getRank());
        values.put(TableContant.RecentTable.AUDIO_SECRET,
                newMusicModel.getSecret());
        values.put(TableContant.RecentTable.AUDIO_TIME,
                time);
        values.put(TableContant.RecentTable.AUDIO_CONTROL_FLAG,
                newMusicModel.getControlFlag());
        database.update(SettDatabaseHelper.TABLE_RECENT, values,
                TableContant.RecentTable.AUDIO_AUDIOID + " = ?",
                new String[] { audioId });
        database.close();
    }
}
