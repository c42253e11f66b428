/*
 * Lists recent-listening records from RecentDB in a plain ListView, loading all rows once in
 * initUI when the activity is created.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.RecentAdapter;
import com.mitaro.sett.db.RecentDB;
import com.mitaro.sett.model.RecentModel;
import com.mitaro.sett.util.ItemFunctionUtil;

import java.util.ArrayList;

/**
 * 最近收听列表
 * 
 */
public class RecentlListerActivity extends BaseActivity {
	private ArrayList<RecentModel> list = new ArrayList<RecentModel>();
	private RecentAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.late_list);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.account_lately_lister);
		initUI();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		// Replaces the empty list the field starts with. The adapter is given this list, and
		// nothing here reloads it later.
		list = RecentDB.getInstance(this).queryAll();
		adapter = new RecentAdapter(this, list);
		listView = (ListView) findViewById(R.id.listView_recent);
		listView.setAdapter(adapter);
	}

}
