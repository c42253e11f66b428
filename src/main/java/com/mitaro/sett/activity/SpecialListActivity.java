/*
 * Lists the special topics of the main category passed in the intent and opens
 * SpecialDetailActivity when one is tapped. The adapter starts with an empty list and is filled
 * once SpecialDialogTask returns a successful result. A tap marks the model as read in memory so
 * the new badge disappears at once, while the stored read record is written by the detail page.
 */
package com.mitaro.sett.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.SpecialListAdapter;
import com.mitaro.sett.async.SpecialDialogTask;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.model.SpecialModel;
import com.mitaro.sett.request.SpecialListRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SpecialListResponse;
import com.mitaro.sett.util.ItemFunctionUtil;

import java.util.ArrayList;

/**
 * 专题列表
 * 
 */
public class SpecialListActivity extends BaseActivity {
	private ListView listView;
	private SpecialListAdapter adapter;
	private String mainCategoryCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_main);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.special_list_title);
		mainCategoryCode = getIntent().getStringExtra(AppConstant.INTENT_MAINCATEGORYCODE);
		initUI();
		loadData();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		// Starting with an empty list lets the ListView show nothing until the response arrives,
		// without null checks in the adapter.
		adapter = new SpecialListAdapter(this, new ArrayList<SpecialModel>());
		listView = (ListView) findViewById(R.id.listView_special);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added to this ListView, so the position indexes the adapter
				// directly.
				SpecialModel model = (SpecialModel) adapter.getItem(position);
				// 标记为已读，隐藏"新"图标(数据库记录在详情页写入)
				if (!model.isRead()) {
					model.setRead(true);
					// The view is redrawn only when the read state actually changes.
					adapter.notifyDataSetChanged();
				}
				launchDetail(model.getArticleId());
			}
		});
	}

	public void launchDetail(String articleId) {
		Intent intent = new Intent(this, SpecialDetailActivity.class);
		intent.putExtra(AppConstant.INTENT_ARTICLEID, articleId);
		startActivity(intent);
		// Slide-left on entry pairs with the detail page's slide-right when it closes.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 加载专题列表
	 */
	public void loadData() {
		SpecialDialogTask dialogTask = new SpecialDialogTask(this, SpecialDialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				SpecialListResponse response = (SpecialListResponse) result;
				// The list is replaced, not merged, and the notify call is needed for the ListView
				// to redraw with it.
				adapter.setList(response.getDataList());
				adapter.notifyDataSetChanged();
			}
		};
		// Unlike DialogTask, this task is given the request directly instead of an array.
		dialogTask.execute(new SpecialListRequest(mainCategoryCode));
	}

}
