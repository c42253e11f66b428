/*
 * Shows the unfinished download tasks held by the application in a list. A timer refreshes the
 * list every second through a main-thread handler until onDestroy cancels it. The right navigation
 * icon toggles a popup with start-all and pause-all actions, which act on each task's download
 * thread and then redraw the list. While the popup is showing, touches on the activity only close
 * it. Image loading is stopped whenever the activity stops.
 */
package com.mitaro.sett.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.DownloadingAdapter;
import com.mitaro.sett.download.DownloadFileThread;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.widget.TopNavigation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DowningActivity extends BaseActivity implements View.OnClickListener
{

	private DownloadingAdapter downloadingAdapter;

	private Vector<DownloadManager.DownloadTask> unCompleteTasks;

	private ListView listView;

	private Timer timer = new Timer();
	private TimerTask task;

	private TopNavigation mTopNavigation;

	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ItemFunctionUtil.addActivitToStack(this);
		setContentView(R.layout.downing_file_main);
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
		// TimerTask runs on its own thread, so it only posts message 1 and the handler redraws the
		// list on the main thread. The first tick comes after one second, then one every second.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// ImageLoader.getInstance() is the library's shared singleton, so this stop is not limited
		// to images on this screen.
		ImageLoader.getInstance().stop();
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
			if (1 == msg.what && downloadingAdapter != null)
			{
				downloadingAdapter.notifyDataSetChanged();
			}
		};
	};

	public void initUI()
	{
		mTopNavigation = getTopNavigation();
		mTopNavigation.setTitle(R.string.download_title);
		mTopNavigation.setRightLayoutVisible(View.VISIBLE);
		mTopNavigation.setRightIcon(R.drawable.top_more_state);
		mTopNavigation.setOnRightIconClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mPopupWindow.isShowing())
				{
					dismissPopWindow();
				} else
				{

					showPopWindow();
				}
			}
		});

		listView = (ListView) findViewById(R.id.list_downing);
		unCompleteTasks = ((SettApplication) getApplication())
				.getUnCompleteTasks();
		// An empty task vector only produces a toast; the list and popup are still set up.
		if (unCompleteTasks.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "暂无下载任务",
					Toast.LENGTH_SHORT).show();
		}
		downloadingAdapter = new DownloadingAdapter(this, unCompleteTasks);
		listView.setAdapter(downloadingAdapter);

		// Must run before any click or touch reaches the activity, because the icon listener and
		// dispatchTouchEvent use mPopupWindow without a null check.
		initPopWindow();
	}

	/**
	 * 初始化popWindow
	 */
	public void initPopWindow()
	{

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.top_pop_more_downloading, null);
		popupView.findViewById(R.id.iv_start).setOnClickListener(this);
		popupView.findViewById(R.id.iv_pause).setOnClickListener(this);

		if (mPopupWindow == null)
		{
			int mScreenWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			// Created only once, half the screen wide and as tall as its content.
			mPopupWindow = new PopupWindow(popupView, mScreenWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}

	}

	/**
	 * pop window
	 */
	public void showPopWindow()
	{
		if (mPopupWindow != null)
		{
			if (!mPopupWindow.isShowing())
			{
				int height = mTopNavigation.getNavigationBottomValue();
				// Anchored at the top right, 20 pixels in from the right edge and down at the
				// navigation bar's bottom value.
				mPopupWindow.showAtLocation(mTopNavigation.getRightLayout(),
						Gravity.RIGHT | Gravity.TOP, 20, height);
				mPopupWindow.setFocusable(false);
			}
		}

	}

	/**
	 * abolish pop window
	 */
	public void dismissPopWindow()
	{
		if (mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The touch is consumed after the popup closes, so it cannot also press a list item
		// underneath.
		if (mPopupWindow.isShowing())
		{
			dismissPopWindow();
			return false;
		} else
		{
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.iv_start:
				startAll();
				break;
			case R.id.iv_pause:
				pauseAll();
				break;

		}
	}

	/**
	 * 开始所有
	 */
	public void startAll()
	{
		// The popup is closed before acting, since start-all and pause-all are started from its
		// buttons.
		dismissPopWindow();
		Vector<DownloadManager.DownloadTask> tasks = downloadingAdapter.getTasks();

		if (tasks.isEmpty() || tasks.size() == 0)
		{
			return;
		} else
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				// Each thread's status is set to DOWNLOADING before that thread is resumed.
				tasks.get(i).downloadThread.setStatus(DownloadFileThread.DOWNLOADING);
				tasks.get(i).downloadThread.resume();
			}

			// The list is redrawn at once rather than waiting for the next timer tick.
			downloadingAdapter.setTasks(tasks);
			downloadingAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 暂停所有
	 */
	public void pauseAll()
	{
		dismissPopWindow();
		Vector<DownloadManager.DownloadTask> tasks = downloadingAdapter.getTasks();

		if (tasks.isEmpty() || tasks.size() == 0)
		{
			return;
		} else
		{
			for (int i = 0; i < tasks.size(); i++)
			{
				// Pausing only calls pause on each thread; unlike startAll, no status is set here.
				tasks.get(i).downloadThread.pause();
			}

			downloadingAdapter.setTasks(tasks);
			downloadingAdapter.notifyDataSetChanged();
		}
	}

}
