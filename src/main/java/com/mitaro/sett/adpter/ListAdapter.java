/*
 * Base for list adapters that keep the Activity and a replaceable list. Subclasses supply getView
 * and read mList through the protected field.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，保存Activity和数据列表，子类负责绘制每一行
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList;

	public ListAdapter(Activity context) {
		this(context, new ArrayList<T>());
	}

	public ListAdapter(Activity context, List<T> list) {
		mContext = context;
		mList = list;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list, for example after setList(null), counts as zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
