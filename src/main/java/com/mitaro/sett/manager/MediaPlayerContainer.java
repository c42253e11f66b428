/*
 * Keeps one shared MediaPlayer and takes each request from a path to playback. doPlay resets the
 * player, then either streams a network URL while a DownLoadStreamThread caches it, or plays a
 * cached or local file through playLocalAudio, which decrypts it off the main thread when the
 * current model is encrypted. isLoading is set false when onPrepared starts playback, and decode,
 * stream and player errors go through sendErrorMsgBroadcast, which releases the player and clears
 * path. Download progress and completion arrive through mHandler, track completion picks the next
 * index from the play mode, and load and error state reach the UI as broadcasts.
 */
package com.mitaro.sett.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.download.DownLoadStreamThread;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadUntil;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.receiver.AlamrReceiver;
import com.mitaro.sett.service.RecentPlayerHelp;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.MusicSecretUtil;
import com.mitaro.sett.util.PinyingUtil;
import com.mitaro.sett.util.PlayPermissonUtil;
import com.mitaro.sett.util.PlaySaveUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SDUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 因为mediaPlayer实例是全局唯一的，所以我们以单例形式来获取实例
 * 
 */
public class MediaPlayerContainer {

	/**
	 * 播放模式：0顺序，1循环，2单曲循环
	 */
	private int circleState = 0;

	/**
	 * Values of Message.what that mHandler acts on.
	 */
	public static final int DOWNLOAD_ING = 1;
	public static final int DOWNLOAD_COMP = 2;
	public static final int CONNECT_ERROR = 4;

	/**
	 * Created lazily in doPlay or playLocalAudio and released and set to null by
	 * sendErrorMsgBroadcast, noPermissionReset and onDestroy, so most methods below check it for
	 * null first.
	 */
	private MediaPlayer mediaPlayer;
	private static MediaPlayerContainer instance;
	private String downloadURL;
	private DownLoadStreamThread downLoadThread;
	/**
	 * Cache file path set by isCached, then handed to the download thread and, on DOWNLOAD_COMP,
	 * to playLocalAudio.
	 */
	private String localURL;
	private Context context;
	// 播放器状态
	private static final String MEDIA_STATE_IDLE = "idle";
	private static final String MEDIA_STATE_PREPAREAD = "preapared";
	private static final String MEDIA_STAET_ININTIALIZED = "initialized";
	private static final String MEDIA_STATE_START = "start";
	private static final String MEDIA_STAE_PAUSE = "pause";

	/**
	 * True from a new doPlay request, or after an error, until onPrepared starts playback; while
	 * true, isCanPlay is false, pause, resume and seeking do nothing and the time getters return
	 * 0.
	 */
	private boolean isLoading = true; // 默认无法播放
	/**
	 * Sent as load_state: false when a new request starts, true once prepared or when loading
	 * fails.
	 */
	private boolean loadFinish = false;
	/**
	 * 异步加载进度
	 */
	private int loadPercent = 0;
	private int currentTemp = 0;
	private int duratuionTemp = 0;

	// 定时计数器
	private boolean isTimerCount = false;
	private int timerCurrent = 0;
	private int timerTotal = 0;

	/**
	 * 加密音频解码
	 */
	MusicSecretUtil ms = new MusicSecretUtil();
	/**
	 * Source of the current request; doPlay skips a request equal to it, and setting it to null
	 * lets the same track be requested again.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private MediaPlayerContainer(Context mContext) {
		circleState = SettXmlUtil.getCircleState(mContext);

	}

	/**
	 * Only the first caller's context is used, to read the play mode; doPlay stores its own
	 * context on every call.
	 */
	public static MediaPlayerContainer getInstance(Context mContext) {
		if (instance == null) {
			instance = new MediaPlayerContainer(mContext);
		}
		return instance;
	}

