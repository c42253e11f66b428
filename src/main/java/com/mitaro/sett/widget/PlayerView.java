/*
 * Builds the bottom playback bar: a cover image, a title, elapsed and total time, a seek bar, a
 * loading spinner, and play/pause, next and settings buttons, all inflated from one layout. Clicks
 * go through onClick to playorPlase, next or launchPlayer. Each of these reads the shared playlist
 * and index from SettApplication and checks the item's control flag for "operation_player". It
 * then either sends a message to PlayerService or opens MusicPlayerActivity. The local isPlaying
 * flag drives the play/pause icon, and outside code pushes progress, times and state in through
 * the public setters. Several methods cast the context to Activity, so the view must be hosted in
 * one.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.service.PlayerService;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PlayPermissonUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.util.TimeUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PlayerView extends LinearLayout implements View.OnClickListener {
	private ImageView logoImageView;// 图标
	private TextView titleTextView;// 标题
	private TextView currentTextView;// 当前
	private TextView allTextView;// 总时长
	private TextView docTextView;// 分割线
	private ImageView playorPauseImageView;// 播放暂停
	private ImageView nextImageView;// 下一个
	private ImageView settingImageView;// 设置
	private LimitSeekbar seekBar;// 进度条
	/**
	 * Image options for the cover: the default network logo shows while loading and for an empty
	 * URI, and loaded images are cached in memory and on disk.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_net_logo)// 加载时显示图片
			.showImageForEmptyUri(R.drawable.default_net_logo)// 加载失败显示图片
			.cacheInMemory().cacheOnDisc() // 硬盘缓存
			.build();
	/**
	 * Local copy of the playback state; each play/pause tap flips it before the service reports
	 * back, and refrushState or setPlaying overwrite it from outside.
	 */
	private boolean isPlaying = false;
	private ProgressBar loadProgressBar;// 进度条
	private int touchProgress = 0;
	private LinearLayout bottomLinearLayout;
	private LinearLayout layout_text;
	private int allTime;// 音频时间
	private ImageView lineImageView;//分割线

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public PlayerView(Activity activity) {
		super(activity);
		initUI(activity);
	}

	/**
	 * 初始化界面
	 * @param context
	 */
	public void initUI(Context context) {
		// With this view as root, inflate attaches play_bottom to the view and returns the view
		// itself, so the lookups below search the inflated children.
		bottomLinearLayout = (LinearLayout) inflate(context, R.layout.play_bottom, this);
		logoImageView = (ImageView) bottomLinearLayout.findViewById(R.id.iv_logo);
		titleTextView = (TextView) bottomLinearLayout.findViewById(R.id.tv_title);
		currentTextView = (TextView) bottomLinearLayout.findViewById(R.id.tv_curent);
		allTextView = (TextView) bottomLinearLayout.findViewById(R.id.tv_all);
		docTextView = (TextView) bottomLinearLayout.findViewById(R.id.tv_doc);
		playorPauseImageView = (ImageView) bottomLinearLayout.findViewById(R.id.iv_play_pause);
		nextImageView = (ImageView) bottomLinearLayout.findViewById(R.id.iv_next);
		settingImageView = (ImageView) bottomLinearLayout.findViewById(R.id.iv_account);
		lineImageView = (ImageView) bottomLinearLayout.findViewById(R.id.diver_line);
		
		seekBar = (LimitSeekbar) bottomLinearLayout.findViewById(R.id.seekBar_bottom);
		// The seek bar range is fixed to AppConstant.SEEKBAR_MAX, so values passed to
		// setSeekProgress and setSecondaryProgress must already be scaled to that range.
		seekBar.setMax(AppConstant.SEEKBAR_MAX);
		loadProgressBar = (ProgressBar) bottomLinearLayout.findViewById(R.id.load_state);
		logoImageView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		allTextView.setOnClickListener(this);
		currentTextView.setOnClickListener(this);
		playorPauseImageView.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		settingImageView.setOnClickListener(this);
		// isPlaying is false at construction, so the bar starts with the play icon; the text views
		// stay invisible until a title or time is set.
		setPlayOrPauseResouce();
		allTextView.setVisibility(View.INVISIBLE);
		currentTextView.setVisibility(View.INVISIBLE);
		docTextView.setVisibility(View.INVISIBLE);
		titleTextView.setVisibility(View.INVISIBLE);
	}

	/**设置标题，并设置网络图片。同一个不重复设置
	 * @param title
	 */
	public void setTitle(String title) {
		// A null or empty title, or one equal to the shown text, returns at once, so the cover
		// image is fetched only when the title changes.
		if (StringUtil.isNull(title)||title.equals(titleTextView.getText()))
			return;
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(title);
		docTextView.setVisibility(View.INVISIBLE);
		MusicModel model = SettApplication.getInstance().getCurrMusicModel();
		if (model != null) {
			// The cover loads only when WifiSetUtil allows network use for this context; otherwise
			// the previous image stays.
			boolean dealNet = WifiSetUtil.dealNetOpreation(getContext());
			if (dealNet) {
				String path = ResourceUtil.urlGetAudioMiniPic(model.getAudioId());
				if (!StringUtil.isNull(path)) {
					ImageLoader.getInstance().displayImage(path, logoImageView, options);
				}
			}
		}
	}

	/**设置标题
	 * @param resid
	 */
	public void setTitle(int resid) {
		// Non-positive resource ids are ignored; unlike the string overload, this one touches
		// neither the divider nor the cover image.
		if (resid <= 0 || titleTextView == null)
			return;
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(resid);
	}

	/**刷新分割线的显示
	 * @param current
	 * @param duration
	 */
	public void refreshDoc(int current, int duration) {
		// Either value being negative hides the divider; for example refreshDoc(0, 0) shows it.
		if (current < 0 || duration < 0) {
			docTextView.setVisibility(View.INVISIBLE);
		} else {
			docTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 播放 or pause
	 */
	public void playorPlase() {
		// The context must be an Activity whose application is SettApplication, or these casts
		// throw.
		SettApplication application = (SettApplication) ((Activity) getContext()).getApplication();
		// 列表为空或下标已超出列表时不处理
		if (application.getListMusic().size() <= application.getListIndex()) {
			return;
		}
		int index = application.getListIndex();
		String controlFlag = application.getListMusic().get(index).getControlFlag();
		// If the current item lacks permission, the tap is dropped and nothing is sent or changed.
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag((Activity) getContext(), controlFlag,
				"operation_player");
		if (!hasPerrmison) {
			return;
		}
		ArrayList<MusicModel> list = application.getListMusic();
		// playMark decides how playback starts: false sends PLAY_MSG to start the item at path,
		// and true sends CONTINUE_MSG.
		boolean playMark = application.getPlayMark();
		if (list.isEmpty() || list.size() <= index) {
			return;
		}
		String path = list.get(index).getPathAudio();
		Intent intent = new Intent(getContext(), PlayerService.class);
		intent.putExtra("path", path);
		intent.putExtra("secret", list.get(index).getSecret());
		// When the bar shows playing, PAUSE_MSG is sent; the path and secret extras go with every
		// message.
		if (isPlaying) {
			intent.putExtra("msg", AppConstant.PlayerMsg.PAUSE_MSG);
			getContext().startService(intent);
			isPlaying = false;
		} else {
			isPlaying = true;
			if (!playMark) {
				intent.putExtra("msg", AppConstant.PlayerMsg.PLAY_MSG);
				getContext().startService(intent);
				refreshLoadState(true);
			} else {
				intent.putExtra("msg", AppConstant.PlayerMsg.CONTINUE_MSG);
				getContext().startService(intent);
			}
		}
		// The local flag is already flipped, so the icon changes at once without waiting for the
		// service.
		refrushState(isPlaying);
	}

	/**播放下一曲
	 * 
	 */
	public void next() {
		SettApplication application = (SettApplication) ((Activity) getContext()).getApplication();
		// With zero or one item there is nothing to move to, so the call returns.
		int size = application.getListMusic().size();
		if (size <= 1)
			return;
		int index = application.getListIndex();
		index++;
		// The index wraps: with 3 items and index 2, the next index is (2+1)%3 = 0. Only this
		// candidate's permission is checked; the intent carries NEXT_MSG and not the index.
		index = index % (size);
		String controlFlag = application.getListMusic().get(index).getControlFlag();
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag((Activity) getContext(), controlFlag,
				"operation_player");
		if (!hasPerrmison) {
			// A denied next item goes to PlayPermissonUtil with its index, and no message is sent
			// to the service.
			PlayPermissonUtil.dealNoPermisson(getContext(), index);
			return;
		}
		Intent intent = new Intent(getContext(), PlayerService.class);
		intent.putExtra("msg", AppConstant.PlayerMsg.NEXT_MSG);
		getContext().startService(intent);
	}

	/**启动player界面
	 * 
	 */
	public void launchPlayer() {
		SettApplication application = SettApplication.getInstance();
		// An empty list returns; otherwise the current item's permission is checked as in next().
		if (application.getListMusic().size() < 1)
			return;
		int index = SettApplication.getInstance().getListIndex();
		String controlFlag = application.getListMusic().get(index).getControlFlag();
		boolean hasPerrmison = ItemFunctionUtil.dealControlFlag((Activity) getContext(), controlFlag,
				"operation_player");
		if (!hasPerrmison) {
			PlayPermissonUtil.dealNoPermisson(getContext(), index);
			return;
		}
		Intent intent = new Intent(getContext(), MusicPlayerActivity.class);
		MusicModel model = ((SettApplication) getContext().getApplicationContext()).getCurrMusicModel();
		// The activity opens only when SettApplication has a current model; its path and name go
		// as extras, with a left-slide transition.
		if (model != null) {
			intent.putExtra("msg", AppConstant.PlayerMsg.PLAY_MSG);
			intent.putExtra("path", model.getPathAudio());
			intent.putExtra("title", model.getAudioName());
			getContext().startActivity(intent);
			((Activity) getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/**
	 * This replaces the view's own listener on the settings button; onClick has no case for
	 * iv_account, so the button reacts only through a listener set here.
	 */
	public void setOnSetingClickListener(OnClickListener clickListener) {
		settingImageView.setOnClickListener(clickListener);
	}

	public ImageView getLogoImageView() {
		return logoImageView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public ImageView getPlayorPauseImageView() {
		return playorPauseImageView;
	}

	public ImageView getNextImageView() {
		return nextImageView;
	}

	public ImageView getSettingImageView() {
		return settingImageView;
	}

	public void setSeekProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setSecondaryProgress(int progress) {
		seekBar.setSecondaryProgress(progress);
	}

	public int getSeekBarProgress() {
		return seekBar.getProgress();
	}

	public TextView getCurrentTextView() {
		return currentTextView;
	}

	/**设置当前时间，不重复设置
	 * @param current
	 */
	public void setCurrentValue(int current) {
		if (currentTextView != null) {
			currentTextView.setVisibility(View.VISIBLE);
			String currentTime = TimeUtil.changeMillSencondToTime(current);
			// The formatted text is compared first, so an update that would show the same time
			// skips setText.
			if(!currentTime.equals(currentTextView.getText().toString())){
				currentTextView.setText(TimeUtil.changeMillSencondToTime(current));
			}
		}
	}

	public TextView getAllTextView() {
		return allTextView;
	}

	/**设置总时长,不重复设置
	 * @param duration
	 */
	public void setAllValue(int duration) {
		if (allTextView != null) {
			// The raw duration is also kept in allTime, and the label is made visible even for a
			// duration of zero.
			allTime = duration;
			allTextView.setVisibility(View.VISIBLE);
			String currentDuration = TimeUtil.changeMillSencondToTime(duration);
			if(!currentDuration.equals(allTextView.getText().toString())){
				allTextView.setText(currentDuration);
			}
		}
	}

	/**初始化刷新界面0
	 * 
	 */
	public void setNextTimerRefresh() {
		// Shows the divider and sets both time labels to the formatted value of 0.
		docTextView.setVisibility(View.VISIBLE);
		setCurrentValue(0);
		setAllValue(0);
	}

	/**初始化播放暂停按钮
	 * 
	 */
	public void setPlayOrPauseResouce() {
		if (isPlaying) {
			playorPauseImageView.setImageResource(R.drawable.bottom_pause_state);
		} else {
			playorPauseImageView.setImageResource(R.drawable.bottom_play_state);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		SafeClickUtil sc =new SafeClickUtil();
		switch (id) {
		case R.id.layout_text:
			launchPlayer();
		case R.id.tv_title:
		case R.id.iv_logo:
		case R.id.tv_curent:
		case R.id.tv_all:
			launchPlayer();
			break;
		// next() runs only when this click's SafeClickUtil reports isCanClick(); the util is then
		// disabled and its sleep started.
		case R.id.iv_next:
			if(sc.isCanClick()){
				next();
				sc.setCanClick(false);
				sc.startSleep();
			}
			break;
		case R.id.iv_play_pause:
			playorPlase();
			break;
		default:
			break;
		}
	}

	/**控制加载进度条
	 * @param load
	 */
	public void refreshLoadState(boolean load) {
		// Passing true hides the spinner and false shows it; playorPlase passes true when it sends
		// PLAY_MSG.
		if (load) {
			loadProgressBar.setVisibility(View.INVISIBLE);
		} else {
			loadProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**刷新当前是否在播放音乐
	 * @param isPlaying
	 */
	public void refrushState(boolean isPlaying) {
		// The stored flag decides which message the next play/pause tap sends, so callers should
		// report the service's real state here.
		this.isPlaying = isPlaying;
		setPlayOrPauseResouce();
	}
	/**
	 * 各个activity底部不一样，具体隐藏或者显示
	 */
	public void hideSettingImage(){
		// INVISIBLE rather than GONE, so the button still keeps its space in the row.
		if(settingImageView!=null){
			settingImageView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 隐藏分割线
	 */
	public void hideLine(){
		// Also INVISIBLE, so the divider keeps its space in the layout.
		if(lineImageView!=null){
			lineImageView.setVisibility(View.INVISIBLE);
		}
	}

	public void setPlayorPauseImageView(ImageView playorPauseImageView) {
		this.playorPauseImageView = playorPauseImageView;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	/**
	 * 无播放权限时重置底部播放栏
	 */
	public void onResumePlayerUI(){
		// The bar resets only when operation permission is missing and a current model exists:
		// both times go to 0, the title to the model name, both seek progresses to 0, and the icon
		// to play.
		boolean hasPermission = ItemFunctionUtil.getHasOperationPemissorByApplication();
		MusicModel model = SettApplication.getInstance().getCurrMusicModel();
		if(!hasPermission&&!ObjectHelp.isObjectNull(model)){
			setCurrentValue(0);//当前时间
			setAllValue(0);//总时间
			// setTitle skips its work when the name equals the shown title, so the cover reloads
			// only if the title differs.
			setTitle(model.getAudioName());//标题
			refreshDoc(0, 0);//刷新分割线条
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
			isPlaying = false;
			setPlayOrPauseResouce();
		}
	}

}
