/*
 * Shows the age-group list of one child category. It reads the main code, child code and title
 * from the intent, builds an adapter over an empty list, and then fills it from a
 * ChildCategoryRequest run through DialogTask. Only a successful response with data changes the
 * list; on an error or an empty result the list stays empty.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.AgeGroupListBeanAdapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.model.AgeTagBean;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.ChildCategoryRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.ChildCategoryResponse;
import com.mitaro.sett.util.ItemFunctionUtil;

import java.util.ArrayList;

public class TabBlockActivity extends PlayBaseActivity{
	
	private ListView blockListView;
	private TextView titleTextView;
	private AgeGroupListBeanAdapter adapter;
	private ArrayList<AgeTagBean>dataList;
	private String childCategoryCode;
	private String mainCategoryCode;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initUi, which uses the title and both codes to build the adapter.
		mainCategoryCode=getIntent().getStringExtra("mainCategoryCode");
		childCategoryCode=getIntent().getStringExtra("childCategoryCode");
		title=getIntent().getStringExtra("childTitle");
		setContentView(R.layout.tab_block);
		ItemFunctionUtil.addActivitToStack(this);
		initUi();
		loadData();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void initUi(){
		View backContainer = findViewById(R.id.nav_left);
		titleTextView=(TextView) findViewById(R.id.nav_title_tv);
		backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView.setText(title);
		blockListView=(ListView) findViewById(R.id.listView_block);
		dataList=new ArrayList<AgeTagBean>();
		// mDownloadManager and vTask are inherited from PlayBaseActivity, whose onCreate has
		// already run by this point.
		adapter=new AgeGroupListBeanAdapter(this, dataList, mainCategoryCode, childCategoryCode, mDownloadManager, vTask, this);
		blockListView.setAdapter(adapter);
	}
	public void loadData(){
		DialogTask dialogTask=new DialogTask(this, DialogTask.DialogMode.NORMAL){

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
				
			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
				
			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				ChildCategoryResponse response=(ChildCategoryResponse) result;
				// The field is replaced with the response list rather than appended to, and the
				// adapter is then told to redraw.
				dataList =response.getDataList();
				adapter.setDatalist(dataList);
				adapter.notifyDataSetChanged();
			}
			
		};
		ChildCategoryRequest request=new ChildCategoryRequest(mainCategoryCode, childCategoryCode);
		// Execution starts the request, and results arrive through the three callbacks above.
		dialogTask.execute(new BaseRequestPacket[]{request});
	}
	
}
