/*
 * Search landing screen showing a cloud of hot-search tags and a search box. Each resume and each
 * device shake fetches one page of tags through DialogTask; a shake fetch hides the progress
 * dialog. A full page moves currentPage forward, while a short or empty page sends it back to 1,
 * so repeated shakes cycle through the pages, and pausing resets paging to page 1. Typing shows
 * the search and delete icons, the search icon opens SearchResultActivity with the text, and
 * tapping the box opens SearchActivity.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.model.TagModel;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.HotSearchListRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.HotSearchListResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.CloudTagManager;
import com.mitaro.sett.widget.ShakeListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TabSearchActivity extends Activity implements TextWatcher{
	private static final int SENSOR_SHAKE = 1;

	private EditText contentEditText;
	private ImageView searchImageView;
	private ImageView deleteImageView;

	private SensorManager sensorManager;

	private Vibrator vibrator; // 系统震动
	private ShakeListener mShakeListener;

	private ArrayList<TagModel> dataList;
	private CloudTagManager keywordsFlow;

	/**
	 * Next page to request, starting at 1. The response callbacks advance or reset it, and
	 * resetHot resets it.
	 */
	private int currentPage = 1;
	/**
	 * While this is true, getTagFromService sends nothing; resetHot sets it back to false.
	 */
	private boolean loadFinish=false;
	private boolean shakeFinish= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_search);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		initShake();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs after every resume, and onPause has just reset paging, so returning to the screen
		// starts again from page 1.
		getTagFromService(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		resetHot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面销毁时停止摇一摇监听
		mShakeListener.stop();
	}

	public void resetHot() {
		currentPage = 1;
		loadFinish=false;
	}

	public void initUI() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		dataList = new ArrayList<TagModel>();

		keywordsFlow = (CloudTagManager) findViewById(R.id.keywordsFlow);
		keywordsFlow.setDuration(800L);
		contentEditText = (EditText) findViewById(R.id.editText_content);
		contentEditText.addTextChangedListener(this);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		deleteImageView = (ImageView) findViewById(R.id.iv_delete);
		deleteImageView.setVisibility(View.INVISIBLE);
		// Tapping the box opens the separate search screen instead of typing here, with a slide
		// transition in place of the default animation.
		contentEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TabSearchActivity.this,SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private static void feedKeywordsFlow(CloudTagManager keywordsFlow,
			ArrayList<TagModel> list) {
		keywordsFlow.feedKeywordAllList(list);
	}
 

	public void getTagFromService(final boolean isShake) {
		HotSearchListRequest request = new HotSearchListRequest();
		
		// The page number is sent as a string, for example "2" after one full page.
		request.setPageNum(currentPage+"");// 设置需要获取的页数
		DialogTask dialogTask = new DialogTask(TabSearchActivity.this,
				DialogTask.DialogMode.NORMAL) {
			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket result) {
				shakeFinish=true;
			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket result) {
				shakeFinish=true;
				// 没有更多的数据,从第一页读起
				currentPage=1;
			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket result) {
				shakeFinish=true;
				HotSearchListResponse response = (HotSearchListResponse) result;
				dataList = response.getDataList();
				// Example: a full page 1 moves currentPage to 2, and if page 2 then returns fewer
				// items it goes back to 1. A list longer than PAGE_SIZE leaves it unchanged.
				if (dataList.size() == HotSearchListResponse.PAGE_SIZE) {
					currentPage++;
				}else if(dataList.size()<HotSearchListResponse.PAGE_SIZE){
					//number小于10的话则从新从第一页获取TAG
					currentPage=1;
				}
				Log.i("getTagFromService", currentPage+"");
				feedKeywordsFlow(keywordsFlow, dataList);
				// The new tags are fed in first, so go2Show animates the fresh set.
				keywordsFlow.go2Show(CloudTagManager.ANIMATION_IN);
			}

		};
		// Shake fetches hide the progress dialog, while the fetch on resume shows it.
		if (isShake) {
			dialogTask.setMode(DialogTask.DialogMode.HIDDEN);
		} else {
			dialogTask.setMode(DialogTask.DialogMode.NORMAL);
		}
		if(!loadFinish)
		dialogTask.execute(new BaseRequestPacket[]{request});

	}

	public String getEditContent(){
		// Returns null rather than an empty string when the box is empty or not found.
		String contentString=null;
		if(contentEditText!=null){
			Editable editable=contentEditText.getText();
			if(editable.length()>0){
				contentString=editable.toString();
			}
		}
		return contentString;
	}
	
	public void viewOnclick(View view) {
		// Dispatches the search and delete icons by view id; any other id does nothing.
		int id=view.getId();
		switch(id){
		case R.id.iv_search:
			dealSearchContent();
			break;
		case R.id.iv_delete:
			dealDelete();
			break;
		default:
			break;
		}
	}

	private String editInfo;
	
	public void dealDelete() {
		editInfo=getEditContent();
		// Clears only when there is text; the text watcher then hides both icons.
		if(!StringUtil.isNull(editInfo)){
			contentEditText.setText("");
			editInfo="";
		}
	}

	public void dealSearchContent() {
		//在输入框为空的时候直接搜索为热门搜索
		editInfo=getEditContent();
		if(!StringUtil.isNull(editInfo)){
			//搜索指定内容
			Intent intent=new Intent(this,SearchResultActivity.class);
			intent.putExtra("content", editInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else{
			//没有输入内容时提示，和搜索页一样
			Toast.makeText(this, "请输入搜索内容后在进行搜索", Toast.LENGTH_SHORT).show();
		}

	}

	public void setImageVisible(boolean visible){
		if (visible) {
			searchImageView.setVisibility(View.VISIBLE);
			deleteImageView.setVisibility(View.VISIBLE);
		} else {
			searchImageView.setVisibility(View.INVISIBLE);
			deleteImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Both icons appear as soon as there is one character and hide again when the box is
		// emptied.
		if (s.length() > 0) {
			setImageVisible(true);
		} else {
			setImageVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void initShake() {
		// Each shake triggers a quiet fetch of the next tag page; onDestroy stops the listener.
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				getTagFromService(true);
			}
		});

	}

}
