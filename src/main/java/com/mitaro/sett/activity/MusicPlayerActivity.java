/*
 * Full-screen player for one track of a list held by the SettApplication object. Playback runs in
 * PlayerService: this screen only sends it intents with a "msg" command (play, pause, continue,
 * previous, next, seek) and reads progress back from broadcasts that PlayerReceiver delivers to
 * callBack while the screen is resumed. Those broadcasts are handed to MusicRefreshTask, which
 * posts a MusicUIRefresh back to the UI thread to update times, seek bar, title and the play/pause
 * icon. isPlaying, allTime, musicModel and the application's list index are shared by the click
 * handlers, the broadcast handler and the seek bar. Collect and download status for the shown
 * track is read off the main thread by CommpareAsync and then applied to the bottom icons.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.MediaPlayerContainer;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.service.PlayerService;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.NetworkChecker;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PlayPermissonUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.util.TimeUtil;
import com.mitaro.sett.widget.MoreDialog;
import com.mitaro.sett.widget.TimerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 音乐播放界面
 */
public class MusicPlayerActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, PlayerReceiver.PlayerReceiverCallBack {
	/**
	 * Runs from 0 to MAX_SEEK, so its progress is a percentage of the track duration.
	 */
	private SeekBar seekBar;
	private ArrayList<MusicModel> list;
	/**
	 * Local copy of the playback state; commands set it at once and broadcasts carrying
	 * "isPlaying" later overwrite it.
	 */
	private boolean isPlaying;
	private static final int MAX_SEEK = 100;
	// flag标记位
	private int flag;// 标签
	/**
	 * Starts as the "path" extra of the launching intent; playorSupend replaces it with the list
	 * item's path before comparing it with the path the shared MediaPlayerContainer holds.
	 */
	private String path;
	private String title;
	/**
	 * Index into drawArray, kept in 0..2 by changeCircle and persisted through SettXmlUtil.
	 */
	private int circleState = 0;
	// 播放时间（毫秒）
	int currentTime;
	/**
	 * Duration in ms from the last MUSIC_CURRENT broadcast, or -1 when that extra is absent;
	 * seeking is only sent when it is above 0.
	 */
	int allTime;
	// 按钮
	private ImageView circleImageView;
	private TextView currenTextView;
	private TextView allTextView;
	private ImageView playLogoImageView;

	// 底部监听
	private ImageView bigPlaySuspendImageView;
	private ImageView playSuspendImageView;
	// 资源
	private int[] drawArray = { R.drawable.bottom_circle_all_state,
			R.drawable.bottom_circle_random_state,
			R.drawable.bottom_circle_single_state, };
	/**
	 * Shows play_logo while an image loads or when the URI is empty, with caching in memory and on
	 * disc.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.play_logo)
			.showImageForEmptyUri(R.drawable.play_logo)
			.cacheInMemory().cacheOnDisc().build();
	// 接收器
	private PlayerReceiver playerReceiver;
	// 缓冲圈
	private ProgressBar loadProgressBar;
	// 显示位置
	private int positionInit;
	/**
	 * Track the screen currently shows; it starts as the application's current model and is
	 * replaced by previous, next and playorSupend, and collect, download and the more dialog act
	 * on it.
	 */
	private MusicModel musicModel;
	// 更多功能
	private Dialog moreDialog;
	// 定时器
	private Dialog timerDialog;
	// 收藏
	private TextView storeTextView;
	private ImageView storeImageView;
	// 下载
	private TextView downloadTextView;
	private ImageView downloadImageView;

