/*
 * Generic BaseAdapter over a List. The mutation methods change the list under mLock, then call
 * notifyDataSetChanged outside the lock. getView inflates itemLayoutId only when no recycled view
 * is supplied, then passes the row to the subclass's render.
 */
package com.mitaro.sett.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonListAdapter<T> extends BaseAdapter {

	/**
	 * Private lock that guards the mutation methods; getCount, getItem and setDataList read or
	 * replace the list without it.
	 */
	private final Object mLock = new Object();

    protected List<T> dataList = new ArrayList<T>();
    protected Context context;
    protected int itemLayoutId;

    public CommonListAdapter(Context context) {
        this.context = context;
    }

    public CommonListAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass the lock and
     * need a manual notifyDataSetChanged.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference without notifying the view.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Same effect as setItemLayoutId. When the single-argument constructor was used, one of the
     * two must set a layout before the first row is inflated.
     */
    public void setItemLayout(int layoutID) {

        itemLayoutId = layoutID;
    }

    public void reset() {
        synchronized (mLock) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    public void reload(List<T> items) {
        synchronized (mLock) {
            dataList.clear();
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        synchronized (mLock) {
            dataList.add(item);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        synchronized (mLock) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        synchronized (mLock) {
            dataList.remove(item);
        }
        notifyDataSetChanged();
    }

    public void removeAll(List<T> all) {
        synchronized (mLock) {
            dataList.removeAll(all);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Row ids are just positions, so an item's id changes when items are inserted or removed
     * before it.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        T item = getItem(position);
        if (convertView != null) {
            render(item, convertView, position);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(itemLayoutId, null);
            render(item, view, position);
            convertView = view;
        }
        return convertView;
    }

    /**
     * Subclasses fill itemView for item. It is called for recycled and new views alike, so it must
     * set every view it uses.
     */
    protected abstract void render(T item, View itemView, int position);

}
