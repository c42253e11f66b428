/*
 * Runs a search and lists the resulting music items, either by keyword from the "content" extra or
 * by tag from the "tagId" extra, using DialogTask requests and a pull-to-refresh list under a
 * player bar. Keyword searches are paged: currentPage, loadFinish and list persist across
 * requests, and each page is appended to list and reloaded into the adapter. Tag searches fetch a
 * single page and replace list. showResultUI switches between the no-data and has-data layouts
 * based on the first page. Player broadcasts are received while resumed, and callBack hands them
 * to a RefreshTask that updates playerView.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.async.RefreshTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.SearchRequest;
import com.mitaro.sett.request.TagAboutAudioRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SearchResponse;
import com.mitaro.sett.response.TagAboutAudioResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ListContainUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PlayerUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.PlayerView;
import com.mitaro.sett.widget.TopNavigation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 查询结果页面
 * 
 */
public class SearchResultActivity extends Activity implements TextWatcher,
		PlayerReceiver.PlayerReceiverCallBack {

	private LinearLayout hasdataLayout;
	private LinearLayout nodataLayout;
	private PullToRefreshListView listView;
	private TopNavigation topNavigation;
	private ArrayList<MusicModel> list;
	private MusicNewAdapter adapter;
	private PlayerReceiver playerReceiver;
	private String searchTagId;
	private String searchContent;

	// 分页加载标记
	private int currentPage = 0;

	// page size, in default it's 10
	private String pageSize = "10";
	// set once all pages of the search result have been loaded
	private boolean loadFinish = false;
	private PlayerView playerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		// Must follow initUI, because the response callbacks use the layouts, list and adapter
		// that initUI creates.
		getIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerReceiver();
		if (playerView != null) {
			playerView.onResumePlayerUI();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver();
		// Stops image loading while the screen is paused.
		ImageLoader.getInstance().stop();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initUI() {
		nodataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
		hasdataLayout = (LinearLayout) findViewById(R.id.layout_hasdata);

		// Both layouts stay hidden until the first response decides which one to show.
		nodataLayout.setVisibility(View.GONE);
		hasdataLayout.setVisibility(View.GONE);

		playerView = (PlayerView) findViewById(R.id.search_play);
		playerView.hideSettingImage();
		playerView.hideLine();
		PlayerUtil.initTitle(playerView);
		topNavigation = (TopNavigation) findViewById(R.id.search_top);
		topNavigation.setTitle(R.string.search_result);
		topNavigation.getLeftLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listview_result);
		list = new ArrayList<MusicModel>();
		adapter = new MusicNewAdapter(this, R.layout.music_item);
		listView.setAdapter(adapter);
		// Pull gestures start disabled; the refresh listener attached next is the code that
		// requests further keyword pages.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		addFreshListViewListener(listView);
		initTitle();
	}

	public void getIntentData() {
		searchContent = getIntent().getStringExtra("content");
		searchTagId = getIntent().getStringExtra("tagId");
		currentPage = 1;
		// A keyword takes precedence over a tag id; with neither extra present no request is made
		// and both layouts stay hidden.
		if (!StringUtil.isNull(searchContent)) {
			getContentSearch(searchContent, currentPage);
		}
		else if (!StringUtil.isNull(searchTagId)) {
			getTagIdSearch(searchTagId);
		}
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
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			unregisterReceiver(playerReceiver);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void callBack(Intent intent) {
		// Wraps the broadcast intent in an array for AsyncTask.execute and lets RefreshTask update
		// the player bar.
		new RefreshTask(playerView, this).execute(new Intent[] { intent });
	}

	/**
	 * Method showResultUI: 方法描述：根据是否有数据切换显示布局
	 * 
	 * @param hasdata
	 * @param current
	 */
	public void showResultUI(boolean hasdata, int current) {
		// Only an empty first page shows the no-data layout. For example, showResultUI(false, 2)
		// still shows the has-data layout, so results from earlier pages stay on screen.
		if (current == 1 && !hasdata) {
			nodataLayout.setVisibility(View.VISIBLE);
			hasdataLayout.setVisibility(View.GONE);
		} else {
			nodataLayout.setVisibility(View.GONE);
			hasdataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method getContentSearch: 方法描述：内容搜索
	 * 
	 * @param keyword
	 * @param current
	 */
	public void getContentSearch(String keyword, final int current) {
		// The page number is sent as a string, just as pageSize is.
		SearchRequest request = new SearchRequest(keyword, new StringBuilder()
				.append(current).toString(), pageSize);
		DialogTask dialogTask = new DialogTask(SearchResultActivity.this,
				DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
				// Errors on later pages leave the current list and layout untouched.
				if (current == 1)
					showResultUI(false, current);
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				if (current == 1)
					showResultUI(false, current);
				// An empty page ends paging, so later refreshes go to NoDataTask instead of
				// requesting more.
				loadFinish = true;
				listView.onRefreshComplete();
			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				if (current == 1)
					showResultUI(true, current);
				SearchResponse response = (SearchResponse) result;
				ArrayList<MusicModel> currentList = response.getDataList();
				// A short page is treated as the last one. With pageSize "10", a page of 7 items
				// sets loadFinish.
				if (currentList.isEmpty()
						|| currentList.size() < Integer.parseInt(pageSize))
					loadFinish = true;
				// Appends rather than replaces, so list accumulates every page loaded so far.
				list.addAll(currentList);
				setListDataToAdapterAndNotify(list);

			}
		};

		currentPage = current;
		// The first page shows the normal dialog; later pages load with the dialog hidden.
		if (current == 1) {
			dialogTask.setMode(DialogTask.DialogMode.NORMAL);
		} else {
			dialogTask.setMode(DialogTask.DialogMode.HIDDEN);
		}

		dialogTask.execute(new BaseRequestPacket[] { request });
	}

	/**
	 * Method getTagIdSearch: 方法描述：标签搜索
	 * 
	 * @param tagId
	 */
	public void getTagIdSearch(String tagId) {
		// Reads the currentPage field, which is 1 after getIntentData, rather than taking a page
		// parameter.
		TagAboutAudioRequest request = new TagAboutAudioRequest(tagId,
				new StringBuilder().append(currentPage).toString(), pageSize);
		DialogTask dialogTask = new DialogTask(SearchResultActivity.this,
				DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
				// With currentPage at 1, an error shows the no-data layout.
				showResultUI(false, currentPage);
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				showResultUI(false, currentPage);
			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				showResultUI(true, currentPage);
				TagAboutAudioResponse response = (TagAboutAudioResponse) result;
				// Replaces list with the response list instead of appending to it.
				list = response.getDataList();
				setListDataToAdapterAndNotify(list);
			}
		};
		dialogTask.execute(new BaseRequestPacket[] { request });
	}

	private void setListDataToAdapterAndNotify(List<MusicModel> list) {
		adapter.reload(list);
	}

	/**
	 * Method addFreshListViewListener: 方法描述：列表刷新加载
	 * 
	 * @param mListView
	 */
	private void addFreshListViewListener(PullToRefreshListView mListView) {
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// While more pages may exist, another keyword request is made; otherwise
						// NoDataTask only closes the refresh indicator.
						if (!loadFinish) {
							getContentSearch(searchContent, currentPage++);
						} else {
							new NoDataTask().execute();
						}
					}
				});
	}

	/**
	 * No view ids are handled here; every click falls through to default.
	 */
	public void viewOnclick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	/**
	 * init title
	 */
	public void initTitle() {
		// Shows the current track name from the application's play list, and only when the stored
		// index falls inside that list.
		SettApplication application = ((SettApplication) getApplication());
		int index = application.getListIndex();
		ArrayList<MusicModel> list = application.getListMusic();
		if (list != null && list.size() > 0 && index < list.size()) {
			String audioName = list.get(index).getAudioName();
			playerView.setTitle(audioName);
		}
	}

	/**
	 * Waits 500 ms on a background thread and then completes the refresh, so the indicator closes
	 * shortly after a pull when nothing more is left to load.
	 */
	private class NoDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Method afterTextChanged: 方法描述：搜索结果内部搜索
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text puts only the entries of list that ListContainUtil matches into the
		// adapter and refreshes it.
		ArrayList<MusicModel> searchList = new ArrayList<MusicModel>();
		if (s != null && !s.equals("")) {
			searchList = ListContainUtil.getContainKeyList(list, s.toString());
			adapter.setDataList(searchList);
			adapter.notifyDataSetChanged();
		} else {
			searchList = list;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
