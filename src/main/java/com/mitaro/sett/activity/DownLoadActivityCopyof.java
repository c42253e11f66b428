/*
 * Lists download tasks in an expandable list with two groups, in-progress and downloaded, both
 * expanded and kept open. initUI takes the unfinished tasks from the application and the completed
 * ones from the database. initData then copies them into per-group child lists for
 * DownLoadAdapter. A timer posts message 1 every second to a main-thread handler that refreshes
 * the adapter, so the list updates until onDestroy cancels the timer.
 */
package com.mitaro.sett.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.DownLoadAdapter;
import com.mitaro.sett.adpter.RecentAdapter;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.RecentModel;
import com.mitaro.sett.util.ItemFunctionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 下载管理类
 * 
 */
public class DownLoadActivityCopyof extends BaseActivity implements
		ExpandableListView.OnGroupClickListener
{

	private ExpandableListView expandableListView;
	private DownLoadAdapter downLoadAdapter;
	private ArrayList<String> groupList;
	private ArrayList<List<Object>> childList;
	private Vector<DownloadManager.DownloadTask> unCompleteTasks;
	private List<DownloadInfo> completeTask;
	private RecentAdapter adapter;
	private ListView listView;

	private Timer timer = new Timer();
	private TimerTask task;
	private ArrayList<RecentModel> list = new ArrayList<RecentModel>();
	private List<Object> allLists;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ItemFunctionUtil.addActivitToStack(this);

		getTopNavigation().setTitle(R.string.download_title);

		setContentView(R.layout.down_file_layout);
		initUI();
		task = new TimerTask()
		{

			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after one second, then one every second. TimerTask runs on the
		// timer's own thread, so it only posts a message instead of touching views.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 停掉每秒刷新的定时器
		timer.cancel();
	}

	// 消息用来更新视图
	private Handler handler = new Handler()
	{
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Runs on the main thread, where notifyDataSetChanged must be called; only message 1
			// from the timer triggers a refresh.
			if (1 == msg.what && downLoadAdapter != null)
			{
				downLoadAdapter.notifyDataSetChanged();
			}
		};
	};

	void initData()
	{
		groupList = new ArrayList<String>();
		groupList.add("正在下载");
		groupList.add("已下载");
		childList = new ArrayList<List<Object>>();
		for (int i = 0; i < groupList.size(); i++)
		{
			if (i == 0)
			{
				List<Object> childTemp = new ArrayList<Object>();
				// Children are copied at this moment, so the group-0 list is a snapshot; the task
				// vector is also handed to DownLoadAdapter separately.
				childTemp.addAll(unCompleteTasks);
				childList.add(childTemp);
			} else if (i == 1)
			{ // 已下载
				List<Object> childTemp = new ArrayList<Object>();
				childTemp.addAll(completeTask);
				childList.add(childTemp);
			}
		}
	}

	public void initUI()
	{
		allLists = new ArrayList<Object>();
		unCompleteTasks = ((SettApplication) getApplication())
				.getUnCompleteTasks();

		// Completed tasks are read for main-category code "2" only.
		completeTask = DownloadHelp.getCompleteTask(new DBHelper(this), "2");

		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);

		if (unCompleteTasks.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "暂无下载任务", Toast.LENGTH_SHORT).show();
		}

		initData();
		downLoadAdapter = new DownLoadAdapter(this, groupList, childList,
				unCompleteTasks);

		expandableListView.setAdapter(downLoadAdapter);
		expandableListView.setOnGroupClickListener(this);
		// 设置箭头，我默认不要箭头
		expandableListView.setGroupIndicator(null);
		// The count is read once, before any group is expanded, so it covers the two group rows
		// and each group gets expanded.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++)
		{
			expandableListView.expandGroup(i);
		}

		getTopNavigation().setTitle(R.string.download_title);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id)
	{

		// Returning true consumes group clicks, so groups cannot be collapsed by tapping their
		// headers.
		return true;
	}

}
