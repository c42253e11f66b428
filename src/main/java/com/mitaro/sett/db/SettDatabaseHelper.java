/*
 * Owns the schema of shett.db and its five tables: audio, recent, searchData, specialist and user.
 * RecentDB, SearchDB, SpecialDB and StoreDB each build their own helper over this same file.
 * Creation runs the five CREATE statements returned by the Sql methods below; an upgrade from
 * version 3 or lower drops and recreates every table, and a move to version 4 rebuilds the user
 * table once more.
 */
package com.mitaro.sett.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettDatabaseHelper extends SQLiteOpenHelper {

    // 当前数据库的版本
    private static int DATABASE_VERSION = 4;
    // 数据库的名字
    private static final String DATABASE_NAME = "shett.db";
    // 音频的表名
    public static final String TABLE_AUDIO = "audio";
    // 最近听过的表名
    public static final String TABLE_RECENT = "recent";
    // 搜索记录的表名
    public static final String TABLE_SEARCH = "searchData";
    // 专区收藏
    public static final String TABLE_SPECIALIST = "specialist";
    //用户个人信息
    public static final String TABLE_USER = "user";

    /**
     * DATABASE_VERSION is read at construction, so a helper built after onUpgrade reassigns it
     * uses the new value.
     */
    public SettDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls onCreate for a file whose stored version is 0, so the guard skips
     * only when the file already reports the current version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 首次启动时几个DB类各自打开同一个库，另一个连接可能刚建好表
        if (db.getVersion() == DATABASE_VERSION) return;
        db.execSQL(getAudioTableSql());
        db.execSQL(getRecentTableSql());
        db.execSQL(getSearchResultSql());
        db.execSQL(getSpecialistTableSql());
        db.execSQL(getUserTableSql());
    }

    /**
     * Trace for an upgrade from 3 to 4: all five tables are dropped and created empty, then the
     * user table is dropped and created again, so every table loses its data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 按旧版本判断：1～3 版的表全部重建
        if (oldVersion <= 3) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPECIALIST);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
            // During onUpgrade the file still reports oldVersion, because SQLiteOpenHelper stores
            // the new version after this callback, so the guard in onCreate does not skip here.
            onCreate(db);
        }

        // Any upgrade to 4 also passes the block above, so the user table is built twice on that
        // path.
        if (newVersion == 4) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
            db.execSQL(getUserTableSql());
        }

        // Changes only the static used by helpers built later; SQLiteOpenHelper itself stores the
        // file's version.
        DATABASE_VERSION = newVersion;
    }

    /**
     * 列出微课视频表的建表语句
     */
    public String getAudioTableSql() {
        // secret is declared TEXT here, and StoreDB reads it back with getInt.
        return "CREATE TABLE " + TABLE_AUDIO + " ("
                + TableContant.AudioTable.AUDIO_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TableContant.AudioTable.AUDIO_MAINCATEGORYCODE + " TEXT,"
                + TableContant.AudioTable.AUDIO_AUDIOID + " TEXT,"
                + TableContant.AudioTable.AUDIO_AUDIONAME + " TEXT,"
                + TableContant.AudioTable.AUDIO_RANK + " TEXT,"
                + TableContant.AudioTable.AUDIO_SECRET + " TEXT,"
                + TableContant.AudioTable.AUDIO_POPULAR + " TEXT,"
                + TableContant.AudioTable.AUDIO_LETTER + " TEXT,"
                + TableContant.AudioTable.AUDIO_CONTROL_FLAG + " TEXT" + ");";
    }

    /**
     * 最近播放表的建表语句
     */
    public String getRecentTableSql() {
        // Same columns as the audio table without letter, plus a TEXT time column that RecentDB
        // sorts on.
        return "CREATE TABLE " + TABLE_RECENT + " ("
                + TableContant.RecentTable.AUDIO_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TableContant.RecentTable.AUDIO_MAINCATEGORYCODE + " TEXT,"
                + TableContant.RecentTable.AUDIO_AUDIOID + " TEXT,"
                + TableContant.RecentTable.AUDIO_AUDIONAME + " TEXT,"
                + TableContant.RecentTable.AUDIO_RANK + " TEXT,"
                + TableContant.RecentTable.AUDIO_POPULAR + " TEXT,"
                + TableContant.RecentTable.AUDIO_SECRET + " TEXT,"
                + TableContant.RecentTable.AUDIO_TIME + " TEXT," +
                TableContant.RecentTable.AUDIO_CONTROL_FLAG + " TEXT" + ");";
    }

    /**
     * 搜索表的建表语句
     */
    public String getSearchResultSql() {
        // Two columns only: the autoincrement searchid key and the search text.
        return "CREATE TABLE " + TABLE_SEARCH + " ("
                + TableContant.SearchTable.SEARCH_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TableContant.SearchTable.SEARCH_CONTENT + " TEXT" + ");";
    }

    /**
     * 专区收藏表的建表语句
     */
    public String getSpecialistTableSql() {
        // One article id per row; the schema does not prevent the same id from appearing twice.
        return "CREATE TABLE " + TABLE_SPECIALIST + " ("
                + TableContant.SpecialList.SPECIAL_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TableContant.SpecialList.SPECIAL_ARTICLE_ID + " TEXT"
                + ");";
    }

    /**
     * 个人信息表的建表语句
     */
    public String getUserTableSql() {
        // Thirteen TEXT columns after the autoincrement id; this is the table onUpgrade rebuilds
        // on a move to version 4.
        return "CREATE TABLE " + TABLE_USER + " ("
                + TableContant.UserInfo.USER_AUTO_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TableContant.UserInfo.USER_ID + " TEXT,"
                + TableContant.UserInfo.USER_NAME + " TEXT,"
                + TableContant.UserInfo.USER_PASSWORD + " TEXT,"
                + TableContant.UserInfo.USER_VERITY + " TEXT,"
                + TableContant.UserInfo.USER_INFO_NAME + " TEXT,"
                + TableContant.UserInfo.USER_INFO_CHILD_NAME + " TEXT,"
                + TableContant.UserInfo.USER_INFO_CHILD_BITDAY + " TEXT," +
                TableContant.UserInfo.USER_INFO_QQ + " TEXT," +
                TableContant.UserInfo.USER_INFO_ADDRESS + " TEXT," +
                TableContant.UserInfo.USER_PRODUCT_CODE + " TEXT," +
                TableContant.UserInfo.USER_PRODUCT_NAME + " TEXT," +
                TableContant.UserInfo.USER_PRODUCT_PHONE + " TEXT," +
                TableContant.UserInfo.USER_UNPASS_REASON + " TEXT" +
                ");";
    }
}
