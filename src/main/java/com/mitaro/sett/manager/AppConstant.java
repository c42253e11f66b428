/*
 * Holds the constant values the app passes between its components: tab indexes, network and
 * list-data state codes, timer and player broadcast action names with their intent extra keys,
 * category codes, and stored setting keys. Codes are compared by value, and several groups reuse
 * the same numbers or strings with different meanings. A code should therefore only be checked
 * against constants of its own group. The nested PlayerMsg and XML classes hold only constants and
 * are read as AppConstant.PlayerMsg.NAME or AppConstant.XML.NAME without creating an instance.
 */
package com.mitaro.sett.manager;

public class AppConstant {

	/**
	 * 定时器设置之后的返回码
	 */
	public static final int ALARM_INTENT_RESULT_CODE = 0X01;
	/**
	 * 更新消息
	 */
	public static final int MESSAGE_UPDATE = 0X01;
	// TAB_HOST 标签
	public static final int TABHOST_CHILD_INDEX_STORY = 0X00;
	/**
	 * The tab child indexes run from 0 to 3 with no gaps, in the order story, country, music,
	 * search.
	 */
	public static final int TABHOST_CHILD_INDEX_COUNTRY = 0X01;
	public static final int TABHOST_CHILD_INDEX_MUSIC = 0X02;
	public static final int TABHOST_CHILD_INDEX_SEARCH = 0X03;

	// 非秘密状态的设备 state状态
	public static final int SECRET_OFF = 0X00;
	/**
	 * 网络请求 正确 返回有数据
	 */
	public static final String RESPONSE_STATE_CORRECT_HASDATA = "1";
	/**
	 * 网络请求 正确 返回无数据
	 */
	public static final String RESPONSE_STATE_CORRECT_NODATE = "0";
	/**
	 * 网络请求 错误（超时或无网络..)
	 */
	public static final String RESPONSE_STATE_ERROR = "-1";
	/**
	 * 数据库数据(listview中) 网络请求 正确
	 */
	public static final String STATE_JSON_HASDATA = "1";
	/**
	 * 数据库数据(listview中) 网络请求 正确情况下无数据
	 */
	public static final String STATE_JSON_NODATE = "0";
	/**
	 * 数据库数据(listview中) 网络请求 失败
	 */
	public static final String STATE_JSON_ERROR = "-1";

