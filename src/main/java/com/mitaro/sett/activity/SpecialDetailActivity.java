/*
 * Shows one special topic: the article title and body in the list header, recommended audio as
 * list rows, and recommended devices in the footer. onCreate reads the article id, builds the
 * list, records the article as read in SpecialDB, then requests the details. markRead runs before
 * the request and does not depend on it, so the topic is stored as read even if loading fails. A
 * single successful response fills all three parts; error and empty results leave them empty.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.SpecialDB;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.SpecialDetailRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SepcialDetailResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.widget.DeviceView;
import com.mitaro.sett.widget.SpecialView;
import com.mitaro.sett.widget.TopNavigation;

/**
 * 专题详情：文章、推荐音频、推荐设备
 * 
 */
public class SpecialDetailActivity extends PlayBaseActivity {
	private TopNavigation topNavigation;
	private ListView listView;
	private SpecialView specialView;
	private DeviceView deviceView;
	private MusicNewAdapter adapter;
	private String articleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specia_list_main);
		ItemFunctionUtil.addActivitToStack(this);
		articleId = getIntent().getStringExtra(AppConstant.INTENT_ARTICLEID);
		initUI();
		markRead();
		loadData();
	}

	/**
	 * UI初始化：文章在列表头部，设备在列表底部
	 */
	private void initUI() {
		topNavigation = (TopNavigation) findViewById(R.id.specail_top);
		topNavigation.setTitle(R.string.specail_detail_title);
		// The left icon closes the page with the slide-right animation that matches the list
		// page's slide-left entry.
		topNavigation.setOnLeftIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		listView = (ListView) findViewById(R.id.listView_specail_audio);
		specialView = new SpecialView(this);
		deviceView = new DeviceView(this);
		// Header and footer are added before setAdapter. Older Android versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(specialView);
		listView.addFooterView(deviceView);
		adapter = new MusicNewAdapter(this, R.layout.music_item);
		listView.setAdapter(adapter);
	}

	/**
	 * 标记专题为已读
	 */
	private void markRead() {
		SpecialDB specialDB = SpecialDB.getInstance(this);
		// Checking first keeps a single row per article id when the same topic is opened again.
		if (!specialDB.containArticleId(articleId)) {
			specialDB.insert(articleId);
		}
	}

	/**
	 * 从后台加载专题详情
	 */
	public void loadData() {
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				// All three parts are refreshed from this one response, in header, rows, footer
				// order.
				SepcialDetailResponse response = (SepcialDetailResponse) result;
				specialView.initTitle(response.getTitle());
				specialView.refresh(response.getContent());
				adapter.reload(response.getAudioList());
				deviceView.refreshData(response.getDeviceList());
			}
		};
		dialogTask.execute(new BaseRequestPacket[] { new SpecialDetailRequest(articleId) });
	}

}
