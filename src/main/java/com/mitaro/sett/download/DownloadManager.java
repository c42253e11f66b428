/*
 * Runs a single download queue for the app. Each added download gets a DownloadFileThread wrapped
 * in a DownloadTask, which waits in mTasks until doTask moves it into mDoingTasks (at most
 * maxNumber at once) and resumes its thread. Threads report status changes to the inner
 * DownloadObserver. The observer moves tasks to mPauseTasks or drops them, writes progress and
 * state to the "download" table through DBHelper, invokes the task's IDownloadCallback, and calls
 * doTask again so a freed slot is refilled. Progress and size lookups check the waiting queue, the
 * running map and the paused map, and fall back to the table when none holds the task.
 */
package com.mitaro.sett.download;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mitaro.sett.R;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class DownloadManager {

	/**
	 * Returned by getStatus and the table getters when neither memory nor the table knows the
	 * download, so callers must check for -2 before treating a value as a size or a percentage.
	 */
	public static final int UNKNOWN = -2;

	public static final int DEFAULT_MAX_NUMBER = 2;

	/**
	 * Cap on concurrently running threads, checked only inside doTask; changing it through setMax
	 * neither stops running downloads nor starts queued ones until the next doTask call.
	 */
	private int maxNumber = DEFAULT_MAX_NUMBER;
	
	/**
	 * Last vector handed in by a caller; each add appends a second DownloadTask sharing the same
	 * thread and info objects as the one queued in mTasks.
	 */
	private Vector<DownloadTask> downTasks;

	/**
	 * Waiting queue in FIFO order; doTask always takes from index 0.
	 */
	private Vector<DownloadTask> mTasks = new Vector<DownloadTask>();

	/**
	 * Running tasks keyed by DownloadInfo.downLoadUrl, so a lookup string must be that URL for
	 * this map to match.
	 */
	private HashMap<String, DownloadTask> mDoingTasks = new HashMap<String, DownloadTask>(
			maxNumber);

	/**
	 * Paused tasks, also keyed by URL; entries arrive from pause on a waiting task or from the
	 * observer's PAUSED case, and leave through resume or addTask.
	 */
	private HashMap<String, DownloadTask> mPauseTasks = new HashMap<String, DownloadTask>();

	/**
	 * One observer registered on every thread created here; it drives all transitions out of
	 * mDoingTasks.
	 */
	private DownloadObserver downloadObserver = new DownloadObserver();
	
	private DBHelper mDB;

	private static final String TAG = "DownloadManager";
	
	private static DownloadManager manager = null;
	
	public Application mApplication;
	
	private DownloadManager(Application app,DBHelper db){
		mApplication = app;
		mDB = db;
	}
	
	/**
	 * Only the first call's app and db are kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static synchronized DownloadManager getInstance(Application app,DBHelper db) {
		if (manager == null) {
			manager = new DownloadManager(app,db);
		}
		return manager;
	}

	public void addTask(Context context,MusicModel music, Vector<DownloadTask> pDownTasks, IDownloadCallback callback) {
		addTask(context,music, pDownTasks, callback,false);
	}
	
	/**
	 * A table row whose filename equals the audio name blocks a new task and only shows a toast,
	 * which hidden suppresses. The breakpoint comes from any earlier row for the same audio path,
	 * so a partial file continues where it stopped.
	 */
	public void addTask(Context context,MusicModel music, Vector<DownloadTask> pDownTasks, IDownloadCallback callback,boolean hidden) {
		DownloadInfo info = new DownloadInfo(music,
				getBreakpoint(music.getPathAudio()), callback);
		if(hasExists(music.getAudioName())){
			if (!hidden) {
				GToast.showShort(mApplication, R.string.download_file_downloaded);
			}
		}else{
			this.downTasks = pDownTasks;
			DownloadFileThread download = new DownloadFileThread(this, info);
			downloadObserver.addObserver(download);
			this.downTasks.add(new DownloadTask(download, info));
			mTasks.add(new DownloadTask(download, info));

			// The row is written before doTask starts the thread, so the observer's later
			// update-by-URL calls have a row to change.
			saveDownLoad(download);

			doTask();
			if (!hidden) {
				GToast.showShort(mApplication, R.string.download_file_add);
			}
			//add download total of item function
			ItemFunctionUtil.dealTotalDownload(context, info.getDownloadId());
		}
	}

	/**
	 * True when at least one row has this filename; an IllegalArgumentException from the query is
	 * swallowed and reported as false, so a failed lookup lets the download be added again.
	 */
	private boolean hasExists(String audioName) {
		boolean exists = false;
		Cursor query = null;
		
		try{
			
			query = mDB.queryAndAll("download", new String[]{"filename"},
				new String[]{audioName});
			
			if (query != null && query.getCount() > 0) {
				exists = true;
			}
		}catch(IllegalArgumentException exe){
		}finally{
			
			if(query != null){
				query.close();
			}
		}
		
		return exists;
	}
	
	/**
	 * Queues an already built DownloadInfo, as restored by checkUncompleteTasks, without the
	 * existence check, table write or toast that the MusicModel variant performs.
	 */
	public void addTaskLauncher(DownloadInfo downLoad,
			Vector<DownloadTask> downTasks, IDownloadCallback callback) {

		this.downTasks = downTasks;
		downLoad.callback = callback;
		DownloadFileThread download = new DownloadFileThread(this, downLoad);
		downloadObserver.addObserver(download);
		this.downTasks.add(new DownloadTask(download, downLoad));

		mTasks.add(new DownloadTask(download, downLoad));

		doTask();
	}

	public void addTask(String path, IDownloadCallback callback) {
		addTask(path, 0, callback);
	}

	public void addTask(String path, long size, IDownloadCallback callback) {
		MusicModel audioBean = new MusicModel();
		audioBean.setPathAudio(path);
		addTask(audioBean, size, callback);
	}

	/**
	 * Re-queues a task taken out of the paused map; the contains check, through
	 * DownloadTask.equals, keeps a task from sitting twice in the waiting queue.
	 */
	private synchronized void addTask(DownloadTask task) {
		if (!mTasks.contains(task)) {
			mTasks.add(task);
		}
		doTask();
	}

	/**
	 * An empty audio path is replaced by the URL derived from the audio id. A URL absent from all
	 * three collections gets a new task resuming from the table's breakpoint. A known URL only
	 * gets the new callback and, if it is paused, goes back into the waiting queue.
	 */
	public synchronized void addTask(MusicModel audioBean, long size,
			IDownloadCallback callback) {
		String path = audioBean.getPathAudio();

		if (StringUtil.isNull(path)) {
			path = ResourceUtil.urlGetAudioRecord(audioBean.getAudioId());
		}

		if (!isExist(path)) {
			DownloadInfo info = new DownloadInfo(audioBean,
					getBreakpoint(path), size, callback);
			DownloadFileThread download = new DownloadFileThread(this, info);
			downloadObserver.addObserver(download);
			mTasks.add(new DownloadTask(download, info));
			doTask();
		} else {
			setCallback(path, callback);
			if (isPause(path)) {
				addTask(getPauseTask(path, true));
			}
		}
	}

	public void addTask(String path, String fileName, long breakpoint) {
		addTask(path, fileName, 0, breakpoint);
	}

	/**
	 * Like the model variant, but the file name and breakpoint are given instead of read from the
	 * table, there is no callback, and nothing happens when the URL is already known.
	 */
	public void addTask(String path, String fileName, long size, long breakpoint) {
		if (!isExist(path)) {
			DownloadInfo info = new DownloadInfo(path, fileName, breakpoint,
					size, null);
			DownloadFileThread download = new DownloadFileThread(this, info);
			downloadObserver.addObserver(download);
			mTasks.add(new DownloadTask(download, info));
			doTask();
		}
	}

	/**
	 * Searches waiting, then running, then paused; nothing is removed because every lookup passes
	 * false.
	 */
	private boolean isExist(String fileName) {
		boolean isExist = false;
		DownloadTask task = getTask(fileName, false);
		if (task != null) {
			isExist = true;
		} else {
			task = getDoingTask(fileName, false);
			if (task != null) {
				isExist = true;
			} else {
				task = getPauseTask(fileName, false);
				if (task != null) {
					isExist = true;
				}
			}
		}
		return isExist;
	}

	/**
	 * Checks only the waiting queue, comparing each task's downLoadfileName with the full save
	 * path built from the name. Running and paused tasks are not seen, and a null or empty name
	 * gives false.
	 */
	public boolean isExistName(String fileName) {
		boolean isExist = false;
		String savePath = null;
		if (!StringUtil.isNull(fileName)) {

			savePath = DownloadUntil.getSavePathByFileName(fileName);
		} else {
			return isExist;
		}

		for (int i = 0; i < mTasks.size(); i++) {
			String taskFileName = mTasks.get(i).downloadInfo.downLoadfileName;
			if (taskFileName.equals(savePath)) {
				return true;
			}
		}
		return isExist;
	}

	/**
	 * A waiting task is taken out of the queue and parked in the paused map directly, since its
	 * thread has not been resumed. A running task is only asked to pause; the observer's PAUSED
	 * case then moves it out of mDoingTasks.
	 */
	public void pause(String fileName) {
		DownloadTask task = getTask(fileName, true);
		if (task != null) {
			mPauseTasks.put(task.downloadInfo.downLoadUrl, task);
		} else {
			task = getDoingTask(fileName, false);
			if (task != null) {
				DownloadFileThread thread = task.downloadThread;
				thread.pause();
			}
		}
	}

	/**
	 * Uses the same waiting, running, paused order as isExist; with no task in memory it returns
	 * UNKNOWN instead of reading the table.
	 */
	public int getStatus(String fileName) {
		DownloadTask task = getTask(fileName, false);

		if (task == null) {
			task = getDoingTask(fileName, false);
		}

		if (task == null) {
			task = getPauseTask(fileName, false);
		}

		return task == null ? UNKNOWN : task.downloadThread.getStatus();
	}

	/**
	 * Unlike getStatus, a download not held in memory falls back to the percentage stored in the
	 * table.
	 */
	public float getProgress(String fileName) {
		DownloadTask task = getTask(fileName, false);

		if (task == null) {
			task = getDoingTask(fileName, false);
		}

		if (task == null) {
			task = getPauseTask(fileName, false);
		}

		return task == null ? getProgressFromDb(fileName) : task.downloadThread
				.getProgress();
	}

	/**
	 * Returns 0 when there is no row or when any exception occurs, which makes the new task start
	 * from the beginning.
	 */
	private long getBreakpoint(String fileName) {
		long download = 0;
		Cursor query = null;
		try {
			query = mDB.queryAndAll("download", "url",fileName);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				download = query.getLong(query.getColumnIndexOrThrow("breakpoint"));
			}
		} catch (Exception exe) {
		} finally {
			if (query != null) {
				query.close();
			}
		}
		return download;
	}
	
	/**
	 * Percentage from stored bytes over total: breakpoint 512000 and totalsize 2048000 give 512000
	 * / 2048000 * 100 = 25.0. The division runs in float, so a totalsize of 0 yields Infinity or
	 * NaN rather than throwing. A missing row or column returns UNKNOWN.
	 */
	private float getProgressFromDb(String fileName) {
		float progress;
		Cursor query = null;
		try {
			query = mDB.queryAndAll("download", "url",fileName);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				float downed = query.getFloat(query.getColumnIndexOrThrow("breakpoint"));
				long size = query.getLong(query.getColumnIndexOrThrow("totalsize"));
				progress = downed / size * 100;
			} else {
				return UNKNOWN;
			}
		} catch (IllegalArgumentException exe) {
			return UNKNOWN;
		} finally {
			
			if (query != null) {
				query.close();
			}
		}

		return progress;
	}

	/**
	 * Stored breakpoint in bytes, or UNKNOWN when no row exists or a column is missing.
	 */
	private long getDownedFromDb(String fileName) {
		long downed = 0;
		Cursor query = null;
		try {
			query = mDB.queryAndAll("download", "url",fileName);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				downed = query.getLong(query.getColumnIndexOrThrow("breakpoint"));
			} else {
				return UNKNOWN;
			}
		} catch (IllegalArgumentException exe) {
			return UNKNOWN;
		} finally {
			
			if (query != null) {
				query.close();
			}
		}
		return downed;
	}

	/**
	 * Starts from UNKNOWN, so a missing row or column leaves -2.
	 */
	private long getSizeFromDb(String fileName) {
		long size = UNKNOWN;
		Cursor query = null;
		try {
			query = mDB.queryAndAll("download", "url",fileName);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				size = query.getLong(query.getColumnIndexOrThrow("totalsize"));
			}
		} catch (IllegalArgumentException exe) {
			
		}finally {
			
			if (query != null) {
				query.close();
			}
		}
		return size;
	}

	/**
	 * Reads the in-memory thread first, then the table, so a finished download, already dropped
	 * from memory, still reports its recorded size.
	 */
	public long getSize(String fileName) {
		DownloadTask task = getTask(fileName, false);
		if (task == null) {
			task = getDoingTask(fileName, false);
		}
		if (task == null) {
			task = getPauseTask(fileName, false);
		}

		return task == null ? getSizeFromDb(fileName) : task.downloadThread
				.getSize();
	}

	/**
	 * Same lookup order as getSize, reading bytes downloaded instead.
	 */
	public long getDowned(String fileName) {
		DownloadTask task = getTask(fileName, false);
		if (task == null) {
			task = getDoingTask(fileName, false);
		}
		if (task == null) {
			task = getPauseTask(fileName, false);
		}
		return task == null ? getDownedFromDb(fileName) : task.downloadThread
				.getDownloaded();
	}

	/**
	 * Searches waiting, then paused, then running, and only asks the thread to cancel. Removing
	 * the task from its collection and deleting the row happen in the observer's CANCELLED case.
	 */
	public void cancel(String fileName) {
		DownloadTask task = getTask(fileName, false);
		if (task == null) {
			task = getPauseTask(fileName, false);
			if (task == null) {
				task = getDoingTask(fileName, false);
			}
		}
		if (task != null) {
			task.downloadThread.cancel();
		}
	}

	public void resume(String path, IDownloadCallback callback) {
		resume(path, 0, callback);
	}

	/**
	 * A running task just gets the new callback and an immediate onResumeDown. A paused task is
	 * removed from the paused map and queued again, and a waiting task only gets the callback. A
	 * task held nowhere is rebuilt from its unfinished row, resuming at the stored breakpoint.
	 * With no such row, the callback gets onDownError with the table values or UNKNOWN and a null
	 * info.
	 */
	public void resume(String path, long size, IDownloadCallback callback) {
		DownloadTask task = getDoingTask(path, false);
		if (task == null) {
			task = getPauseTask(path, true);
			if (task != null) {
				task.downloadInfo.callback = callback;
				addTask(task);
				// 已恢复，不必再查库
				return;
			}

			task = getTask(path, false);
			if (task == null) {
				if (hasTaskFromDb(path)) {
					addTask(path, size, callback);
				} else if (callback != null) {
					callback.onDownError(getDowned(path), getProgress(path),
							null);
				}
			} else {
				task.downloadInfo.callback = callback;
			}
		} else {
			task.downloadInfo.callback = callback;
			if (callback != null) {
				callback.onResumeDown(task.downloadInfo);
			}
		}
	}

	/**
	 * Replaces the callback on the first match in waiting, running, then paused; an unknown path
	 * is ignored.
	 */
	public synchronized void setCallback(String path, IDownloadCallback callback) {
		DownloadTask task = getTask(path, false);
		if (task != null) {
			task.downloadInfo.callback = callback;
		} else {
			task = getDoingTask(path, false);
			if (task != null) {
				task.downloadInfo.callback = callback;
			} else {
				task = getPauseTask(path, false);
				if (task != null) {
					task.downloadInfo.callback = callback;
				}
			}
		}
	}

	/**
	 * Builds a probe task from the string and relies on DownloadTask.equals, which delegates to
	 * DownloadInfo.equals, to find it in the queue; with isRemove the found task is taken out.
	 */
	private DownloadTask getTask(String fileName, boolean isRemove) {
		DownloadTask task = null;
		int index = mTasks.indexOf(new DownloadTask(fileName));
		if (index != -1) {
			task = isRemove ? mTasks.remove(index) : mTasks.get(index);
		}
		return task;
	}

	/**
	 * Map lookup by URL; with isRemove the entry is dropped as well.
	 */
	private DownloadTask getDoingTask(String fileName, boolean isRemove) {
		DownloadTask task = mDoingTasks.get(fileName);
		if (task != null) {
			if (isRemove) {
				mDoingTasks.remove(fileName);
			}
		} else {
			task = null;
		}
		return task;
	}
	
	/**
	 * True only when nothing is waiting, running or paused.
	 */
	public boolean isTask(){
		if(mDoingTasks.size() == 0 && mTasks.size() == 0
				&& mPauseTasks.size() == 0){
			return true;
		}else{
			return false;
		}
	}

	private DownloadTask getPauseTask(String fileName, boolean isRemove) {
		DownloadTask task = mPauseTasks.get(fileName);
		if (task != null) {
			if (isRemove) {
				mPauseTasks.remove(fileName);
			}
		} else {
			task = null;
		}
		return task;
	}

	private boolean isPause(String fileName) {
		return mPauseTasks != null && mPauseTasks.containsKey(fileName);
	}

	/**
	 * Moves tasks from the head of the queue into the running map until the cap is reached,
	 * resuming each thread. With maxNumber 2, one running and three waiting, size is min(3, 2 - 1)
	 * = 1, so one task starts. Runs after every add and after every pause, finish, cancel or
	 * error, so freed slots are refilled.
	 */
	private synchronized void doTask() {
		LogUtil.i(TAG, "doTask");
		if (mTasks.isEmpty() || mDoingTasks.size() >= maxNumber) {
			return;
		}
		LogUtil.i(TAG, "doTasking");
		int size = Math.min(mTasks.size(), maxNumber - mDoingTasks.size());
		for (int i = 0; i < size; i++) {
			LogUtil.i(TAG, "downloading");
			DownloadTask task = mTasks.remove(0);
			mDoingTasks.put(task.downloadInfo.downLoadUrl, task);
			task.downloadThread.resume();
		}
	}

	public void setMax(int count) {
		maxNumber = count;
	}

	/**
	 * Checks running first, then waiting, then paused; a null or empty path gives false without
	 * any lookup.
	 */
	public boolean hasTask(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		DownloadTask task = getDoingTask(path, false);
		if (task != null) {
			return true;
		}

		if (getTask(path, false) != null) {
			return true;
		}

		if (getPauseTask(path, false) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Counts rows with this URL and the unfinished state; an empty URL gives false without
	 * touching the database. resume relies on this to decide whether a download held nowhere in
	 * memory can be rebuilt.
	 */
	public boolean hasTaskFromDb(String url) {
		return !TextUtils.isEmpty(url)
				&& mDB.count("download", new String[]{"url","state"},new String[]{url,String.valueOf(DBHelper.Download.DOLOAD_UN_COMPLETE)},true) > 0;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getTaskFromDb() {
		return mDB.queryAndAll("download","state",DBHelper.Download.DOLOAD_UN_COMPLETE);
	}

	/**
	 * Reads the active network's extra info, lower-cases it, and reports WAP when the kept part
	 * ends with "wap"; for example "abcwap:x" becomes "abcwap" and gives true. A colon at index 0
	 * or 1 is not cut, and any exception, including having no active network, gives false.
	 */
	public boolean isWap() {
		boolean isWap = false;
		if (mApplication != null) {
			ConnectivityManager cm = (ConnectivityManager) mApplication
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				/**
				 * 获取当前活动的网络连接信息
				 */
				NetworkInfo ni = cm.getActiveNetworkInfo();
				String extraInfo = ni.getExtraInfo();
				if (extraInfo != null && extraInfo.trim().length() > 0) {
					extraInfo = extraInfo.toLowerCase();
					// keep only the part before ':' of the APN name
					int i = extraInfo.indexOf(":");
					if (i > 1) {
						extraInfo = extraInfo.substring(0, i);
					}

					if (extraInfo.endsWith("wap")) {
						isWap = true;
					} else {
						isWap = false;
					}
				}
			} catch (Exception e) {

			}
		}
		return isWap;
	}

	/**
	 * Removes every row with this URL along with its breakpoint, so a later add starts at zero.
	 */
	public void deleteBreakPoint(String url) {
		mDB.deleteAll("download","url",url);
	}

	/**
	 * Updates size, breakpoint and state on the existing row for the URL. No row is inserted when
	 * none exists, and the count only goes to the log. The state is complete only when the thread
	 * reports FINISHED.
	 */
	public void updateDownLoad(DownloadFileThread download) {
		ContentValues values = new ContentValues();
		values.put("totalsize", download.getSize());
		values.put("breakpoint", download.getDownloaded());
		values.put("state", download.getStatus() == DownloadFileThread.FINISHED ? DBHelper.Download.DOLOAD_COMPLETE : DBHelper.Download.DOLOAD_UN_COMPLETE);

		int updateCount = mDB.update("download", values,"url",download
				.getDownloadInfo().getDownLoadUrl());
		LogUtil.i(TAG, "---updateDownLoad-------count-----------------------"
				+ updateCount);
	}

	/**
	 * Rebuilds a DownloadInfo from each unfinished row and queues it through addTaskLauncher with
	 * one shared callback. Any exception, such as a missing column, ends the loop silently and
	 * leaves the rows already read queued.
	 */
	public void checkUncompleteTasks(Vector<DownloadTask> tasks,
			IDownloadCallback callback) {
		Cursor query = null;
		try {
			query = mDB.queryAndAll("download","state",DBHelper.Download.DOLOAD_UN_COMPLETE);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();

				do {
					DownloadInfo downLoad = new DownloadInfo();
					String url = query.getString(query.getColumnIndexOrThrow("url"));
					String fileName = query.getString(query.getColumnIndexOrThrow("filename"));
					long breakPoint = query.getLong(query.getColumnIndexOrThrow("breakpoint"));
					downLoad.downLoadUrl = url;
					downLoad.downLoadfileName = fileName;
					downLoad.downloadedSize = breakPoint;
					downLoad.fullPathName = query.getString(query.getColumnIndexOrThrow("full_path_name"));
					downLoad.downLoadSaveFilePath = query.getString(query.getColumnIndexOrThrow("savePath"));
					addTaskLauncher(downLoad, tasks, callback);
				} while (query.moveToNext());

			}
		} catch (Exception exe) {
		}finally {
			
			if (query != null) {
				query.close();
			}
		}

	}

	/**
	 * Yields an empty list when there are no finished rows, and only the rows read so far if an
	 * exception stops the loop.
	 */
	public List<DownloadInfo> getCompleteTask() {

		Cursor query = null;
		List<DownloadInfo> mDownLoadInfo = new ArrayList<DownloadInfo>();
		try {
			query = mDB.queryAndAll("download","state",DBHelper.Download.DOLOAD_COMPLETE);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();

				do {
					DownloadInfo downLoad = new DownloadInfo();
					downLoad.downLoadUrl = query.getString(query
							.getColumnIndexOrThrow("url"));
					downLoad.fileSize = query.getLong(query
							.getColumnIndexOrThrow("totalsize"));
					downLoad.downLoadfileName = query.getString(query
							.getColumnIndexOrThrow("filename"));
					downLoad.fullPathName = query.getString(query
							.getColumnIndexOrThrow("full_path_name"));
					mDownLoadInfo.add(downLoad);
				} while (query.moveToNext());

			}
		} catch (Exception exe) {
		}finally {
			if (query != null) {
				query.close();
			}
		}
		return mDownLoadInfo;
	}

	/**
	 * Linear search of finished rows by URL, rereading the table on each call. url must be
	 * non-null whenever a finished row exists, because url.equals is called on it.
	 */
	public boolean isDownloadStringUrl(String url) {
		boolean isDownload = false;
		String downLoadUrl = "";
		List<DownloadInfo> mDownLoadInfo = getCompleteTask();
		for (int i = 0; i < mDownLoadInfo.size(); i++) {
			downLoadUrl = mDownLoadInfo.get(i).downLoadUrl;
			if (url.equals(downLoadUrl)) {
				isDownload = true;
				break;
			} else {
				isDownload = false;
			}

		}

		return isDownload;
	}

	/**
	 * Writes the info's fields plus the thread's progress, updating or inserting the row keyed on
	 * url, so adding the same URL again overwrites the earlier row.
	 */
	private void saveDownLoad(DownloadFileThread download) {
		ContentValues values = new ContentValues();
		values.put("filename", download.getDownloadInfo()
				.getDownLoadfileName());
		values.put("url", download.getDownloadInfo().getDownLoadUrl());
		values.put("breakpoint", download.getDownloaded());
		values.put("savePath", download.getSavePath());
		values.put("totalsize", download.getSize());
		values.put("full_path_name", download.getDownloadInfo()
				.getFullPathName());
		values.put("audioId", download.getDownloadInfo().getDownloadId());
		values.put("mainCategoryCode", download.getDownloadInfo()
				.getDownloadMaincode());
		values.put("logoPath", download.getDownloadInfo().getDownloadLogo());
		values.put("popular", download.getDownloadInfo().getDownloadPopular());
		values.put("rank", download.getDownloadInfo().getDownloadRank());
		values.put("secret", download.getDownloadInfo().getDownloadSecret());
		values.put("controlFlag", download.getDownloadInfo()
				.getDownloadControlFlag());
		values.put("letter", download.getDownloadInfo().getDownloadLetter());
		values.put("state",
				download.getStatus() == DownloadFileThread.FINISHED ? DBHelper.Download.DOLOAD_COMPLETE : DBHelper.Download.DOLOAD_UN_COMPLETE);
		int updateORInsert = mDB.updateOrInsert("download", values,"url");
		LogUtil.i(TAG, "---saveDownLoad-------count-----------------------"
				+ updateORInsert);
	}

	/**
	 * Every case except DOWNLOADING removes the task from the running map before calling doTask,
	 * so the freed slot is counted when the queue is refilled.
	 */
	class DownloadObserver implements Observer {

		public void addObserver(DownloadFileThread download) {
			download.addObserver(this);
		}

		// status: 0 downloading, 1 paused, 2 finished, 3 cancelled, 4 error
		@Override
		public void update(Observable observable, Object data) {
			DownloadFileThread download = (DownloadFileThread) observable;
			DownloadTask task;
			switch (download.getStatus()) {
			// Progress is forwarded only while the task is in the running map; events from a
			// thread not there are dropped.
			case DownloadFileThread.DOWNLOADING:
				task = getDoingTask(download.getDownloadInfo()
						.getDownLoadUrl(), false);
				if (task != null && task.downloadInfo.callback != null) {
					task.downloadInfo.callback.onDowning(
							download.getDownloaded(), download.getSize(),
							download.getProgress(), task.downloadInfo);
				}
				break;
			// The row is updated before the task moves to the paused map, so the stored breakpoint
			// matches the paused state.
			case DownloadFileThread.PAUSED:
				updateDownLoad(download);
				task = getDoingTask(download.getDownloadInfo()
						.getDownLoadUrl(), true);
				// 没有回调的任务也记入暂停表，之后能继续
				if (task != null) {
					mPauseTasks.put(task.downloadInfo.downLoadUrl, task);
					if (task.downloadInfo.callback != null) {
						task.downloadInfo.callback.onPauseDown(task.downloadInfo);
					}
				}
				doTask();
				break;
			// The row gets the complete state and the task leaves memory; later lookups then read
			// size and progress from the table.
			case DownloadFileThread.FINISHED:
				updateDownLoad(download);
				task = getDoingTask(download.getDownloadInfo()
						.getDownLoadUrl(), true);
				if (task != null && task.downloadInfo.callback != null) {
					LogUtil.i(TAG, "---------finish---");
					task.downloadInfo.callback.onDownFinished(task.downloadInfo);
				}

				doTask();
				break;
			// The row is deleted first, so resume cannot rebuild a cancelled download; the task is
			// then removed from whichever of running, paused or waiting holds it.
			case DownloadFileThread.CANCELLED:
				deleteBreakPoint(download.getDownloadInfo().getDownLoadUrl());
				task = getDoingTask(download.getDownloadInfo()
						.getDownLoadUrl(), true);

				if (task == null) {
					task = getPauseTask(download.getDownloadInfo()
							.getDownLoadUrl(), true);
					if (task == null) {
						task = getTask(download.getDownloadInfo()
								.getDownLoadUrl(), true);
					}
				}
				if (task != null && task.downloadInfo.callback != null) {
					task.downloadInfo.callback.onCancelDown(task.downloadInfo);
				}
				// 空出的位置给排队的任务
				doTask();
				break;
			// Unlike PAUSED, a failed task is not kept in memory, but its row stays unfinished, so
			// resume can later rebuild it from the stored breakpoint through hasTaskFromDb.
			case DownloadFileThread.ERROR:
				task = getDoingTask(download.getDownloadInfo()
						.getDownLoadUrl(), true);
				updateDownLoad(download);
				if (task != null && task.downloadInfo.callback != null) {
					task.downloadInfo.callback
							.onDownError(download.getDownloaded(),
									download.getProgress(), task.downloadInfo);
				}
				doTask();
				break;
			}
		}
	}

	/**
	 * Pairs a thread with its info; equality and hash delegate to the info, which lets a probe
	 * built from a URL find queued tasks.
	 */
	public static class DownloadTask {
		
		public DownloadFileThread downloadThread;
		public DownloadInfo downloadInfo;

		public DownloadTask(DownloadFileThread downloadThread,
				DownloadInfo downloadInfo) {
			this.downloadThread = downloadThread;
			this.downloadInfo = downloadInfo;
		}

		/**
		 * Probe form used by getTask; its thread is null, so it is for lookups, not for queueing.
		 */
		public DownloadTask(String downLoadUrl) {
			this.downloadInfo = new DownloadInfo(downLoadUrl);
		}

		public boolean equals(Object o) {
			return this.downloadInfo.equals(((DownloadTask) o).downloadInfo);
		}

		public int hashCode() {
			return this.downloadInfo.hashCode();
		}

	}

}
