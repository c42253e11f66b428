/*
 * Shows one download tab as a list of completed DownloadInfo tasks read through DownloadHelp from
 * a DBHelper database. The int constructor stores the tab number in the arguments and onCreate
 * restores it. onCreateView then binds a DownloadFinishGroupAdaptert to dataList and calls
 * loadInfo while the list is empty. loadInfo maps the tab to a main code and runs a
 * DownloadAsyncTask, whose non-empty result replaces dataList on the main thread. deleteAllData
 * removes each listed file from storage before clearing the list.
 */
package com.mitaro.sett.widget;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.DownloadFinishGroupAdaptert;
import com.mitaro.sett.db.DBHelper;
import com.mitaro.sett.db.DownProvider;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.util.FileUtils;

import java.util.ArrayList;

/**
 * 下载页面的fragment 三个选项卡的fragment
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class DownFragment extends Fragment {
	/**
	 * Tab 0, 1 or 2 selects main code "2", "3" or "4"; other values load nothing.
	 */
	private int currentTag;// 用来判断生成哪一个fragment
	private View view;
	private ListView listView;
	private DownloadFinishGroupAdaptert adapter;
	private ArrayList<DownloadInfo> dataList;

	public static DownFragment newInstance(int current) {
		return new DownFragment(current);
	}

	// 构造函数，各选项卡的fragment共用adapter和生成fragment内部元素的机制
	public DownFragment(int currentTag) {

		this.currentTag = currentTag;
		// 选项卡号放进参数，系统重建 fragment 时取回
		Bundle args = new Bundle();
		args.putInt("currentTag", currentTag);
		setArguments(args);
	}

	// 系统重建 fragment 时用
	public DownFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are set only by the int constructor, so the fragment must be made through it
		// or newInstance.
		currentTag = getArguments().getInt("currentTag");
		dataList = new ArrayList<DownloadInfo>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.download_fragment_main, null);
		listView = (ListView) view.findViewById(R.id.list_fragment);
		adapter = new DownloadFinishGroupAdaptert(getActivity(), dataList);
		listView.setAdapter(adapter);
		if (dataList == null || dataList.size() == 0 || dataList.isEmpty()) {
			loadInfo();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * 在子线程中查询已完成的下载任务
	 */
	public void loadInfo() {
		// 根据mainCode区别请求
		if (currentTag == 0) {
			// The three branches differ only in the main code passed to execute.
			DownloadAsyncTask asyTask = new DownloadAsyncTask() {
				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<DownloadInfo> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<DownloadInfo> result) {
					// Replacing the field means deleteAllData later walks the queried list and its
					// fullPathName values.
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();

				}
			};
			asyTask.execute("2");
		} else if (currentTag == 1) {
			DownloadAsyncTask asyTask = new DownloadAsyncTask() {
				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<DownloadInfo> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<DownloadInfo> result) {
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
			};
			asyTask.execute("3");
		} else if (currentTag == 2) {
			DownloadAsyncTask asyTask = new DownloadAsyncTask() {
				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<DownloadInfo> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<DownloadInfo> result) {
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
			};
			asyTask.execute("4");
		}
	}

	/**
	 * 清空数据并且要删除文件的操作
	 */
	public void deleteAllData() {
		// With nothing listed there is nothing to delete, so the adapter is left untouched.
		if (dataList.isEmpty() || dataList.size() == 0) {
			return;
		}
		// Files are deleted first, because clearing dataList before this call would leave
		// deleteAllFileInSDCard with no paths.
		deleteAllFileInSDCard();
		dataList.clear();
		adapter.setList(dataList);
		adapter.notifyDataSetChanged();
	}

	public void deleteAllFileInSDCard() {
		if (dataList.isEmpty() || dataList.size() == 0) {
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			// Each entry's fullPathName is handed to FileUtils.delete, one entry at a time in list
			// order.
			String fullPath = dataList.get(i).fullPathName;
			FileUtils.delete(fullPath);
		}
	}

	/**
	 * 增加了回调自己实现不同步骤的方法，这里跟传入的maincode有关系
	 * 
	 * 
	 */
	public abstract class DownloadAsyncTask
			extends
				AsyncTask<String, Exception, ArrayList<DownloadInfo>>
			implements
				DownProvider<ArrayList<DownloadInfo>> {
		@Override
		protected ArrayList<DownloadInfo> doInBackground(String... params) {
			String mainCode = params[0];
			// 将不同的id换成不同的查询语句即可
			DBHelper db = new DBHelper(getActivity());
			// The cast requires getCompleteTask to return an ArrayList; any other List type would
			// throw ClassCastException here.
			return (ArrayList<DownloadInfo>) DownloadHelp.getCompleteTask(db,
					mainCode);
		}

		@Override
		protected void onPostExecute(ArrayList<DownloadInfo> result) {
			super.onPostExecute(result);
			// An empty result goes to the no-data callback, which each subclass in loadInfo leaves
			// empty, so the list keeps what it showed.
			if (result.isEmpty()) {
				doStuffWithCorrectResultNoDate(result);
			} else {
				doStuffWithCorrectResultHasData(result);
			}
		}
	}

}
