/*
 * Defines the one download table of download.db and the column names used to read and write it.
 * CommonDB receives the file name and version 2; onCreate runs the statement built by
 * Download.newCreateTableString, and onUpgrade throws the table away and builds it again, so the
 * stored download rows are lost whenever onUpgrade runs.
 */
package com.mitaro.sett.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends CommonDB {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "download.db";

    /**
     * Shared by the CREATE and DROP statements so both target the same table.
     */
    public static final String TB_DOWNLOAD = "download";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Download.newCreateTableString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: existing download records, breakpoint values included, are
        // gone before onCreate builds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TB_DOWNLOAD);
        onCreate(db);
    }

    /**
     * Column names for the download table, each spliced into the CREATE statement; a renamed
     * constant only renames the column in tables created after the change, since an existing table
     * is rebuilt only by onUpgrade.
     */
    public static class Download {
        public static final String URL = "url";
        public static final String FILENAME = "filename";
        public static final String SAVE_PATH = "savePath";
        public static final String TOTAL_SIZE = "totalsize";
        public static final String STATE = "state";
        public static final String BREAKPOINT = "breakpoint";
        public static final String FULL_PATH_NAME = "full_path_name";

        /**
         * Integer flags 0 and 1 for incomplete and complete; the state column is declared integer,
         * so it can hold either.
         */
        public static final int DOLOAD_UN_COMPLETE = 0;
        public static final int DOLOAD_COMPLETE = 1;

        public static final String DOWNLOAD_AUDIOID = "audioId";
        public static final String DOWNLOAD_MAINCOTEGORYCODE = "mainCategoryCode";
        public static final String DOWNLOAD_LOGO = "logoPath";
        public static final String DOWNLOAD_RANK = "rank";
        public static final String DOWNLOAD_POPULAR = "popular";
        public static final String DOWNLOAD_SECRET = "secret";
        public static final String DOWNLOAD_CONTROLFLAG = "controlFlag";
        public static final String DOWNLOAD_LETTER = "letter";

        /**
         * Builds the CREATE TABLE text column by column: an autoincrement _id key, then
         * full_path_name, filename, url, savePath, totalsize, state, breakpoint and eight song
         * columns. SQLite accepts the type names as written: varchar contains CHAR and gets TEXT
         * affinity, while long matches none of SQLite's affinity keywords and gets NUMERIC
         * affinity.
         */
        public static String newCreateTableString() {
            StringBuffer stringBuffer = new StringBuffer(512);
            stringBuffer
                    .append("create table ")
                    .append(TB_DOWNLOAD)
                    .append(" (")
                    .append("_id")
                    .append(" ")
                    .append("integer primary key autoincrement")
                    .append(",")
                    .append(FULL_PATH_NAME)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(FILENAME)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(URL)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(SAVE_PATH)
                    .append(" ")
                    .append("varchar")
                    .append(",")
                    .append(TOTAL_SIZE)
                    .append(" ")
                    .append("long")
                    .append(",").append(STATE).append(" ")
                    .append("integer").append(",").append(BREAKPOINT)
                    .append(" ").append("long").append(",")
                    .append(DOWNLOAD_AUDIOID).append(" ")
                    .append("varchar").append(",")
                    .append(DOWNLOAD_MAINCOTEGORYCODE).append(" ")
                    .append("varchar").append(",")
                    .append(DOWNLOAD_LOGO).append(" ")
                    .append("varchar").append(",").append(DOWNLOAD_RANK)
                    .append(" ").append("varchar").append(",")
                    .append(DOWNLOAD_POPULAR).append(" ")
                    .append("varchar").append(",").append(DOWNLOAD_SECRET)
                    .append(" ").append("varchar").append(",")
                    .append(DOWNLOAD_CONTROLFLAG).append(" ")
                    .append("varchar").append(",").append(DOWNLOAD_LETTER)
                    .append(" ").append("varchar").append(")");
            return stringBuffer.toString();

        }

        /**
         * Gives the same statement that onUpgrade writes inline; IF EXISTS keeps it from failing
         * when the table is absent.
         */
        public static String newDeleteTableString() {
            StringBuffer buffer = new StringBuffer(64);

            buffer.append("DROP TABLE IF EXISTS ").append(
                    TB_DOWNLOAD);
            return buffer.toString();
        }
    }

}