	/**
	 * 顶部播放条 循环设置的intent
	 */
	public static final String TIMER_ACTION_TIME_START = "time_start";
	/**
	 * These action strings tell the timer commands apart, so each must stay unique within this
	 * group because the comparison is by string value.
	 */
	public static final String TIMER_ACTION_NUMER_START = "num_start";
	public static final String TIMER_ACTION_NUMER_CANCLE = "num_cancle";
	public static final String TIMER_ACTION_CLOSE = "app_close";
	public static final String TIMER_ACTION_NUMER_ZERO = "num_zero";
	/**
	 * 顶部 播放条 intent中数字的值
	 */
	public static final String TIMER_INTENT_NUM_VALUE = "num_value";
	/**
	 * 顶部 播放条 定时intent 中标志时间的值
	 */
	public static final String TIMER_INTENT_TIME_VALUE = "timer_value";
	/**
	 * 播放器的进度条的最大值
	 */
	public static final int SEEKBAR_MAX = 0X64;
	/**
	 * 这里的mediaplayer 用来播放的状态值
	 *
	 */
	public class PlayerMsg {
		/**
		 * foundation的属性uitextview 改变颜色时用来识别当前选中值
		 */
		public static final String UPDATE_ACTION = "com.sett.action.UPDATE_ACTION";
		/**
		 * 更新播放状态
		 */
		public static final String IS_SECRET = "is_secret";
		/**
		 * mediaplayer 播放，暂停，停止
		 */
		public static final String CTL_ACTION = "com.sett.action.CTL_ACTION";
		public static final String SECRET = "secret";
		/**
		 * Player message codes run from 1 to 9 across this class. PLAY_MSG has the same value as
		 * MESSAGE_UPDATE and ALARM_INTENT_RESULT_CODE, so a receiver tells them apart only by the
		 * group it checks against.
		 */
		public static final int PLAY_MSG = 0X01;
		public static final int PAUSE_MSG = 0X02;
		public static final int STOP_MSG = 0X03;
		public static final int CONTINUE_MSG = 0X04;
		/**
		 * 上一首
		 */
		public static final int PREVIOUS_MSG = 0X05;
		/**
		 * 下一首
		 */
		public static final int NEXT_MSG = 0X06;
		/**
		 * 进度改变
		 */
		public static final int PROGRESS_CHANGE = 0X07;
		/**
		 * Codes 8 and 9 continue the sequence after PROGRESS_CHANGE, so a new code needs the next
		 * unused value, 10, to stay distinct.
		 */
		public static final int PLAYING_MSG = 0X08;
		public static final int TOUCH_TO_POSTION = 0X09;
		/**
		 * 音乐播放 初始化数据
		 */
		public static final String MUSIC_INITDATA_ACTION = "com.sett.action.MUSIC_INITDATE";
		/**
		 * 音乐播放的总时长
		 */
		public static final String MUSIC_DURATION_ACTION = "com.sett.action.MUSIC_DURATION";
		/**
		 * 音乐播放的当前进度
		 */
		public static final String MUSIC_CURRENT_ACTION = "com.sett.action.MUSIC_CURRENT";
		/**
		 * 音乐播放的当前进度 出错
		 */
		public static final String MUSIC_CURRENT_ERROR_ACTION = "com.sett.action.MUSIC_CURRENT_ERROR";
		/**
		 * 音乐播放 没有播放权限时 当前进度
		 */
		public static final String MUSIC_NOPERMISSON_CURRENT_ACTION = "com.nopermission.current.action";
		/**
		 * Key names for the extras carried by the player broadcasts. The sender and the receiver
		 * must use the same constant for a value to be found. The loop-mode values that go with
		 * INTENT_CIRCLE_VALUE are 0 for list loop, 1 for random and 2 for single track.
		 */
		public static final String MUSIC_DURATION = "duration";
		public static final String MUSIC_CURRENT = "current";
		public static final String LOAD_PERCENT = "load_percent";
		public static final String MUSIC_LOAD_ACTION = "com.sett.action.load";
		public static final String PLAYER_NOPERMISSON_ACTION = "com.sett.nopermisson";
		public static final String CIRCLE_STATE_ACTION = "com.sett.circle.state";
		public static final String INTENT_CIRCLE_VALUE = "circle_value";
		public static final String INTENT_TITLE = "title";
		public static final String INTENT_CURRENT_INDEX = "index";
		public static final String INTENT_PATH = "path";
		public static final String INTENT_PLAY_STATE_ISPLAYING = "isPlaying";
		public static final String INTENT_PLAY_STATE_ERRORMSG = "errorMsg";
		public static final String INTENT_LOADFINISH_STATE = "load_state";
		public static final String INTENT_TOUCH_POSITION = "touch_postion";
		/** 当前类型 */
		public static final String MSG_FLAG = "msg";
		/**
		 * 单曲播放
		 */
		public static final int CIRCLE_STATE_SINGLE = 0X02;
		/**
		 * 列表循环
		 */
		public static final int CIRCLE_STATE_ALL = 0X00;
		/**
		 * 随机播放
		 */
		public static final int CIRCLE_STATE_RANDOM = 0X01;
	}

	/**
	 * Sub-category codes for each main category. Story children 1 to 3 are 5 to 7, country
	 * children are 8 to 10, and music children are 11 to 13. The fourth child of each group reuses
	 * its main category code; for example, COUNTRY_CHILD_4 and CATEGORY_COUNTRY are both "3".
	 */
	public static final String COUNTRY_CHILD_3 = "10";
	public static final String COUNTRY_CHILD_2 = "9";
	public static final String COUNTRY_CHILD_1 = "8";
	public static final String CATEGORY_COUNTRY = "3";
	public static final String COUNTRY_CHILD_4 = "3";
	public static final String MUSIC_CHILD_4 = "4";
	public static final String MUSIC_CHILD_3 = "13";
	public static final String MUSIC_CHILD_2 = "12";
	public static final String MUSIC_CHILD_1 = "11";
	public static final String CATEGORY_MUSIC = "4";
	public static final String STORY_CHILD_3 = "7";
	public static final String STORY_CHILD_2 = "6";
	public static final String STORY_CHILD_1 = "5";
	public static final String CATEGORY_STORY = "2";
	public static final String STORY_CHILD_4 = "2";

