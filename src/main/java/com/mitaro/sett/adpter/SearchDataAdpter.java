/*
 * Shows one text row per stored search record, using its search content. The notifyDataSetChanged
 * overload swaps in a new list and then runs the normal refresh. Lists are held by reference, so
 * later changes to the caller's list appear on the next redraw.
 */
package com.mitaro.sett.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.model.SearchModel;

import java.util.ArrayList;

/**
 * 本地搜索记录列表适配器
 */
public class SearchDataAdpter extends BaseAdapter {

	private Context context;
	private ArrayList<SearchModel> searchDatas;

	public SearchDataAdpter(Context context, ArrayList<SearchModel> searchDatas) {
		this.context = context;
		this.searchDatas = searchDatas;
	}

	/**
	 * 换成新的搜索记录并刷新列表
	 */
	public void notifyDataSetChanged(ArrayList<SearchModel> searchDatas) {
		// Assigned before the refresh so that getCount and getView already read the new list.
		this.searchDatas = searchDatas;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return searchDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return searchDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Recycled rows reuse the holder stored in the tag instead of searching the view tree
		// again.
		if (convertView == null) {
			// Inflated with no parent, so the item root's layout params are not applied by the
			// inflater.
			convertView = LayoutInflater.from(context).inflate(R.layout.searchlist_item, null);
			viewHold = new ViewHold();
			viewHold.contentTextView = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.contentTextView.setText(searchDatas.get(position).getSearchcontent());
		return convertView;
	}

	class ViewHold {
		TextView contentTextView;
	}
}
