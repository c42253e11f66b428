/*
 * A base activity that places each subclass layout inside a shared player frame and keeps the
 * player view in step with playback broadcasts. setContentView inflates base_play, prepares the
 * PlayerView, and adds the subclass layout to the frame's base_content container. Between onResume
 * and onPause, a PlayerReceiver listens for the playback actions and calls callBack, which hands
 * the intent and the player view to a RefreshTask. onCreate also gets the DownloadManager instance
 * and the application's unfinished download tasks. The download callbacks here are empty, so
 * subclasses can override them.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitaro.sett.R;
import com.mitaro.sett.async.RefreshTask;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.download.IDownloadCallback;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PlayerUtil;
import com.mitaro.sett.widget.PlayerView;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

/**
 * 带播放器及下载管理的基类
 * 
 * 
 */
public class PlayBaseActivity extends Activity implements
		PlayerReceiver.PlayerReceiverCallBack, IDownloadCallback {

	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearLayout;
	private PlayerView playerView;
	private PlayerReceiver playerReceiver;
	public DownloadManager mDownloadManager;
	private DBHelper mDBHelper;
	/**
	 * Holds the unfinished download tasks as returned by the application's getUnCompleteTasks when
	 * the activity is created.
	 */
	public Vector<DownloadManager.DownloadTask> vTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ItemFunctionUtil.addActivitToStack(this);
		mDBHelper = new DBHelper(PlayBaseActivity.this);
		mDownloadManager = DownloadManager.getInstance(this.getApplication(),
				mDBHelper);
		vTask = ((SettApplication) this.getApplication()).getUnCompleteTasks();

	}

	@Override
	public void setContentView(int layoutResID) {
		// On a repeat call, the old frame's children are removed before a new frame replaces it.
		if (mRelativeLayout != null) {
			mRelativeLayout.removeAllViews();
		}

		mRelativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.base_play, null);

		playerView = (PlayerView) mRelativeLayout.findViewById(R.id.player_view);
		playerView.hideSettingImage();
		playerView.hideLine();
		PlayerUtil.initTitle(playerView);

		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);

		mLinearLayout = (LinearLayout) mRelativeLayout
				.findViewById(R.id.base_content);
		mLinearLayout.addView(contentView);

		// The frame, not the subclass layout, becomes the window content. Subclass findViewById
		// calls still find their views inside base_content.
		super.setContentView(mRelativeLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerReceiver();
		// playerView stays null if setContentView was never called, and then this UI refresh is
		// skipped.
		if (playerView != null) {
			playerView.onResumePlayerUI();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This no-argument overload is separate from Activity.registerReceiver. It creates a new
	 * PlayerReceiver on every resume.
	 */
	private void registerReceiver() {
		playerReceiver = new PlayerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sett.action.UPDATE_ACTION");
		filter.addAction("com.sett.action.MUSIC_CURRENT");
		filter.addAction("com.sett.action.MUSIC_DURATION");
		filter.addAction("com.sett.action.CTL_ACTION");
		filter.addAction("com.sett.action.MUSIC_CURRENT_ERROR");
		filter.addAction("com.sett.action.load");
		filter.addAction("com.nopermission.current.action");
		registerReceiver(playerReceiver, filter);
	}

	private void unregisterReceiver() {
		// Removes the receiver created by the latest onResume. onPause always follows an onResume,
		// so the field is set by then.
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			unregisterReceiver(playerReceiver);

		}
	}

	@Override
	public void callBack(Intent intent) {
		// Each broadcast starts its own RefreshTask.
		new RefreshTask(playerView, this).execute(intent);
	}

	@Override
	public void onCancelDown(DownloadInfo download) {

	}

	@Override
	public void onDownBefore() {

	}

	@Override
	public void onDownError(long downed, float progress, DownloadInfo download) {

	}

	@Override
	public void onDownFinished(DownloadInfo download) {

	}

	@Override
	public void onDowning(long downed, long total, float progress, DownloadInfo download) {

	}

	@Override
	public void onPauseDown(DownloadInfo download) {

	}

	@Override
	public void onResumeDown(DownloadInfo download) {

	}



}
