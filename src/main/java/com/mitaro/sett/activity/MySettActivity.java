/*
 * Shows one collection's audio items in a list. onCreate reads groupname, userId and collectId
 * from the launching Intent, sets the title, and requests page "1" of ten items through a
 * DialogTask, and only then builds the adapter in initAdapter. When the task reports a correct
 * result with data, the response list is appended to dataListNew and the whole list is handed to
 * the adapter through reload. Pull-to-refresh is switched off, so this code never requests a later
 * page.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.CollectAboutAudioRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CollectAboutAudioResponse;
import com.mitaro.sett.util.ItemFunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏音频列表页面
 * 
 */
public class MySettActivity extends BaseActivity implements
		View.OnClickListener,
		AbsListView.OnScrollListener {
	private String userId;
	private String collectId;
	private PullToRefreshListView listView;
	private MusicNewAdapter allAdapter;
	private List<MusicModel> dataListNew;
	View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mysrttlist);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		// The success callback in loadCollectAboutAudio appends to dataListNew and reloads
		// allAdapter, so both must be created here before that callback runs.
		initAdapter();
	}

	public void initAdapter() {
		allAdapter = new MusicNewAdapter(this, R.layout.music_item);
		dataListNew = new ArrayList<MusicModel>();
		listView.setAdapter(allAdapter);
		// DISABLED turns off both pull gestures, so the list holds only the first page requested
		// by initData.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void initUI() {
		String groupname = getIntent().getStringExtra("groupname");
		getTopNavigation().setTitle(groupname);
		// These locals shadow the fields of the same names, and their values go only to initData.
		String userId = getIntent().getStringExtra("userId");
		String collectId = getIntent().getStringExtra("collectId");

		initData(userId, collectId);
		listView = (PullToRefreshListView) findViewById(R.id.list_tab);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Sent as a string, so 10 becomes "10" in the request.
	 */
	private int pageSize = 10;

	/**
	 * 获取收藏的音频
	 * 
	 */
	public void loadCollectAboutAudio(String userId, String collectId,
			String pageNum) {
		BaseRequestPacket myRequest = new CollectAboutAudioRequest(userId,
				collectId, pageNum, pageSize + "");
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {

			@Override
			protected void doNoResultReturned() {

			}

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {

				CollectAboutAudioResponse response = (CollectAboutAudioResponse) result;
				ArrayList<MusicModel> dataArrayList = response.getDataList();
				// Results are appended, not swapped in, and the whole accumulated list is reloaded
				// into the adapter each time.
				dataListNew.addAll(dataArrayList);
				setListDataToAdapterAndNotify(dataListNew);
			}
		};
		dialogTask.setMode(DialogTask.DialogMode.NORMAL);
		dialogTask.execute(myRequest);
	}

	/**
	 * 通知适配器 更新UI
	 * 
	 * @param list
	 */
	private void setListDataToAdapterAndNotify(List<MusicModel> list) {
		// Each call passes the same dataListNew instance.
		allAdapter.reload(list);
	}

	public void loadRemoveBottom() {

	}

	public void initData(String userId, String collectId) {
		// Always asks for the first page, passing the page number as the string "1".
		loadCollectAboutAudio(userId, collectId, "1");

	}

	public void sendMessage(int loadtype) {
		Message message = new Message();
		message.what = loadtype;

	}
}