	public boolean isCanPlay() {
		if (isLoading || mediaPlayer == null) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	/**
	 * 
	 * @param _context
	 * @param audioPath
	 *            音频路径
	 * @param fileName
	 *            文件名
	 * @param secret
	 *            解密类型
	 */
	public synchronized void doPlay(Context _context, String audioPath, String fileName, int secret) {
		// Kept for broadcasts and listeners; completion, previous and next cast it to
		// SettApplication.
		context = _context;
		SettApplication.getInstance().getPlayMark();

		// 空字符不处理
		if (StringUtil.isNull(audioPath)) {
			return;
		}

		// 同一路径不重复播放
		if (audioPath.equals(path)) {
			return;
		}
		// Loading is marked and announced before the player is touched, so the UI shows loading
		// while the source changes.
		isLoading = true;
		loadPercent = 0;
		loadFinish = false;
		sendBrodcast(_context, loadFinish);
		// 重新置位
		path = audioPath;

		// A kept player is reset to idle so setDataSource can be called again; a new one gets its
		// listeners attached once.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		} else {
			mediaPlayer = new MediaPlayer();
			addListener();
		}
		// For a network path, isCached sets localURL and, on a hit, starts local playback itself;
		// doBackDownload passes that localURL on, so isCached must run first. Encrypted tracks are
		// not streamed and are heard only after the download completes.
		if (URLUtil.isNetworkUrl(path)) { // 网络路径
			if (!isCached(fileName)) { // 如果未缓存
				// 流播放
				if (secret == 0) {
					startPlayStream();
				}
				// 开始后台下载
				doBackDownload(context, secret);
			}
		} else { // 非网络路径
			playLocalAudio(path); // 播放本地音乐
		}

	}

	// 后台下载
	public void doBackDownload(Context _context, int secret) {
		// The download starts when remianToast returns false or the track is encrypted; otherwise
		// nothing is started.
		boolean remaind = ItemFunctionUtil.remianToast(_context);
		// 余额不足不下载。加密音频只能下载后播放，提醒后照常下载
		if (!remaind || secret != 0) {

			// Any earlier download is stopped first so only one thread works for the current path.
			if (downLoadThread != null) {
				downLoadThread.stopDownLoad();
				downLoadThread = null;
			}

			boolean existSd = SDUtil.ExistSDCard();
			if (existSd) {
				long free = SDUtil.getSDFreeSize();
				SDUtil.getSDAllSize();
				// With too little free SD space, loading ends and false is broadcast; without an
				// SD card, nothing is downloaded and nothing is broadcast.
				if (free < 20) {
					GToast.show(_context, "SD卡空间不足，请清理", 1000);
					isLoading = false;
					sendBrodcast(_context, isLoading);
				} else {
					downLoadThread = new DownLoadStreamThread(_context,
							mHandler, path, localURL, secret);
					downLoadThread.start();
				}
			}
		}

	}

	/**
	 * 是否已缓存，已缓存则直接播放本地文件
	 * 
	 * @param fileName
	 *            文件名
	 */
	private boolean isCached(String fileName) {
		boolean hasCached = false;
		// For fileName song, localURL becomes Constants.audioDir followed by song.mp3.
		localURL = Constants.audioDir + fileName + ".mp3";
		File cacheFile = new File(localURL);
		// 如果存在播放本地缓存文件
		if (cacheFile.exists()) {
			hasCached = true;
			playLocalAudio(localURL);
		} else {
			// 如果下载管理有数据也播放本地
			String downLoadPath = DownloadUntil.getSavePathByFileName(fileName);
			boolean isCanPlay = DownloadHelp.getCompleteBySavapath(context,
					downLoadPath);
			if (isCanPlay) {
				hasCached = true;
				playLocalAudio(downLoadPath);
			}
		}

		return hasCached;

	}

	// 最近一次请求播放的标记，用于丢弃过期的解码结果
	private String canPlayPath = null;

