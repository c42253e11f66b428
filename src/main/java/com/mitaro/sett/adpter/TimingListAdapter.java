/*
 * Shows timer options as text rows, with a check mark on the option chosen before. The checked
 * index is read from the application instance on every getView call: the time index when type is
 * TYPE_TIME, the music index otherwise. After the stored index changes, notifyDataSetChanged moves
 * the mark.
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
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.widget.TimerDialog;

import java.util.ArrayList;

/**
 * 定时关闭对话框的选项列表（按时间或按首数），勾选上次选中的一项
 */
public class TimingListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> dataList;
	// TimerDialog.TYPE_TIME 或 TimerDialog.TYPE_MUSIC
	private int type;

	public TimingListAdapter(Context context, ArrayList<String> dataList, int type) {
		this.context = context;
		this.dataList = dataList;
		this.type = type;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timinglist_item, null);
			viewHold = new ViewHold();
			viewHold.checkImageView = (ImageView) convertView.findViewById(R.id.timingcheckImageView);
			viewHold.textView = (TextView) convertView.findViewById(R.id.timingTextView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.textView.setText(dataList.get(position));
		// 上次选中的一项
		int selectIndex;
		// Any type other than TYPE_TIME reads the music index. For example, a stored index of 2
		// checks the third row, and an index outside 0 to count-1 checks none.
		if (type == TimerDialog.TYPE_TIME) {
			selectIndex = SettApplication.getInstance().getTimeIndex();
		} else {
			selectIndex = SettApplication.getInstance().getMusicIndex();
		}
		// Both branches set an image, so a recycled row never keeps an old check mark.
		if (position == selectIndex) {
			viewHold.checkImageView.setImageResource(R.drawable.timingchecked);
		} else {
			viewHold.checkImageView.setImageResource(R.drawable.timinguncheck);
		}
		return convertView;
	}

	class ViewHold {
		ImageView checkImageView;
		TextView textView;
	}
}
