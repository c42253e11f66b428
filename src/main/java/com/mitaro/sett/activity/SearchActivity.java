/*
 * Shows the saved search history, lets the user pick or type a query, records that query in
 * SearchDB and opens SearchResultActivity with it. Each onResume reloads the history on a worker
 * thread in findData, which posts message 1 or 2 to the handler so the adapter and history layout
 * are updated on the UI thread. That load also sets firstId and dataNum, which search() later
 * reads to cap the stored history. A PlayerReceiver is registered in onResume and unregistered in
 * onPause, and the soft keyboard is hidden whenever the edit box is focused or touched.
 */
package com.mitaro.sett.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.SearchDataAdpter;
import com.mitaro.sett.db.SearchDB;
import com.mitaro.sett.model.SearchModel;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.TopNavigation;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 搜索界面
 */
public class SearchActivity extends PlayBaseActivity implements TextWatcher,
		PlayerReceiver.PlayerReceiverCallBack {
	private Button searchButton;// 搜索按钮
	private ImageView deleteImageView;
	private ImageView searchImageView;// 搜索图标
	private String editInfo;
	private EditText contentEditText;// 搜索编辑框
	HashSet<String> myset = new HashSet<String>();
	private SearchDataAdpter adapter;
	private ListView searchListView;
	private LinearLayout searchTextLayout;
	private ImageView searchLine;
	private TopNavigation topNavigation;
	private PlayerReceiver playerReceiver;
	/**
	 * Replaced wholesale by the worker thread in findData and read by the handler and by search()
	 * on the UI thread.
	 */
	ArrayList<SearchModel> searchDatas = null;
	SearchDB searchDB = null;
	// 数据库中最早一条记录的id
	int firstId;
	// 查询到的数据的条数
	int dataNum;
	String searchContent;

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity and
	 * handleMessage runs where views may be touched. Message 1 means history rows were found;
	 * message 2 means the history is empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Hands the freshly loaded list to the adapter's own overload, because findData
				// replaces the list object the adapter was built with.
				adapter.notifyDataSetChanged(searchDatas);
				searchTextLayout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				searchTextLayout.setVisibility(View.GONE);
				searchLine.setVisibility(View.VISIBLE);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ItemFunctionUtil.addActivitToStack(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means a query saved just before opening the result screen appears when
		// the user comes back.
		findData();
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver is only active while this
		// screen is in the foreground.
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
	 * 隐藏输入法
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) this
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		}
	}

	/**
	 * init UI, bind view
	 */
	private void initView() {
		// The database helper and list must exist before the adapter below is built around
		// searchDatas.
		searchDB = new SearchDB(this);
		searchDatas = new ArrayList<SearchModel>();

		topNavigation = (TopNavigation) findViewById(R.id.search_top);
		topNavigation.setTitle(R.string.search_record_title);
		topNavigation.getLeftLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});

		searchButton = (Button) findViewById(R.id.search_button);

		contentEditText = (EditText) findViewById(R.id.editText_content);
		contentEditText.addTextChangedListener(this);

		searchImageView = (ImageView) findViewById(R.id.iv_search);
		deleteImageView = (ImageView) findViewById(R.id.iv_delete);

		searchListView = (ListView) findViewById(R.id.search_list);
		searchTextLayout = (LinearLayout) findViewById(R.id.searchText);
		searchLine = (ImageView) findViewById(R.id.search_line);
		// Starts with the delete icon hidden, matching the empty edit box; afterTextChanged keeps
		// it in sync afterwards.
		setImageVisible(false);
		contentEditText.setOnFocusChangeListener(focus_listener_noIM);
		contentEditText.setOnTouchListener(touch_listener_noIM);

		adapter = new SearchDataAdpter(SearchActivity.this, searchDatas);
		searchListView.setAdapter(adapter);
		// Tapping a history row only copies its trimmed text into the edit box; the search still
		// needs the search button, and afterTextChanged then reveals the delete icon.
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.textview);
				String itemText = textView.getText().toString().trim();
				contentEditText.setText(itemText);
			}
		});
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
		// Guards the case where onPause runs before any receiver was created.
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			unregisterReceiver(playerReceiver);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns null when the box is empty, otherwise the raw text without trimming.
	 */
	public String getEditContent() {
		String content = null;
		if (contentEditText != null) {
			Editable editable = contentEditText.getText();
			if (editable.length() > 0) {
				content = editable.toString();
			}
		}

		return content;
	}

	/**
	 * Routes clicks by view id; any id other than the search button and delete icon is ignored.
	 */
	public void viewOnclick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_button:
			search();
			break;
		case R.id.iv_delete:
			dealDelete();
			break;
		default:
			break;
		}
	}

	private void search() {
		searchContent = contentEditText.getText().toString().trim();
		// Whitespace-only input counts as empty: a toast is shown and nothing is saved or opened.
		if (StringUtil.isNullWithTrim(searchContent)) {
			Toast.makeText(SearchActivity.this, "请输入搜索内容后在进行搜索", Toast.LENGTH_SHORT)
					.show();

		} else {
			// An empty history just saves the query, since firstId and dataNum only carry meaning
			// after findData found rows.
			if (searchDatas.size() > 0) {
				// Removes any earlier copy of the same query so it is not stored twice.
				searchDB.deleteByContent(searchContent);
				// dataNum is the row count from the last findData. With five rows, dataNum is 5,
				// so the row with firstId is deleted before saving and the history stays at five.
				if (dataNum > 4) {
					searchDB.delete(firstId);
					SearchModel data = new SearchModel(searchContent);
					searchDB.save(data);
				} else {
					SearchModel data = new SearchModel(searchContent);
					searchDB.save(data);
				}
			} else {
				SearchModel data = new SearchModel(searchContent);
				searchDB.save(data);
			}
			// Cleared before leaving so the box is blank on return.
			contentEditText.setText("");
			Intent intent = new Intent(SearchActivity.this,
					SearchResultActivity.class);
			// The "content" key is what SearchResultActivity.getIntentData reads to run a keyword
			// search.
			intent.putExtra("content", searchContent);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			return;
		}

	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param edt
	 */
	private void hideIM(View edt) {
		// Failures while hiding the keyboard are logged, not thrown, and a view without a window
		// token is skipped.
		try {

			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
			LogUtil.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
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

	/**
	 * Method findData: 方法描述：查询数据
	 */
	public void findData() {
		// The database read runs off the UI thread; results reach the views only through the
		// handler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				searchDatas = new ArrayList<SearchModel>();
				searchDatas = searchDB.find();
				if (searchDatas.size() > 0) {
					handler.sendEmptyMessage(1);
					// firstId comes from the first row that find() returns, and it is set after
					// the message is posted, so search() sees it only once this thread has
					// finished.
					firstId = searchDatas.get(0).getSearchid();
					dataNum = searchDatas.size();
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		}).start();

	}

	/**
	 * Method dealDelete: 方法描述：操作删除图标
	 */
	public void dealDelete() {
		// Clears the box only when it has text; the resulting afterTextChanged call hides the
		// delete icon again.
		editInfo = getEditContent();
		if (!StringUtil.isNull(editInfo)) {
			contentEditText.setText("");
			editInfo = "";
		}
	}

	/**
	 * Method setImageVisible: 方法描述：设置图标显示
	 * 
	 * @param flag
	 */
	public void setImageVisible(boolean flag) {
		// The search icon is visible in both states; only the delete icon toggles, and INVISIBLE
		// keeps its layout space.
		if (flag) {
			searchImageView.setVisibility(View.VISIBLE);
			deleteImageView.setVisibility(View.VISIBLE);
		} else {
			searchImageView.setVisibility(View.VISIBLE);
			deleteImageView.setVisibility(View.INVISIBLE);
		}
	}

	// 获得焦点，隐藏输入法 失去不进行操作
	private View.OnFocusChangeListener focus_listener_noIM = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus hides the keyboard; losing focus does nothing.
			if (hasFocus)
				hideIM(v);
		}
	};

	// 点击editText，隐藏输入法
	private View.OnTouchListener touch_listener_noIM = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				hideIM(v);

			// Returning false lets the EditText still process the touch itself, such as focus and
			// cursor placement.
			return false;
		}
	};

}
