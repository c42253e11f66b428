/*
 * Flattens grouped data into one list for a ListView, with each group's tag followed by its items.
 * getCount, getItem and getItemId all index into that flat list, and subclasses draw the rows.
 */
package com.mitaro.sett.adpter;

import android.widget.BaseAdapter;

import com.mitaro.sett.model.AgeTagBean;

import java.util.ArrayList;

/**
 * 分组列表适配器基类：把分组数据展开成“组头 + 组内条目”的一维列表，子类负责绘制
 */
public abstract class GroupListBeanApter extends BaseAdapter {

	// 展开后的列表，组头和条目依次排列
	private ArrayList<Object> realList = new ArrayList<Object>();

	public GroupListBeanApter() {
	}

	public GroupListBeanApter(ArrayList<AgeTagBean> datalist) {
		setDatalist(datalist);
	}

	/**
	 * 设置分组数据，并重建展开列表
	 */
	public void setDatalist(ArrayList<AgeTagBean> datalist) {
		// Example: groups A with [a1, a2] and B with [b1] become [tagA, a1, a2, tagB, b1], giving
		// a count of 5. The new list is built first and then swapped in. A null datalist throws.
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < datalist.size(); i++) {
			AgeTagBean bean = datalist.get(i);
			list.add(bean.getTag());
			list.addAll(bean.getList());
		}
		realList = list;
	}

	public ArrayList<Object> getRealList() {
		return realList;
	}

	@Override
	public int getCount() {
		return realList.size();
	}

	@Override
	public Object getItem(int position) {
		return realList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setDatalist rebuilds the list.
		return position;
	}
}