	/**
	 * Intent extra key names for device, category, age group, article and audio values. A value
	 * put under one of these keys is read back only with the identical string.
	 */
	public static final String INTENT_DEVICE_LOGO_BIG = "bigPath";

	public static final String INTENT_DEVICENAME = "deviceName";

	public static final String INTENT_CHILDCATEGORYCODE = "childCategoryCode";

	public static final String INTENT_DEVICEID = "deviceId";

	public static final String INTENT_CHILDTITLE = "childTitle";

	public static final String INTENT_PHONE = "phone";

	public static final String INTENT_AGETYPENAME = "ageTypeName";

	public static final String INTENT_AGETYPEID = "ageTypeId";

	public static final String INTENT_ARTICLEID = "articleId";
	public static final String INTENT_DEVICEPRICE = "articleId";

	public static final String INTENT_MAINCATEGORYCODE = "mainCategoryCode";
	public static final String INTENT_AUDIO_ID = "audioId";
	public static final String INTENT_AUDIO_NAME = "audioName";

	/**
	 * Access control codes are "0" for free, "1" for login and "2" for verify. The response flags
	 * run the opposite way to the network state codes: here "1" means failure and "0" success,
	 * while RESPONSE_STATE_CORRECT_HASDATA uses "1" for a request that returned data.
	 */
	public static final String CONTROL_FREE = "0";
	public static final String CONTROL_LOGIN = "1";
	public static final String RESPONSE_FLAG_FAILURE = "1";
	public static final String RESPONSE_FLAG_SUCESS = "0";
	/**
	 * 下载建议都是传“0”
	 */
	public static final String DEVICE_TYPE_LONG = "0";
	/**
	 * Part codes "1" to "3" select new, rank and popular. Verify status codes "0" to "3" go from
	 * nothing posted, through dealing, to failure or success. Both device type codes are strings,
	 * "0" for long and "1" for short.
	 */
	public static final String CONTROL_VERITY = "2";
	public static final String PART_POPULAR = "3";
	public static final String PART_RANK = "2";
	public static final String PART_NEW = "1";
	public static final String VERIFYSTATUS_POST_NULL = "0";
	public static final String DEVICE_TYPE_SHORT = "1";
	public static final String VERIFYSTATUS_POST_DEALING = "1";
	public static final String VERIFYSTATUS_DEAL_FAIL = "2";
	public static final String VERIFYSTATUS_DEAL_SUCCESS = "3";
	/**
	 * 保存更新时间
	 */
	public class XML {
		/**
		 * One table name plus the key names for stored values such as first start, Wi-Fi-only
		 * download, per-block update times, timed song count and selection, loop state and the
		 * Wi-Fi reminder.
		 */
		public static final String XML_TABLE = "sett";
		public final static String XML_TAG_FIRST = "star_first";
		public final static String XML_TAG_DOWN_WIFI = "down_wifi";
		public static final String XML_TAG_BLOCK_STORY_TIME = "story_update";
		public static final String XML_TAG_BLOCK_COUNTRY_TIME = "country_update";
		public static final String XML_TAG_BLOCK_MUSIC_TIME = "music_update";
		public static final String XML_TAG_TIMINGSONGNUM = "songsnum";
		public static final String XML_TAG_TIMINGSONG = "timingsong";
		public static final String XML_TAG_CIRCLE_STATE = "circle_state";
		public static final String XML_TAG_WIFI_REMAIND = "wifi_remaind";
	}

	/**
	 * 所有网络请求都会带上这个 key 做log 处理
	 */
	public static final String HTTP_TAG = "HttpTag";
	/**
	 * 所有 下载的操作监听 tag 统一位这里
	 */
	public static final String OPERATION_DOWNLOAD = "operation_download";
	/**
	 * These tags sit beside OPERATION_DOWNLOAD, so download, player and collect operations each
	 * get a distinct tag string.
	 */
	public static final String OPERATION_PLAYER = "operation_player";
	public static final String OPERATION_COLLECT = "operation_collect";

	/**
	 * The hexadecimal value equals 20 in decimal.
	 */
	public static final int DOWNLOAD_ALL_MAX = 0X14;
}
