/*
 * Stores song rows in the audio table of shett.db through one process-wide instance. Queries
 * select by main category code, or by category plus audioId, sort by the autoincrement id so rows
 * come back in insertion order, and turn the cursor into AudioItem objects through convertToList.
 * insertAudio writes one AudioItem; the two delete methods remove every row that matches an
 * audioId or a category code.
 */
package com.mitaro.sett.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;

import java.util.ArrayList;

public class StoreDB {

    private static StoreDB storeDB;

    private SettDatabaseHelper databaseHelper;

    /**
     * Synchronized lazy singleton; only the first Context passed in is used.
     */
    public static synchronized StoreDB getInstance(Context context) {
        if (storeDB == null) {
            storeDB = new StoreDB(context);
        }
        return storeDB;
    }

    private StoreDB(Context context) {
        databaseHelper = new SettDatabaseHelper(context);
    }

    /**
     * 将从数据库中查询到的cursor转换成List
     */
    private ArrayList<AudioItem> convertToList(Cursor cursor) {
        // Returns null only for a null cursor, an empty list for zero rows, and otherwise one
        // AudioItem per row in cursor order.
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            ArrayList<AudioItem> audioItems = new ArrayList<AudioItem>();
            do {
                AudioItem audioItem = new AudioItem();
                // The autoincrement id goes into audoId as a string; the audio path is not stored
                // and is rebuilt from audioId through ResourceUtil.
                String id = cursor.getString(cursor.getColumnIndex(TableContant.AudioTable.AUDIO_AUTO_ID));
                audioItem.setAudoId(id);
                audioItem.setMainCategoryCode(cursor
                        .getString(cursor
                                .getColumnIndex(TableContant.AudioTable.AUDIO_MAINCATEGORYCODE)));
                String audioId = cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_AUDIOID));
                audioItem.setAudioId(audioId);
                audioItem.setAudioName(cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_AUDIONAME)));
                audioItem.setRank(cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_RANK)));
                audioItem.setPopular(cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_POPULAR)));
                audioItem.setPathAudio(ResourceUtil.urlGetAudioRecord(audioId));
                audioItem.setSecret(cursor.getInt(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_SECRET)));

                audioItem.setControlFlag(cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_CONTROL_FLAG)));
                audioItem.setLetter(cursor.getString(cursor
                        .getColumnIndex(TableContant.AudioTable.AUDIO_LETTER)));


                audioItems.add(audioItem);
            } while (cursor.moveToNext());
            return audioItems;
        }
        return new ArrayList<AudioItem>();
    }

    // --------------------audio表的操作-----------------------
    /**
     * 根据专区类别查询音频，通过主分类编号
     */
    public ArrayList<AudioItem> queryAllByMainCategoryCode(String mainCategoryCode) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The selection expands to mainCategoryCode = ? with one bound argument, and
        // String.valueOf turns a null code into the text null.
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_AUDIO, null,
                TableContant.AudioTable.AUDIO_MAINCATEGORYCODE + TableContant.DOC_LINK,
                new String[]{String.valueOf(mainCategoryCode)},
                null, null, TableContant.AudioTable.AUDIO_AUTO_ID + " asc");
        ArrayList<AudioItem> audioItems = convertToList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        // Callers never get null; a null cursor becomes an empty list.
        return (audioItems == null) ? new ArrayList<AudioItem>() : audioItems;
    }

    /**
     * Returns the matching row with the lowest id, where both category and audioId must match, or
     * null when none does.
     */
    public AudioItem queryByMainCategoryCode(String mainCategoryCode, String id) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(SettDatabaseHelper.TABLE_AUDIO, null,
                TableContant.AudioTable.AUDIO_MAINCATEGORYCODE + " = ? and "
                        + TableContant.AudioTable.AUDIO_AUDIOID + TableContant.DOC_LINK,
                new String[]{mainCategoryCode, id},
                null, null, TableContant.AudioTable.AUDIO_AUTO_ID + " asc");
        ArrayList<AudioItem> audioItems = convertToList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        // With several matches, only the earliest inserted one is returned because of the id asc
        // ordering.
        return !audioItems.isEmpty() ? audioItems.get(0) : null;
    }

    /**
     * 插入音频
     */
    public boolean insertAudio(AudioItem audioItem) {
        ContentValues values = new ContentValues();
        values.put(TableContant.AudioTable.AUDIO_MAINCATEGORYCODE,
                audioItem.getMainCategoryCode());
        values.put(TableContant.AudioTable.AUDIO_AUDIOID,
                audioItem.getAudioId());
        values.put(TableContant.AudioTable.AUDIO_AUDIONAME,
                audioItem.getAudioName());
        values.put(TableContant.AudioTable.AUDIO_POPULAR,
                audioItem.getPopular());
        values.put(TableContant.AudioTable.AUDIO_RANK, audioItem.getRank());
        values.put(TableContant.AudioTable.AUDIO_SECRET, audioItem.getSecret());
        // letter is stored only in the audio table; the recent table has no such column.
        values.put(TableContant.AudioTable.AUDIO_LETTER, audioItem.getLetter());
        values.put(TableContant.AudioTable.AUDIO_CONTROL_FLAG, audioItem.getControlFlag());

        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        long result = database.insert(SettDatabaseHelper.TABLE_AUDIO, null,
                values);
        // insert gives -1 on failure, so true means a row was stored; duplicate audioIds are not
        // checked.
        return result > 0;
    }

    /**
     * 删除音频根据ID
     */
    public boolean deleteAudioById(String audioId) {
        boolean result = false;
        // When StringUtil.isNull reports the id as null, no query runs and false comes back;
        // otherwise every row with that audioId is deleted, and the result is true if at least one
        // was removed.
        if (!StringUtil.isNull(audioId)) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            result = database.delete(SettDatabaseHelper.TABLE_AUDIO,
                    TableContant.AudioTable.AUDIO_AUDIOID
                            + TableContant.DOC_LINK, new String[]{audioId}) > 0;
        }
        return result;
    }

    /**
     * 删除音频根据专区MAINCODE
     */
    public boolean deleteAudioByMainCode(String mainCode) {
        boolean result = false;
        // Same pattern by category code: all songs of one main category are removed together.
        if (!StringUtil.isNull(mainCode)) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            result = database.delete(SettDatabaseHelper.TABLE_AUDIO,
                    TableContant.AudioTable.AUDIO_MAINCATEGORYCODE
                            + TableContant.DOC_LINK, new String[]{mainCode}) > 0;
        }
        return result;
    }
}
