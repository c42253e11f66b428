/*
 * Lists collection groups, each with a name, a song count and delete or rename icons. Which of
 * these show depends on listMode, which is set in the constructor or in notifyDataSetChanged(list,
 * mode). getView first fills name and count, then applies the mode's visibility rules. Whatever
 * the mode, the last position always becomes the fixed "create new" row with the add icon.
 */
package com.mitaro.sett.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.model.CollectModel;

import java.util.ArrayList;

public class MySrttListAdapter extends BaseAdapter {

	/**
	 * Backing list; getCount and getView read it directly, so it must not be null.
	 */
	private ArrayList<CollectModel> dataList;
	Context context;
	/**
	 * Picks the row style: -1 shows the fixed label everywhere, 1 shows counts, 2 shows rename
	 * icons and 3 shows delete icons.
	 */
	int listMode;

	public MySrttListAdapter(ArrayList<CollectModel> dataList, Context context,
			int listMode) {
		this.dataList = dataList;
		this.context = context;
		this.listMode = listMode;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * The holder is cached in the view's tag, and the row is inflated with a null parent only when
	 * no recycled view is given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mysrttlist_item, null);
			holder = new ViewHolder();
			holder.mysrttlist_groupname = (TextView) convertView
					.findViewById(R.id.mysrttlist_groupname);
			holder.mysrttlist_groupnum = (TextView) convertView
					.findViewById(R.id.mysrttlist_groupnum);
			holder.mysrttlist_icon = (ImageView) convertView
					.findViewById(R.id.mysrttlist_icon);
			holder.deletegroupImageView = (ImageView) convertView
					.findViewById(R.id.deletegroupImageView);
			holder.renamegroupImageView = (ImageView) convertView
					.findViewById(R.id.renamegroupImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Mode -1 puts the fixed label on every row instead of the group name; other modes show
		// the name plus the count with a fixed suffix.
		if (listMode == -1) {
			System.out.println("zoubuzou");
			holder.mysrttlist_groupname.setText("创建新分类");
			holder.mysrttlist_groupnum.setVisibility(View.INVISIBLE);
			holder.deletegroupImageView.setVisibility(View.VISIBLE);
			holder.renamegroupImageView.setVisibility(View.INVISIBLE);
		} else {
			holder.mysrttlist_groupname.setText(dataList.get(position)
					.getCollectName());
			holder.mysrttlist_groupnum.setText(dataList.get(position).getNum()
					+ "首");
		}

		// Each branch sets the visibility of the count, delete and rename views, because a
		// recycled view keeps whatever the previous mode or row left behind.
		if (listMode == 1) {
			holder.mysrttlist_groupnum
					.setText(dataList.get(position).getNum());
			holder.mysrttlist_groupnum.setVisibility(View.VISIBLE);
			holder.deletegroupImageView.setVisibility(View.INVISIBLE);
			holder.renamegroupImageView.setVisibility(View.INVISIBLE);
		} else if (listMode == 2) {
			holder.mysrttlist_groupnum.setText(dataList.get(position).getNum()
					+ "首");

			holder.mysrttlist_groupnum.setVisibility(View.INVISIBLE);
			holder.deletegroupImageView.setVisibility(View.INVISIBLE);
			holder.renamegroupImageView.setVisibility(View.VISIBLE);
			holder.renamegroupImageView.setImageResource(R.drawable.update_name_h);
		} else if (listMode == 3) {

			holder.mysrttlist_groupnum.setVisibility(View.INVISIBLE);
			holder.deletegroupImageView.setVisibility(View.VISIBLE);
			holder.deletegroupImageView.setImageResource(R.drawable.delete_icon);
			holder.renamegroupImageView.setVisibility(View.INVISIBLE);
		}
		// The last row is turned into the add entry in every mode. For example, with three items,
		// positions 0 and 1 are groups and position 2 is the add row. Callers therefore need to
		// put a placeholder item at the end of the list.
		if (position == dataList.size() - 1) {
			holder.mysrttlist_groupname.setText("创建新分类");
			holder.mysrttlist_groupnum.setVisibility(View.INVISIBLE);
			holder.deletegroupImageView.setVisibility(View.VISIBLE);
			holder.deletegroupImageView.setImageResource(R.drawable.new_add);
			holder.renamegroupImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Swaps in a new list and mode in one step before redrawing, so getView never sees the new
	 * list with the old mode.
	 */
	public void notifyDataSetChanged(ArrayList<CollectModel> dataList, int listMode) {
		this.dataList = dataList;
		this.listMode = listMode;
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView mysrttlist_groupname;
		private TextView mysrttlist_groupnum;
		private ImageView mysrttlist_icon;
		private ImageView deletegroupImageView;
		private ImageView renamegroupImageView;
	}
}
