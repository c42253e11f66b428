/*
 * Shows one store tab as a list of AudioItem rows read from the local StoreDB. The tab number is
 * stored in the fragment arguments, so onCreate can recover it after the system recreates the
 * fragment. onCreateView binds a StoreGroupAdapter to dataList and calls loadInfo while that list
 * is empty. loadInfo maps the tab to a main category code and runs a StoreQueryAsyncTask, whose
 * non-empty result replaces dataList on the main thread and refreshes the adapter.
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
import com.mitaro.sett.adpter.StoreGroupAdapter;
import com.mitaro.sett.db.AudioItem;
import com.mitaro.sett.db.DbProvider;
import com.mitaro.sett.db.StoreDB;

import java.util.ArrayList;

/**
 * 显示在商店ViewPager中的fragment 三个选项卡的fragment
 * 
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
	/**
	 * Tab index 0, 1 or 2; any other value makes loadInfo start no query.
	 */
	private int currentTag;// 用来判断生成哪一个fragment
	private View view;
	private ListView listView;
	private StoreGroupAdapter adapter;
	private ArrayList<AudioItem> dataList;

	public static BaseFragment newInstance(int current) {
		return new BaseFragment(current);
	}

	// 构造函数，各选项卡的fragment共用adapter和生成fragment内部元素的机制
	public BaseFragment(int currentTag) {

		this.currentTag = currentTag;
		// 选项卡号放进参数，系统重建 fragment 时取回
		Bundle args = new Bundle();
		args.putInt("currentTag", currentTag);
		setArguments(args);
	}

	// 系统重建 fragment 时用
	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the tab back from the arguments, because the no-argument constructor leaves the
		// field at 0; the fragment must first have been made through the int constructor or
		// newInstance.
		currentTag = getArguments().getInt("currentTag");
		// Each creation starts with an empty list, so onCreateView always triggers a fresh load.
		dataList = new ArrayList<AudioItem>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.story_fragment_main, null);
		listView = (ListView) view.findViewById(R.id.list_fragment);
		// The adapter wraps the same list object; later results are pushed in through setList.
		adapter = new StoreGroupAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
		if (dataList == null || dataList.size() == 0 || dataList.isEmpty()) {
			loadInfo();
		}
		return view;
	}

	/**
	 * 在子线程中查询本地数据库的内容
	 */
	public void loadInfo() {

		// 根据mainCode区别请求
		if (currentTag == 0) {
			// Tab 0 queries main code "2", tab 1 queries "3" and tab 2 queries "4"; the three
			// branches differ only in that code.
			StoreQueryAsyncTask asyTask = new StoreQueryAsyncTask() {

				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<AudioItem> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<AudioItem> result) {
					// The result replaces the field, so getDataList and deleteAllData afterwards
					// act on the queried list.
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
			};
			asyTask.execute("2");

		} else if (currentTag == 1) {
			StoreQueryAsyncTask asyTask = new StoreQueryAsyncTask() {

				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<AudioItem> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<AudioItem> result) {
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
			};
			asyTask.execute("3");

		} else if (currentTag == 2) {
			StoreQueryAsyncTask asyTask = new StoreQueryAsyncTask() {

				@Override
				public void doStuffWithCorrectResultNoDate(
						ArrayList<AudioItem> result) {

				}

				@Override
				public void doStuffWithCorrectResultHasData(
						ArrayList<AudioItem> result) {
					dataList = result;
					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
				}
			};
			asyTask.execute("4");

		}

	}

	/**
	 * 清空数据库之后的动作:清空页面数据
	 */
	public void deleteAllData() {
		// Clears the list the adapter shows, then re-sets it and notifies, so the ListView empties
		// at once.
		dataList.clear();
		adapter.setList(dataList);
		adapter.notifyDataSetChanged();

	}

	public ArrayList<AudioItem> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<AudioItem> dataList) {
		this.dataList = dataList;
	}

	public StoreGroupAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(StoreGroupAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 增加了回调自己实现不同步骤的方法，这里跟传入的maincode有关系
	 * 
	 * 
	 */
	public abstract class StoreQueryAsyncTask
			extends
				AsyncTask<String, Exception, ArrayList<AudioItem>>
			implements
				DbProvider<ArrayList<AudioItem>> {
		@Override
		protected ArrayList<AudioItem> doInBackground(String... params) {
			String mainCode = params[0];
			// Runs on a worker thread and uses the hosting activity as the context for the
			// database instance.
			return StoreDB.getInstance(getActivity())
					.queryAllByMainCategoryCode(mainCode);
		}

		@Override
		protected void onPostExecute(ArrayList<AudioItem> result) {
			super.onPostExecute(result);
			// Runs on the main thread. An empty result goes to the no-data callback, which every
			// subclass in loadInfo leaves empty, so the list keeps its previous contents.
			if (result.isEmpty()) {
				doStuffWithCorrectResultNoDate(result);
			} else {
				doStuffWithCorrectResultHasData(result);
			}
		}
	}

}