	// 本地音频路径播放，异步解码后准备播放
	private void playLocalAudio(final String audioName) {

		// Runs on an AsyncTask background thread; the player is prepared inside doInBackground and
		// nothing is returned for onPostExecute.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {

				// 返回值
				String temp = null;
				try {
					if (((SettApplication) context.getApplicationContext())
							.getCurrMusicModel() != null) {
						// Each call writes a fresh tag of path plus current time; if a later call
						// overwrites canPlayPath while this one decodes, the check below drops
						// this older result, so tapping track A then B prepares only B.
						String canPlayTag = audioName
								+ System.currentTimeMillis();
						canPlayPath = canPlayTag;
						ms.stopDecode();
						int secret = ((SettApplication) context
								.getApplicationContext()).getCurrMusicModel()
								.getSecret();
						// Encrypted tracks are decoded to a temporary file; plain ones are played
						// from the given path.
						if (secret != 0) {
							temp = ms.decodeLocalMusic(audioName);
						} else {
							temp = audioName;
						}

						if (!canPlayPath.equals(canPlayTag)) {

							// 不播放的删除文件
							if (secret != 0) {
								MusicSecretUtil.deleteTemp(temp);
							}
							return null;
						}

						// 与主线程的 doPlay/onDestroy 互斥使用播放器
						synchronized (MediaPlayerContainer.this) {
							if (mediaPlayer != null) {
								mediaPlayer.reset();
							} else {
								mediaPlayer = new MediaPlayer();
								addListener();
							}
							// mediaPlayer可能出现空指针
							if (mediaPlayer != null) {
								// prepareAsync returns at once; playback starts later in
								// PreparedListener.
								mediaPlayer.setDataSource(temp);
								mediaPlayer.prepareAsync();
								changePlayMark();
							}
						}

						if (secret != 0) {
							// 删除解码临时文件
							MusicSecretUtil.deleteTemp(temp);
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					sendErrorMsgBroadcast("解码失败。"); // 播放失败处理
					loadFinish = true;
					sendBrodcast(context, loadFinish);
					// 播放失败就删除解码的临时文件，未加密时 temp 是原文件，保留
					if (!audioName.equals(temp)) {
						MusicSecretUtil.deleteTemp(temp);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					sendErrorMsgBroadcast("解码失败。"); // 播放失败处理
					loadFinish = true;
					sendBrodcast(context, loadFinish);
					// 播放失败就删除解码的临时文件，未加密时 temp 是原文件，保留
					if (!audioName.equals(temp)) {
						MusicSecretUtil.deleteTemp(temp);
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendErrorMsgBroadcast("解码失败。"); // 播放失败处理

					loadFinish = true;
					sendBrodcast(context, loadFinish);
					// 播放失败就删除解码的临时文件，未加密时 temp 是原文件，保留
					if (!audioName.equals(temp)) {
						MusicSecretUtil.deleteTemp(temp);
					}
				}
				return null;
			}
		}.execute();

	}

	public void addListener() {
		if (mediaPlayer != null) {
			// On a player error the request is dropped and the UI gets the failure text and a
			// finished load state.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。");
					loadFinish = true;
					sendBrodcast(context, loadFinish);
					return false;
				}
			});

			/**
			 * 设置完整播放后监听器
			 */
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Acts only for a track that had finished loading; PlayPermissonUtil picks the
					// next index from the mode, and -1 means no permitted track, reported by a
					// toast.
					if (!isLoading) {
						isLoading = false;
						List<MusicModel> musicList = ((SettApplication) context)
								.getListMusic();
						if (musicList == null || musicList.size() == 0) {
							return;
						}

						int current = PlayPermissonUtil
								.findEqualPremissonAfterComplete(circleState);
						if (current == -1) {
							Toast.makeText(context,
									context.getString(R.string.complete_msg_nopermisson),
									1000).show();
						} else {
							// 定时计数
							dealNum();
							// 单曲循环
							if (circleState == 2 || path.equals(musicList.get(current).getPathAudio())) {
								// Single-track repeat, or a next index with the same path,
								// restarts the existing player, since doPlay would skip an equal
								// path.
								mediaPlayer.start();
							} else if (circleState == 0) {
								// 顺序播放
								String path = musicList.get(current).getPathAudio();
								int secret = musicList.get(current).getSecret();
								((SettApplication) context)
										.setListIndex(current);
								// Modes 0 and 1 both store the new index and request the track
								// through doPlay.
								doPlay(context, path,
										musicList.get(current).getAudioName(), secret);
							} else if (circleState == 1) {
								// 循环播放
								String path = musicList.get(current).getPathAudio();
								int secret = musicList.get(current).getSecret();
								((SettApplication) context)
										.setListIndex(current);
								doPlay(context, path,
										musicList.get(current).getAudioName(), secret);

							}
						}
					}

				}
			});

			// 异步准备完成播放监听器
			mediaPlayer.setOnPreparedListener(new PreparedListener());

			// Buffering percent comes from streamed sources; encrypted downloads report progress
			// through mHandler instead.
			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mp,
								int percent) {
							LogUtil.i("load percent:", "" + percent);
							loadPercent = percent;
						}
					});
		}
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();

		}
	}

	/**
	 * Starts, then seeks when a position in milliseconds above 0 is given; 0 or less keeps the
	 * current position.
	 */
	public void play(int currentTime) {
		mediaPlayer.start();
		if (currentTime > 0) {
			mediaPlayer.seekTo(currentTime);
		}
	}

	/**
	 * 返回[0, max)内的随机下标
	 */
	protected int getRandomIndex(int max) {
		// Math.random is in [0,1), so for max 5 the product stays below 5 and the cast gives 0 to
		// 4; max 0 gives 0.
		return (int) (Math.random() * max);
	}

	public int getCircleState() {
		return circleState;
	}

	public void setCircleState(int circleState) {
		this.circleState = circleState;
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			try {
				mediaPlayer.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying() && !isLoading) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (mediaPlayer != null && !isLoading) {
			start();
		}
	}

	/**
	 * Releases the player and clears path so a later doPlay for the same track is not skipped;
	 * isLoading is left as it is.
	 */
	public synchronized void noPermissionReset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		path = null;
		SettApplication.getInstance().setPlayMark(false);
	}

	public void previous() {
		if (context != null) {
			List<MusicModel> musicList = ((SettApplication) context).getListMusic();
			// With one track nothing happens; previous from the first track wraps to the last, so
			// with 5 tracks index 0 becomes 4.
			if (musicList == null || musicList.size() == 1) {
				return;
			}
			int index =( (SettApplication) context).getListIndex();
			// 上一首
			if (index > 0) {
				index--;
			} else {
				// 循环到最后一首
				index = musicList.size() - 1;
			}
			String path = musicList.get(index).getPathAudio();
			if (!StringUtil.isNull(path)) {
				((SettApplication) context).setListIndex(index);
				doPlay(context, path, musicList.get(index).getAudioName(), musicList.get(index)
						.getSecret());
			}
		}
	}

	public void next() {
		if (context != null) {
			List<MusicModel> musicList = ((SettApplication) context).getListMusic();
			if (musicList == null || musicList.size() == 1) {
				return;
			}
			int index =((SettApplication) context).getListIndex();
			// 下一首
			index++;
			// Wraps past the end: with 5 tracks, index 4 becomes 5 and then 0.
			index %= musicList.size();
			String path = musicList.get(index).getPathAudio();
			if (!StringUtil.isNull(path)) {
				((SettApplication) context).setListIndex(index);
				doPlay(context, path, musicList.get(index).getAudioName(), musicList.get(index)
						.getSecret());
			}
		}
	}

	// 接收后台下载线程的进度与结果
	private final Handler mHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds the singleton, so
		// messages run there; the current model must be set when one arrives.
		@Override
		public void handleMessage(Message msg) {

			MusicModel model = SettApplication.getInstance().getCurrMusicModel();
			int secret = model.getSecret();

			switch (msg.what) {
			case DOWNLOAD_ING:
				// Progress is copied from the thread only for encrypted tracks; plain streams get
				// loadPercent from buffering updates.
				if (downLoadThread != null && secret != 0) {
					loadPercent = downLoadThread.getProgress();
				}
				break;
			case DOWNLOAD_COMP:
				if (downLoadThread != null && secret != 0) {
					loadPercent = downLoadThread.getProgress();
				}
				// The finished file at localURL is played through the same decode path as any
				// local file.
				playLocalAudio(localURL); // 播放本地音频
				break;
			case CONNECT_ERROR:
				sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。"); // 播放失败处理
				break;
			}
			super.handleMessage(msg);
		}
	};

	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mp) {
			// The UI is told loading finished, then playback starts, isLoading is cleared so
			// controls work, and the play is recorded as recent.
			loadFinish = true;
			sendBrodcast(context, loadFinish);

			if (mediaPlayer != null) {
				start();
				isLoading = false;
				RecentPlayerHelp.insertPlayerRecord(context);

			}

		}
	}

	/**
	 * Ignored while loading; after seeking, a paused player is resumed.
	 */
	public void touchToPosion(int position) {
		if (mediaPlayer == null || isLoading) {
			return;
		}
		mediaPlayer.seekTo(position);
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	// 加载中或播放器未初始化时返回0
	public int getCurrentTime() {
		return (!isLoading && mediaPlayer != null) ? mediaPlayer
				.getCurrentPosition() : 0;
	}

	public int getAlltime() {
		return (!isLoading && mediaPlayer != null) ? mediaPlayer.getDuration()
				: 0;
	}

	public int getLoadPercent() {
		return loadPercent;
	}

	/**
	 * Releases the player and zeroes the timer counts; isTimerCount and path keep their values.
	 */
	public synchronized void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		timerCurrent = 0;
		timerTotal = 0;
	}

	/**
	 * UI停止标记
	 */
	private synchronized void sendErrorMsgBroadcast(String reason) {
		if (downLoadThread != null) { // 错误后删除下载线程
			downLoadThread.stopDownLoad();
			downLoadThread = null;
		}
		// Loading stays marked so controls stay disabled until a new request is prepared.
		isLoading = true;

		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing path lets the same track be requested again through doPlay.
		path = null;
		SettApplication.getInstance().setPlayMark(false);
		// The UI receives current and duration of 0 plus the reason.
		Intent intent = new Intent();
		intent.setAction("com.sett.action.CTL_ACTION");
		intent.putExtra("current", 0);
		intent.putExtra("duration", 0);
		intent.putExtra("errorMsg", reason);

		context.sendBroadcast(intent);

	}

	private void startPlayStream() {

		if (mediaPlayer != null) {
			try {
				// Plain network audio is streamed straight from path; any setup exception ends the
				// request through sendErrorMsgBroadcast.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();
				changePlayMark();

				LogUtil.i("MediaPlayerContainer", "path:" + path);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。"); // 播放失败处理
			} catch (SecurityException e) {
				e.printStackTrace();
				sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。"); // 播放失败处理
			} catch (IllegalStateException e) {
				e.printStackTrace();
				sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。"); // 播放失败处理
			} catch (IOException e) {
				e.printStackTrace();
				sendErrorMsgBroadcast("网络歌曲链接无效或网络连接失败。"); // 播放失败处理

			}

		}

	}

	/**
	 * 更新播放器加载状态
	 */
	private void sendBrodcast(Context context, boolean loadState) {
		Intent intent = new Intent("com.sett.action.load");
		intent.putExtra("load_state", loadState);
		context.sendBroadcast(intent);
	}

	/**
	 * A positive count starts counting completed tracks from zero; 0 or less turns counting off
	 * without clearing the counts.
	 */
	public void setTimerNumber(int timer) {
		if (timer > 0) {
			isTimerCount = true;
			timerTotal = timer;
			timerCurrent = 0;
		} else {
			isTimerCount = false;
		}
	}

	public void cancelTimerNum() {
		isTimerCount = false;
		timerCurrent = 0;
		timerTotal = 0;
	}

	public void dealNum() {
		if (isTimerCount) {
			timerCurrent++;
			// After setTimerNumber(3), the third counted completion sends app_close to
			// AlamrReceiver.
			if (timerCurrent == timerTotal) {
				Intent intent = new Intent(context, AlamrReceiver.class);
				intent.setAction("app_close");
				context.sendBroadcast(intent);
				// 归位
				timerCurrent = 0;
				timerTotal = 0;
			}
		}
	}

	/**
	 * Sets the application play mark once a source is being prepared; sendErrorMsgBroadcast and
	 * noPermissionReset set it back to false.
	 */
	public void changePlayMark() {
		if (!SettApplication.getInstance().getPlayMark()) {
			SettApplication.getInstance().setPlayMark(true);
		}
	}

	/**
	 * Records a finished download: breakpoint and totalsize both get fileSize, state is 1, and
	 * savePath is the audio directory.
	 */
	public void insertFinishDownload(MusicModel model, long fileSize) {
		// 插入数据库
		DBHelper dbHelper = new DBHelper(context);

		ContentValues values = new ContentValues();

		values.put("filename", model.getAudioName());
		values.put("url", model.getPathAudio());
		values.put("breakpoint", fileSize);
		values.put("savePath", Constants.audioDir);
		values.put("totalsize", fileSize);
		values.put("full_path_name",
				PlaySaveUtil.getSaveFullPath(model.getAudioName()));
		values.put("state", 1);
		values.put("audioId", model.getAudioId());
		values.put("mainCategoryCode",
				model.getMainCategoryCode());
		// 音频路径为空时使用录音地址作为logoPath
		String path = model.getPathAudio();
		// Without an audio path, logoPath uses ResourceUtil.urlGetAudioRecord for the model's
		// audio id.
		if (StringUtil.isNull(path)) {
			path = ResourceUtil
					.urlGetAudioRecord(model.getAudioId());
		}
		values.put("logoPath", path);
		values.put("popular", model.getPopular());
		values.put("rank", model.getRank());
		values.put("secret", model.getSecret());
		values.put("controlFlag",
				model.getControlFlag());
		String name = model.getAudioName();
		// The letter column holds the first char returned by PinyingUtil.getHeadByChar for the
		// name's first character, so the name must not be empty.
		char ch = name.charAt(0);
		char[] temp = PinyingUtil.getHeadByChar(ch);
		char letter = temp[0];
		values.put("letter", "" + letter);
		dbHelper.insert("download", values);
	}

}
