/*
 * Keeps process-wide state shared across screens: the current music list and position, timer and
 * music counters, the user, the location and a stack of open activities. onCreate builds its parts
 * in order. It creates the pending-download vector and the database helper first, then the
 * download manager that receives them, then the cache directories, player container, activity
 * stack, static instance and two image loaders. getInstance returns null until onCreate stores the
 * instance.
 */
package com.mitaro.sett.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.mitaro.module.bitmap.cache.ImageLoader;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.model.LocationMsg;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.util.BitmapCache;
import com.mitaro.sett.util.Constants;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class SettApplication extends Application {
	private Vector<DownloadManager.DownloadTask> unCompleteTasks;

	public Vector<DownloadManager.DownloadTask> getUnCompleteTasks() {
		return unCompleteTasks;
	}

	public void setUnCompleteTasks(
			Vector<DownloadManager.DownloadTask> unCompleteTasks) {
		this.unCompleteTasks = unCompleteTasks;
	}

	public DBHelper mDBHelper;

	/**
	 * Display density set in onCreate; dip2px and px2dip give meaningful results only after that.
	 */
	private float mScale;

	private UserModel userModel;
	/**
	 * Refilled in place by addMusicAllList, so a list obtained from getListMusic keeps seeing the
	 * current contents.
	 */
	private ArrayList<MusicModel> listMusic = new ArrayList<MusicModel>();
	// listMusic 中当前的位置
	private int listIndex = 0;
	private boolean resetpassword = false;

	private Stack<Activity> activityStack;
	public static ImageLoader imgLoader;

	private Toast toast;

	/**
	 * Built at field initialization, so it uses the looper of the thread creating the Application,
	 * the main thread; ShowToast relies on this to show toasts from any thread.
	 */
	private Handler handler = new Handler();

	private static SettApplication mInstance = null;
	private int enterBlock;
	int timeIndex = -1;
	int musicIndex = -1;
	int timerProgress = 0;
	int musicProgress = 0;
	private boolean isPlayMark = false;

	public boolean getIsResetPassword() {
		return resetpassword;
	}

	public void setResetPassword(boolean resetpassword) {
		this.resetpassword = resetpassword;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		unCompleteTasks = new Vector<DownloadManager.DownloadTask>();

		mDBHelper = new DBHelper(getApplicationContext());

		mScale = getResources().getDisplayMetrics().density;

		// Needs mDBHelper and unCompleteTasks from the lines above, so this order must stay.
		mManager = DownloadManager.getInstance(this, mDBHelper);

		mManager.checkUncompleteTasks(unCompleteTasks, null);

		ensureCacheDir();

		MediaPlayerContainer.getInstance(getApplicationContext());

		activityStack = new Stack<Activity>();

		mInstance = this;
		// Two loaders are set up: this module loader on the bitmap directory, and the Universal
		// Image Loader singleton below, which must be initialized before its first use.
		imgLoader = ImageLoader.getInstance(Constants.bitMapDir);
		mBitmapCache = BitmapCache.newInstance(this);
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(3)
				.memoryCacheSize(1500000).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.enableLogging()
				.build();
		// Three threads, a memory cache of about 1.5 MB, one cached size per image, and disk file
		// names made from an MD5 of the image URI.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

	}

	/***
	 * 释放内存
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Clears only the module loader's memory cache, not the Universal Image Loader's.
		imgLoader.clearMemoryCache();
	}

	/***
	 * 获取application
	 */
	public static SettApplication getInstance() {
		return mInstance;
	}

	private DownloadManager mManager;

	private BitmapCache mBitmapCache;

	private LocationMsg locationMsg;
	public static com.nostra13.universalimageloader.core.ImageLoader minImageLoader;

	public int dip2px(float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest: at density 1.5, 3 dip gives 4.5 + 0.5
		// = 5 px, and 10 dip gives 15.5, cut to 15.
		return (int) (dipValue * mScale + 0.5f);
	}

	public int px2dip(float pxValue) {
		// Same rounding the other way: 5 px at density 1.5 is 3.33 + 0.5, cut to 3 dip.
		return (int) (pxValue / mScale + 0.5f);
	}

	/**
	 * Replaces the list contents and the position together; index is not range-checked, so it must
	 * be valid in list for getCurrMusicModel to succeed.
	 */
	public void addMusicAllList(List<MusicModel> list, int index) {
		if (!listMusic.isEmpty()) {
			listMusic.removeAll(listMusic);
		}
		listMusic.addAll(list);
		listIndex = index;
	}

	public ArrayList<MusicModel> getListMusic() {
		return listMusic;
	}

	/**
	 * Null when the list is empty; otherwise an out-of-range listIndex makes get throw
	 * IndexOutOfBoundsException.
	 */
	public MusicModel getCurrMusicModel() {
		if (listMusic != null && listMusic.size() != 0) {
			return listMusic.get(listIndex);
		}
		return null;
	}

	/**
	 * listIndex is left as is; getCurrMusicModel returns null until the list is refilled.
	 */
	public void clearMusicList() {
		if (listMusic != null) {
			if (!listMusic.isEmpty()) {
				listMusic.clear();
			}
		}
	}

	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	/**
	 * mkdir makes only the last directory, so the audio directory's parent must already exist,
	 * whereas mkdirs also creates any missing parents of the read cache.
	 */
	private void ensureCacheDir() {
		File cacheDir = null;
		File audioReadCacheDir = null;
		cacheDir = new File(Constants.audioDir);

		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		audioReadCacheDir = new File(Constants.audioRead);
		if (!audioReadCacheDir.exists()) {
			audioReadCacheDir.mkdirs();
		}
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	/**
	 * Toast 提示
	 * 
	 * @param msg
	 *            提示内容
	 */
	public void ShowToast(String msg) {
		handler.post(new ToastHandler(msg));
	}

	/***
	 * toast runable
	 */
	private class ToastHandler implements Runnable {
		private String msg;

		private ToastHandler(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// One Toast is reused, so a new message replaces the text of the one showing instead
			// of queuing another.
			if (toast == null) {
				toast = Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();

		}
	}

	/***
	 * 向栈中压入一个Avitity
	 * 
	 * @param activity
	 *            要压入的activity
	 */
	public void pushActivity(Activity activity) {
		removeFinishedActivity();
		activityStack.push(activity);
	}

	/***
	 * 得到栈顶activity（没有未结束的activity时为null）
	 */
	public Activity getTopActivity() {
		removeFinishedActivity();
		return activityStack.isEmpty() ? null : activityStack.peek();
	}

	// 去掉已结束的activity，不再引用它们
	private void removeFinishedActivity() {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isFinishing()) {
				iterator.remove();
			}
		}
	}

	/***
	 * 退出时调用，结束所有的activity
	 */
	public void finishAllActivity() {
		// Finishes from the bottom of the stack up, then clears it and resets the two indexes to
		// -1, leaving the progress counters as they are.
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
		this.setTimeIndex(-1);
		this.setMusicIndex(-1);
	}

	/***
	 * 恢复到首页
	 * 
	 * @param currentActivity
	 *            当前activity
	 */
	public void launchToMain(Activity currentActivity) {
		// Starts MainActivity before pruning; each non-MainActivity entry is finished and removed
		// through the iterator, while MainActivity entries and nulls stay in the stack.
		Intent intent = new Intent(currentActivity, MainActivity.class);
		currentActivity.startActivity(intent);
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity != null) {
				if (!(activity instanceof MainActivity)) {
					activity.finish();
					iterator.remove();
				}
			}
		}
	}

	public int getEnterBlock() {
		return enterBlock;
	}

	/**
	 * 当前进入的是哪一块
	 * 
	 * @param enterBlock
	 */
	public void setEnterBlock(int enterBlock) {
		this.enterBlock = enterBlock;
	}

	public int getTimeIndex() {
		return timeIndex;
	}

	public void setTimeIndex(int timeIndex) {
		this.timeIndex = timeIndex;
	}

	public int getMusicIndex() {
		return musicIndex;
	}

	public void setMusicIndex(int musicIndex) {
		this.musicIndex = musicIndex;
	}

	public int getTimerProgress() {
		return timerProgress;
	}

	/**
	 * 定时器时间
	 * 
	 * @param timerProgress
	 */
	public void setTimerProgress(int timerProgress) {
		this.timerProgress = timerProgress;
	}

	public int getMusicProgress() {
		return musicProgress;
	}

	/**
	 * 音乐播放数量
	 * 
	 * @param musicProgress
	 */
	public void setMusicProgress(int musicProgress) {
		this.musicProgress = musicProgress;
	}

	/**
	 * Unlike finishAllActivity, this also zeroes both progress counters.
	 */
	public void resetTimerAndMusic() {
		musicProgress = 0;
		timerProgress = 0;
		musicIndex = -1;
		timeIndex = -1;
	}

	public BitmapCache getImageCache() {
		return mBitmapCache;
	}

	public boolean getPlayMark() {
		return isPlayMark;
	}

	public void setPlayMark(boolean isPlayMark) {
		this.isPlayMark = isPlayMark;
	}

	/**
	 * 记录位置信息
	 * 
	 * @param locationMsg
	 */
	public void addLocationMsg(LocationMsg locationMsg) {
		this.locationMsg = locationMsg;
	}

	/**
	 * 得到位置信息
	 */
	public LocationMsg getLocationMsg() {
		return locationMsg;
	}

	

}
