/*
 * Holds the column names of the shett.db tables, grouped per table, plus a selection fragment.
 * SettDatabaseHelper splices these names into its CREATE statements, and the DB classes use the
 * same names for selections, ContentValues keys and cursor lookups, so a renamed constant no
 * longer matches tables already on disk until they are rebuilt.
 */
package com.mitaro.sett.db;

public class TableContant {

    /**
     * Appended to a column name to form a one-argument equality test: audioId plus DOC_LINK gives
     * "audioId = ? ", and the ? is bound from the selectionArgs array.
     */
    public static final String DOC_LINK = " = ? ";

    /**
     * Columns of the audio table; the key column is named id, and letter exists only here.
     */
    public static class AudioTable {
        // audio自增id
        public static final String AUDIO_AUTO_ID = "id";
        // 主专题分类编号
        public static final String AUDIO_MAINCATEGORYCODE = "mainCategoryCode";
        // 专辑编号
        public static final String AUDIO_AUDIOID = "audioId";
        // 专辑名称
        public static final String AUDIO_AUDIONAME = "audioName";
        // 专辑播放次数
        public static final String AUDIO_RANK = "rank";
        // 专辑封号（人群用户表示）
        public static final String AUDIO_POPULAR = "popular";
        // 专辑状态码
        public static final String AUDIO_SECRET = "secret";
        // 显示的英文字母
        public static final String AUDIO_LETTER = "letter";

        public static final String AUDIO_CONTROL_FLAG = "controlFlag";
    }

    /**
     * The same names as AudioTable, with time in place of letter; RecentDB sorts on time as text.
     */
    public static class RecentTable {
        // audio自增id
        public static final String AUDIO_AUTO_ID = "id";
        // 主专题分类编号
        public static final String AUDIO_MAINCATEGORYCODE = "mainCategoryCode";
        // 专辑编号
        public static final String AUDIO_AUDIOID = "audioId";
        // 专辑名称
        public static final String AUDIO_AUDIONAME = "audioName";
        // 专辑播放次数
        public static final String AUDIO_RANK = "rank";
        // 专辑封号（人群用户表示）
        public static final String AUDIO_POPULAR = "popular";
        // 专辑状态码
        public static final String AUDIO_SECRET = "secret";
        // 上次看过的时间
        public static final String AUDIO_TIME = "time";

        public static final String AUDIO_CONTROL_FLAG = "controlFlag";
    }

    /**
     * searchid is the autoincrement key and searchcontent the stored query text.
     */
    public static class SearchTable {
        public static final String SEARCH_AUTO_ID = "searchid";
        public static final String SEARCH_CONTENT = "searchcontent";
    }

    public static class SpecialList{
        public static final String SPECIAL_AUTO_ID="id";
        public static final String SPECIAL_ARTICLE_ID="articleId";
    }

    /**
     * Column names of the user table, spliced in this order into its CREATE statement.
     */
    public static class UserInfo {
        public static final String USER_AUTO_ID = "id";
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "Name";
        public static final String USER_PASSWORD = "passWord";
        public static final String USER_VERITY = "verity";
        public static final String USER_INFO_NAME = "parentName";
        public static final String USER_INFO_CHILD_NAME = "childName";
        public static final String USER_INFO_CHILD_BITDAY = "childBirthday";
        public static final String USER_INFO_QQ = "qq";
        public static final String USER_INFO_ADDRESS = "address";
        public static final String USER_PRODUCT_CODE = "productCode";
        public static final String USER_PRODUCT_NAME = "productName";
        public static final String USER_PRODUCT_PHONE = "productPhone";
        public static final String USER_UNPASS_REASON = "unPassReason";
    }
}
