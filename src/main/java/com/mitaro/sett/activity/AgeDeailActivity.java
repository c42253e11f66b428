/*
 * Shows the paged audio list for one age group, appending a page each time the user pulls past the
 * bottom of the list. onCreate reads the category and age extras into fields, builds the UI and
 * requests page 1. Each later pull asks for currentPage + 1 until loadFinish is set. After that, a
 * pull only closes the refresh indicator through NoDataTask. The player receiver is registered in
 * onResume and removed in onPause, and each broadcast it delivers is passed to RefreshTask to
 * update the player bar.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.async.RefreshTask;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.request.AgeCategoryRequest;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.response.AgeCategoryResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PlayerUtil;
import com.mitaro.sett.widget.PlayerView;
import com.mitaro.sett.widget.TopNavigation;

import java.util.ArrayList;

/**
 * 年龄分组的全部音频列表(分页加载)
 * 
 */
public class AgeDeailActivity extends Activity implements
		PlayerReceiver.PlayerReceiverCallBack {
	private TopNavigation topNavigation;
	private PlayerView playerView;
	private PullToRefreshListView listView;
	private MusicNewAdapter adapter;
	private PlayerReceiver playerReceiver;
	private String mainCategoryCode;
	private String childCategoryCode;
	private String ageTypeId;
	private String ageTypeName;

	// 当前已加载的页
	private int currentPage = 0;
	// 每页条数
	private String pageSize = "10";
	// 全部加载完成
	private boolean loadFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.age_detail_main);
		ItemFunctionUtil.addActivitToStack(this);
		getIntentData();
		initUI();
		// Page numbers start at 1. Only page 1 shows the normal progress dialog.
		loadData(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new PlayerReceiver is created on every resume and unregistered on pause, so player
		// broadcasts reach this screen only while it is in the foreground.
		registerReceiver();
		playerView.onResumePlayerUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	public void getIntentData() {
		mainCategoryCode = getIntent().getStringExtra(AppConstant.INTENT_MAINCATEGORYCODE);
		childCategoryCode = getIntent().getStringExtra(AppConstant.INTENT_CHILDCATEGORYCODE);
		ageTypeId = getIntent().getStringExtra(AppConstant.INTENT_AGETYPEID);
		ageTypeName = getIntent().getStringExtra(AppConstant.INTENT_AGETYPENAME);
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		playerView = (PlayerView) findViewById(R.id.age_play);
		playerView.hideSettingImage();
		playerView.hideLine();
		PlayerUtil.initTitle(playerView);
		topNavigation = (TopNavigation) findViewById(R.id.age_top);
		topNavigation.setTitle(ageTypeName);
		topNavigation.getLeftLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView_ageDetail);
		adapter = new MusicNewAdapter(this, R.layout.music_item);
		listView.setAdapter(adapter);
		// With PULL_FROM_END, only a pull past the bottom triggers onRefresh, so the list only
		// grows by appending and cannot be reloaded from the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// currentPage moves forward only after a page with data is added. After an error
				// result, the next pull asks for the same page again.
				if (!loadFinish) {
					loadData(currentPage + 1);
				} else {
					// The refresh indicator has already started, so it must still be closed even
					// when there is nothing left to load.
					new NoDataTask().execute();
				}
			}
		});
	}

	/**
	 * 加载第page页，第一页显示进度框
	 */
	public void loadData(final int page) {
		// Example: loadData(1) uses NORMAL and shows the dialog; loadData(3) uses HIDDEN, and the
		// pull indicator is the only sign of progress.
		DialogTask.DialogMode mode = page == 1 ? DialogTask.DialogMode.NORMAL
				: DialogTask.DialogMode.HIDDEN;
		DialogTask dialogTask = new DialogTask(this, mode) {

			@Override
			public void onPostExecute(BaseResponsePacket result) {
				super.onPostExecute(result);
				// Runs after every outcome, success or error, so the pull indicator is closed
				// whatever the result.
				listView.onRefreshComplete();
			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				// The server reported success but sent no items, so no further pages are
				// requested.
				loadFinish = true;
			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				AgeCategoryResponse response = (AgeCategoryResponse) result;
				ArrayList<MusicModel> currentList = response.getItemList();
				// A short page is treated as the last one. With pageSize "10", a page of 7 items
				// sets loadFinish, while a full page of 10 allows another pull.
				if (currentList.isEmpty()
						|| currentList.size() < Integer.parseInt(pageSize)) {
					loadFinish = true;
				}
				// Set only here, so currentPage always names the last page that was actually
				// appended.
				currentPage = page;
				// Appends to the items already shown, keeping the earlier pages.
				adapter.addAll(currentList);
			}
		};
		AgeCategoryRequest request = new AgeCategoryRequest(mainCategoryCode,
				childCategoryCode, ageTypeId, String.valueOf(page), pageSize);
		dialogTask.execute(new BaseRequestPacket[] { request });
	}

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
		// Skips the call when no receiver has been created.
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			unregisterReceiver(playerReceiver);
		}
	}

	@Override
	public void callBack(Intent intent) {
		// Each intent from the player receiver is handed to a RefreshTask, which updates
		// playerView.
		new RefreshTask(playerView, this).execute(new Intent[] { intent });
	}

	/**
	 * 没有更多数据时结束下拉刷新
	 */
	private class NoDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The wait is the task's only work. It keeps the indicator visible for about half
				// a second before onPostExecute closes it, and an interrupt just ends the wait
				// early.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