	/**
	 * Last seek bar value (0..MAX_SEEK) from onProgressChanged, including changes not made by the
	 * user.
	 */
	private int touchProgress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_play);
		// 添加到活动管理器
		ItemFunctionUtil.addActivitToStack(this);
		// Must run before initUI, which uses title for the top bar and musicModel for refreshUI;
		// play runs last because it sets the play/pause images found in initUI.
		getIntentData();
		initUI();
		play();
	}

	/**
	 * 获取数据
	 */
	public void getIntentData() {
		// Passed unchanged as the "msg" command in play(); it is -1 when the extra is missing.
		this.flag = getIntent().getIntExtra("msg", -1);
		this.path = getIntent().getStringExtra("path");
		this.title = getIntent().getStringExtra("title");
		musicModel = ((SettApplication) this.getApplication())
				.getCurrMusicModel();
	}

	@Override
	protected void onResume() {
		// Registered here and removed in onPause, so broadcasts only update the screen while it is
		// in the foreground.
		super.onResume();
		// 注册接收器
		registerReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops pending image loads for the cover while the screen is not visible.
		ImageLoader.getInstance().stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 取消注册接收器
		unregisterReceiver();
	}

	/**
	 * 初始化界面
	 */
	public void initUI() {
		// 进度条
		seekBar = (SeekBar) findViewById(R.id.seekBar_play);
		seekBar.setMax(MAX_SEEK);
		seekBar.setOnSeekBarChangeListener(this);
		currenTextView = (TextView) findViewById(R.id.tv_time_start);
		allTextView = (TextView) findViewById(R.id.tv_time_end);
		playLogoImageView = (ImageView) findViewById(R.id.play_logo);
		bigPlaySuspendImageView = (ImageView) findViewById(R.id.iv_big_player_suspend);
		playSuspendImageView = (ImageView) findViewById(R.id.iv_player_suspend);
		// 顶部菜单
		getTopNavigation().setTitle(title);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIconVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.back_main_state);
		// Starts MainActivity with a slide animation; this activity is not finished here, so it
		// stays on the back stack.
		getTopNavigation().setOnRightIconClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MusicPlayerActivity.this, MainActivity.class);
						MusicPlayerActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);

					}
				});
		// 获得传递过来的队列
		list = ((SettApplication) this.getApplication()).getListMusic();
		positionInit = ((SettApplication) this.getApplication()).getListIndex();
		// /////////////////////////////中间缓冲//////////////////////////////////
		// 圈模式
		circleImageView = (ImageView) findViewById(R.id.iv_cycle);
		loadProgressBar = (ProgressBar) findViewById(R.id.load_state);
		// /////////////////////////////////////////////////////////////////////
		// 底部三个监听
		storeImageView = (ImageView) findViewById(R.id.iv_collect);
		downloadImageView = (ImageView) findViewById(R.id.iv_download);
		storeTextView = (TextView) findViewById(R.id.tv_collect);
		downloadTextView = (TextView) findViewById(R.id.tv_download);

		// 获取圈模式
		initCircleUI();
		// 刷新界面信息
		refreshUI();
	}

	/**
	 * 动态注册播放连接器
	 */
	private void registerReceiver() {
		// 创建接收器
		playerReceiver = new PlayerReceiver();
		// 意图过滤
		IntentFilter filter = new IntentFilter();
		// Each action below reaches callBack through PlayerReceiver; MusicUIRefresh decides what
		// each one does to the screen.
		filter.addAction("com.sett.action.UPDATE_ACTION");
		filter.addAction("com.sett.action.MUSIC_CURRENT");
		filter.addAction("com.sett.action.MUSIC_DURATION");
		filter.addAction("com.sett.action.CTL_ACTION");
		filter.addAction("com.sett.action.load");
		filter.addAction("com.sett.action.MUSIC_CURRENT_ERROR");
		filter.addAction("com.nopermission.current.action");
		// 动态注册接收器
		registerReceiver(playerReceiver, filter);
	}

	/**
	 * 取消注册接收器
	 */
	private void unregisterReceiver() {
		// Null before the first onResume; a new receiver is made on every onResume and
		// unregistered on the next onPause, which keeps register and unregister calls paired.
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			// 动态注销广播
			unregisterReceiver(playerReceiver);
		}
	}

	/**
	 * 接受返回结果
	 */
	@Override
	public void callBack(Intent intent) {
		// 异步刷新界面，不阻塞广播
		new MusicRefreshTask(this).execute(intent);
	}

	/**
	 * 播放界面刷新操作
	 */
	public class MusicRefreshTask extends AsyncTask<Intent, Void, String[]> {
		/**
		 * Kept so the refresh can post to this activity's UI thread and show toasts from it.
		 */
		private Activity activity;

		public MusicRefreshTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPostExecute(String[] result) {

		}

		@Override
		protected String[] doInBackground(Intent... params) {
			// The background thread only hands the intent on; the refresh itself runs on the UI
			// thread, because views may only be changed there.
			Intent intent = params[0];
			// 刷新主界面
			MusicUIRefresh refresh = new MusicUIRefresh(intent, activity);
			activity.runOnUiThread(refresh);
			return null;
		}
	}

	/**
	 * Applies one player broadcast to the views, choosing the branch by the intent action.
	 */
	class MusicUIRefresh implements Runnable {
		Intent intent;
		Activity activity;

		public MusicUIRefresh(Intent intent, Activity activity) {
			super();
			this.intent = intent;
			this.activity = activity;
		}

		public void run() {
			String action = intent.getAction();
			// 播放Action
			if (action.equals("com.sett.action.MUSIC_CURRENT")||action.equals("com.sett.action.MUSIC_CURRENT_ERROR")) {
				// The title is read from the application's current model rather than musicModel,
				// so it follows whatever the service is playing; each space is doubled.
				getTopNavigation().setTitle(
						((SettApplication) getApplication())
								.getCurrMusicModel().getAudioName()
								.replace(" ", "  "));
				// Both extras default to -1 when the broadcast omits them.
				currentTime = intent.getIntExtra("current", -1);
				allTime = intent.getIntExtra("duration", -1);
				// Values of a day or more skip the times and progress, but isPlaying is still
				// updated below; for example current 90000 and duration 180000 give
				// 90000*100/180000 = progress 50.
				if (currentTime < 86400000
						&& allTime < 86400000) {// 时间最大为一天
					currenTextView.setText(TimeUtil
							.changeMillSencondToTime(currentTime));
					allTextView.setText(TimeUtil
							.changeMillSencondToTime(allTime));
					int progress = 0;
					// A zero duration would divide by zero, so the progress stays 0.
					if (allTime != 0) {
						progress = (int) (currentTime * 100L) / allTime;
					}
					seekBar.setProgress(progress);
					// 进度刷新
					int secondaryProgress = intent.getIntExtra(
							"load_percent", -1);
					// Buffering percentage, applied only when the broadcast carries
					// "load_percent".
					if (secondaryProgress != -1) {
						seekBar.setSecondaryProgress(secondaryProgress);
					}
				}
				// Keeps the previous value when the extra is missing.
				isPlaying = intent.getBooleanExtra("isPlaying",
						isPlaying);
				setPlayOrPauseResouce();
			} else if (action.equals("com.sett.action.CTL_ACTION")) {
				// Service-side error: reset times and progress to zero, show the play icon and
				// toast "errorMsg".
				String msg = intent.getStringExtra("errorMsg");
				currenTextView.setText("00:00");
				allTextView.setText("00:00");
				isPlaying = false;
				seekBar.setProgress(0);
				setPlayOrPauseResouce();
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			} else if (action.equals("com.sett.action.load")) {
				// 1传递缓冲状态
				boolean load = intent.getBooleanExtra("load_state",
						true);
				// "load_state" defaults to true, which hides the spinner; times and progress reset
				// while a track loads.
				refreshLoadState(load);
				currenTextView.setText("00:00");
				allTextView.setText("00:00");
				isPlaying = false;
				seekBar.setProgress(0);
			} else if (action.equals("com.sett.action.load")) {
				// 1传递缓冲状态
				boolean load = intent.getBooleanExtra("load_state",
						true);
				refreshLoadState(load);
			}else if (action.equals("com.nopermission.current.action")) {
				// Playback refused for lack of permission: clear both progress bars and show the
				// play icon.
				currenTextView.setText(TimeUtil.changeMillSencondToTime(0));
				allTextView.setText(TimeUtil.changeMillSencondToTime(0));
				seekBar.setProgress(0);
				seekBar.setSecondaryProgress(0);
				isPlaying = false;
				setPlayOrPauseResouce();
			}
		}

	}

	/**
	 * 刷新加载进度和状态
	 */
	public void refreshLoadState(boolean load) {
		// true means loading is done and the spinner is hidden; INVISIBLE keeps its layout space
		// so the views around it do not shift.
		if (load) {
			loadProgressBar.setVisibility(View.INVISIBLE);
		} else {
			loadProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 播放暂停操作
	 */
	public void playorSupend() {
		// Works on the application's current index, so the list must hold that index; musicModel
		// and path are refreshed from it first.
		int currentIndex = ((SettApplication) this.getApplication())
				.getListIndex();
		path = list.get(currentIndex).getPathAudio();
		musicModel = list.get(currentIndex);

		// 判断播放权限
		boolean hasPermisson = ItemFunctionUtil.dealControlFlag(this,
				musicModel.getControlFlag(), "operation_player");
		// Without permission PlayPermissonUtil handles the track, no command is sent and isPlaying
		// is left as it was.
		if (!hasPermisson) {
			// 权限不足处理
			PlayPermissonUtil.dealNoPermisson(getApplicationContext(),
					currentIndex);
			return;
		} else {
			// 断点播放
			String currentPath = MediaPlayerContainer.getInstance(
					getApplicationContext()).getPath();
			// A null container path means nothing is loaded, so it is a new song; if either path
			// is empty the press counts as the same song and toggles; differing paths mean a new
			// song.
			boolean isNewSong = false;
			if (currentPath == null) {
				isNewSong = true;
			} else if (StringUtil.isNull(currentPath) || StringUtil.isNull(path)) {

			} else if (!currentPath.equals(path)) {
				isNewSong = true;
			}
			// Each command carries the path, the "msg" code and the track's secret; for the same
			// song isPlaying picks PAUSE_MSG or CONTINUE_MSG and then flips.
			Intent intent = new Intent(this, PlayerService.class);
			// 播放新歌曲
			if (isNewSong) {
				intent.putExtra("path", path);
				intent.putExtra("msg", AppConstant.PlayerMsg.PLAY_MSG);
				intent.putExtra("secret",
						list.get(currentIndex).getSecret());
				startService(intent);
				isPlaying = true;
			} else {
				// 停止播放
				if (isPlaying) {
					intent.putExtra("path", path);
					intent.putExtra("msg", AppConstant.PlayerMsg.PAUSE_MSG);
					intent.putExtra("secret",
							list.get(currentIndex).getSecret());
					startService(intent);
					isPlaying = false;
				}
				// 恢复播放
				else {
					intent.putExtra("path", path);
					intent.putExtra("msg", AppConstant.PlayerMsg.CONTINUE_MSG);
					intent.putExtra("secret",
							list.get(currentIndex).getSecret());
					startService(intent);
					isPlaying = true;
				}
			}
			setPlayOrPauseResouce();
		}
	}

	/**
	 * 设置播放或者暂停图片
	 */
	public void setPlayOrPauseResouce() {
		// Keeps the large and bottom play/pause buttons in step with isPlaying.
		if (isPlaying) {
			bigPlaySuspendImageView.setImageResource(R.drawable.big_pause_state);
			playSuspendImageView.setImageResource(R.drawable.bottom_pause_state);
		} else {
			bigPlaySuspendImageView.setImageResource(R.drawable.big_play_state);
			playSuspendImageView.setImageResource(R.drawable.bottom_play_state);
		}
	}

	/**
	 * 上一首
	 */
	public void previous() {
		// With a single track there is nothing to switch to.
		if (list.size() == 1) {
			return;
		}
		int position = ((SettApplication) this.getApplication()).getListIndex();
		// Index 0 wraps to the last item; otherwise step back by one, for example with 5 items
		// index 3 becomes 2.
		if (position == 0) {
			position = list.size() - 1;
		} else {
			position--;
			position = Math.abs(position % list.size());

		}
		// Only the display model changes here; the service gets just PREVIOUS_MSG, and the index
		// is not written back to the application object.
		musicModel = list.get(position);
		getTopNavigation().setTitle(
				musicModel.getAudioName().replace(" ", "  "));
		// 重置界面
		currenTextView.setText("00:00");
		allTextView.setText("00:00");
		seekBar.setProgress(0);
		// 判断播放权限
		boolean hasPermisson = ItemFunctionUtil.dealControlFlag(this,
				musicModel.getControlFlag(), "operation_player");
		// 刷新界面
		refreshUI();
		// Without permission the seek bar is disabled so the track cannot be seeked; a permitted
		// track enables it again.
		if (!hasPermisson) {
			// 权限不足处理
			PlayPermissonUtil.dealNoPermisson(getApplicationContext(), position);
			seekBar.setEnabled(false);
		} else {
			Intent intent = new Intent(this, PlayerService.class);
			intent.putExtra("msg", AppConstant.PlayerMsg.PREVIOUS_MSG);
			startService(intent);
			seekBar.setEnabled(true);
		}
	}

	/**
	 * 下一首
	 */
	public void next() {
		if (list.size() == 1) {
			return;
		}
		int position = ((SettApplication) this.getApplication()).getListIndex();
		// The last index wraps to 0, for example with 5 items index 4 becomes 0.
		if (position < list.size() - 1) {
			position++;
		} else {
			position = 0;
		}
		musicModel = list.get(position);
		getTopNavigation().setTitle(
				musicModel.getAudioName().replace(" ", "  "));
		// 重置界面
		currenTextView.setText("00:00");
		allTextView.setText("00:00");
		seekBar.setProgress(0);
		// 判断播放权限
		boolean hasPermisson = ItemFunctionUtil.dealControlFlag(this,
				musicModel.getControlFlag(), "operation_player");
		// 刷新界面
		refreshUI();
		if (!hasPermisson) {
			// 权限不足处理
			PlayPermissonUtil.dealNoPermisson(getApplicationContext(), position);
			seekBar.setEnabled(false);
		} else {
			Intent intent = new Intent(this, PlayerService.class);
			intent.putExtra("msg", AppConstant.PlayerMsg.NEXT_MSG);
			startService(intent);
			seekBar.setEnabled(true);
		}
	}

	/**
	 * 刷新界面
	 */
	public void refreshUI() {
		// The cover image is loaded now; collect and download status follow once CommpareAsync
		// finishes its lookups in the background.
		changePlayTopIcon(musicModel);
		new CommpareAsync().execute(musicModel);
	}

	/**
	 * 初始化圈模式
	 */
	public void initCircleUI() {
		// The stored value is used as an index into drawArray, so it must be 0, 1 or 2.
		circleState = SettXmlUtil.getCircleState(getApplicationContext());
		circleImageView.setImageResource(drawArray[circleState]);
	}

	/**
	 * 改圈了模式
	 */
	public void changeCircle() {
		// Cycles all, random, single, then back to all, for example 2 + 1 = 3, and 3 % 3 = 0.
		circleState++;
		circleState = circleState % 3;
		circleImageView.setImageResource(drawArray[circleState]);
		// The new mode is saved and broadcast as "circle_value" on "com.sett.circle.state" so
		// other components can pick it up.
		SettXmlUtil.setCircleState(getApplicationContext(), circleState);
		Intent intent = new Intent("com.sett.circle.state");
		intent.putExtra("circle_value", circleState);
		this.sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 中间控制按钮监听事件
	 * 
	 * @param v
	 */
	public void onclikIv(View v) {
		SafeClickUtil sc = new SafeClickUtil();
		int id = v.getId();
		// Dispatches the middle and bottom controls by view id; the download, collect, previous
		// and next branches first check SafeClickUtil, then mark it unclickable and call
		// startSleep.
		switch (id) {
		case R.id.iv_more:
			moreDialog = new MoreDialog(this, musicModel);
			showDialog(moreDialog);
			break;
		// Both the play layout and the large button toggle play/pause.
		case R.id.playlayout:
		case R.id.iv_big_player_suspend:
			playorSupend();
			break;
		case R.id.iv_timer:
			this.timer();
			break;
		case R.id.iv_download:
			if (sc.isCanClick()) {
				this.download();
				sc.setCanClick(false);
				sc.startSleep();
			}
			break;
		case R.id.iv_collect:
			if (sc.isCanClick()) {
				this.collect();
				sc.setCanClick(false);
				sc.startSleep();
			}
			break;
		case R.id.iv_cycle:
			changeCircle();
			break;
		case R.id.iv_prev:
			if (sc.isCanClick()) {
				this.previous();
				sc.setCanClick(false);
				sc.startSleep();
			}
			break;
		case R.id.iv_next:
			if (sc.isCanClick()) {
				this.next();
				sc.setCanClick(false);
				sc.startSleep();
			}
			break;
		default:
			break;
		}
	}

	public void play() {
		// Set to playing before the service confirms; later MUSIC_CURRENT broadcasts correct it.
		isPlaying = true;
		final Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("path", path);
		// The command code and path come from the launching intent; startService is issued from an
		// AsyncTask worker thread.
		intent.putExtra("msg", flag);
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				startService(intent);
				return null;
			}
		}.execute();
		setPlayOrPauseResouce();
	}

	/**
	 * 加载窗口
	 */
	public void showDialog(Dialog dialog) {
		// Does nothing for null or for a dialog already showing, so repeated taps do not show it
		// twice.
		if (dialog == null) {
			return;
		} else if (dialog.isShowing()) {

		} else {
			dialog.show();
		}
	}

	/**
	 * 加载窗口
	 */
	public void dissmissDialog(Dialog dialog) {
		// Dismisses only a non-null dialog that is showing.
		if (dialog == null)
			return;
		else if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
		}
	}

	/**
	 * 收藏
	 */
	public void collect() {
		// Does nothing when there is no model or collect permission is refused.
		if (!ObjectHelp.isObjectNull(musicModel)) {
			// 先判断权限
			String contorlFlag = musicModel.getControlFlag();
			boolean permiss = ItemFunctionUtil.dealControlFlag(this,
					contorlFlag, "operation_collect");
			if (permiss) {
				// 判断歌曲库中是否存在
				boolean isStore = ItemFunctionUtil.isStoreAudioContainModel(
						this, musicModel);
				// 若已经存在，颜色修饰
				if (isStore) {
					// Already collected: remove it by audio id and show the uncollected state;
					// otherwise collect it and show the collected state.
					String audioId = musicModel.getAudioId();
					StoreDB.getInstance(getApplicationContext())
							.deleteAudioById(audioId);
					changeStore(false);
				} else {
					ItemFunctionUtil.collect(this, musicModel);
					changeStore(true);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * 下载
	 */
	public void download() {
		// Queues the current track; the third argument is passed as null.
		ItemFunctionUtil.addDownLoadTask(this, musicModel, null);
	}

	/**
	 * 计时器
	 */
	public void timer() {
		// A new TimerDialog is created on every call.
		timerDialog = new TimerDialog(this, R.style.dialog);
		showDialog(timerDialog);
	}

	// /////////////////////////////////////////收藏、下载等修饰//////////////////////////////////////

	/**
	 * 初始化收藏
	 * 
	 * @param musicModel
	 */
	public void initStore(MusicModel musicModel) {
		// Synchronous version of the collect lookup that CommpareAsync performs in the background.
		boolean isStore = ItemFunctionUtil.isStoreAudioContainModel(this,
				musicModel);
		changeStore(isStore);
	}

	/**
	 * 改变收藏显示
	 * 
	 * @param isStore
	 */
	public void changeStore(boolean isStore) {
		// Switches icon, label and colour between the collected and not-collected looks.
		if (isStore) {
			storeImageView
					.setImageResource(R.drawable.play_main_collect_finish_state);
			storeTextView.setText(getString(R.string.middle_collect_finish));
			storeTextView.setTextColor(getResources().getColor(
					R.color.color_text_stored));
		} else {
			storeImageView.setImageResource(R.drawable.play_main_collect_state);
			storeTextView.setText(getString(R.string.middle_collect));
			storeTextView.setTextColor(getResources().getColor(
					R.color.word_deep_color));
		}
	}

	/**
	 * 初始化下载
	 * 
	 * @param musicModel
	 */
	public void initDownload(MusicModel musicModel) {
		if (ObjectHelp.isObjectNull(musicModel)) {
		} else {
			// Download completion is matched by audio name rather than audio id.
			boolean isDownload = DownloadHelp.getCompleteByAudioName(
					getApplicationContext(), musicModel.getAudioName());
			changeDownload(isDownload);
		}
	}

	/**
	 * 改变下载显示
	 * 
	 * @param download
	 */
	public void changeDownload(boolean download) {
		if (download) {
			downloadImageView
					.setImageResource(R.drawable.play_main_download_finish_state);
			downloadTextView.setText(getString(R.string.middle_download_finish));
			downloadTextView.setTextColor(getResources().getColor(
					R.color.color_text_stored));
		} else {
			downloadImageView
					.setImageResource(R.drawable.play_main_download_state);
			downloadTextView.setText(getString(R.string.middle_download));
			downloadTextView.setTextColor(getResources().getColor(
					R.color.word_deep_color));
		}
	}

	/**
	 * 改变播放顶部UI
	 * 
	 * @param musicModel
	 */
	public void changePlayTopIcon(MusicModel musicModel) {
		// Builds the large cover URL from the audio id; with no id, no URL or no network the
		// current image stays.
		if (ObjectHelp.isObjectNull(musicModel)) {
		} else {
			// 获取大图地址
			String audioId = musicModel.getAudioId();
			String path = null;
			if (!StringUtil.isNull(audioId)) {
				path = ResourceUtil.urlGetAudioBigPic(audioId);
			}
			if (StringUtil.isNull(path)) {

			} else {
				boolean isConnect = NetworkChecker
						.isNetworkAvailable(getApplicationContext());
				if (isConnect) {
					ImageLoader.getInstance().displayImage(path,
							playLogoImageView);
				}
			}
		}
	}

	/**
	 * Holds the two lookup results that CommpareAsync passes from its worker thread to
	 * onPostExecute.
	 */
	public class Result {
		private boolean isStore;
		private boolean isDown;

		public Result(boolean isStore, boolean isDown) {
			this.isStore = isStore;
			this.isDown = isDown;
		}

		public boolean isStore() {
			return isStore;
		}

		public void setStore(boolean isStore) {
			this.isStore = isStore;
		}

		public boolean isDown() {
			return isDown;
		}

		public void setDown(boolean isDown) {
			this.isDown = isDown;
		}

	}

	/**
	 * 后台从数据库比较
	 */
	private class CommpareAsync extends AsyncTask<MusicModel, Void, Result> {

		/**
		 * A null model yields not collected and not downloaded; both lookups run off the main
		 * thread.
		 */
		@Override
		protected Result doInBackground(MusicModel... params) {
			MusicModel musicModel = params[0];
			if (musicModel == null) {
				return new Result(false, false);
			} else {
				boolean isDown = DownloadHelp.getCompleteByAudioName(
						getApplicationContext(), musicModel.getAudioName());
				boolean isStore = ItemFunctionUtil.isStoreAudioContainModel(
						getApplicationContext(), musicModel);
				return new Result(isStore, isDown);
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// Runs on the UI thread and applies both flags to the bottom icons.
			super.onPostExecute(result);
			boolean isStore = result.isStore();
			boolean isDown = result.isDown();
			changeDownload(isDown);
			changeStore(isStore);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only recorded here; the seek command is sent when the touch ends.
		touchProgress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only when the duration is known; for example progress 25 of 240000 ms gives
		// 25*240000/100 = 60000 ms.
		if (allTime > 0 && touchProgress >= 0) {
			Intent intent = new Intent(getApplicationContext(),
					PlayerService.class);
			intent.putExtra("msg", AppConstant.PlayerMsg.TOUCH_TO_POSTION);
			// The start time label updates at once, and the next MUSIC_CURRENT broadcast replaces
			// it with the service's position.
			intent.putExtra("touch_postion", touchProgress * allTime / MAX_SEEK);
			startService(intent);
			currenTextView.setText(TimeUtil
					.changeMillSencondToTime(touchProgress * allTime / MAX_SEEK));
		}
	}
}
