/*
 * Shows SpecialModel entries as rows with a title, a date cut to its first 11 characters and a
 * marker that stays visible until the entry is read.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.model.SpecialModel;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.StringUtil;

import java.util.List;

public class SpecialListAdapter extends ListAdapter<SpecialModel>{

	public SpecialListAdapter(Activity context, List<SpecialModel> list) {
		super(context, list);
	}
	/**
	 * Caches the three child views of a row on its tag.
	 */
	public class SpecailViewHold {
		public TextView titleTextView; 
		public TextView dateTextView; 
		public ImageView newImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 
		SpecailViewHold viewHold = null;
		if(convertView == null){
			viewHold = new SpecailViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.special_main_item, null);
			viewHold.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHold.dateTextView = (TextView) convertView.findViewById(R.id.tv_date);
			viewHold.newImageView = (ImageView) convertView.findViewById(R.id.iv_new);
			convertView.setTag(viewHold);
		}
		// The holder is read back from the tag on both paths, including right after inflating.
		viewHold = (SpecailViewHold) convertView.getTag();
		SpecialModel specialModel = (SpecialModel) getItem(position);
		String title = null;
		String date = null;
		boolean isRead = false;
		// A null model leaves title and date null and isRead false, so the row shows empty texts
		// and a visible marker.
		if(!ObjectHelp.isObjectNull(specialModel)){
			title = specialModel.getTitle();
			date = specialModel.getDate();
			isRead = specialModel.isRead();
		}
		if(!StringUtil.isNull(title)){
			viewHold.titleTextView.setText(title);
		}else{
			viewHold.titleTextView.setText("");
		}
		if(!StringUtil.isNull(date)){
			// A value of 11 or more characters keeps only characters 0 to 10; a 19-character value
			// shows its first 11, and a shorter one is shown whole.
			if(date.length() >= 11){
				String newData = date.substring(0,11);
				viewHold.dateTextView.setText(newData);
			}else{
				viewHold.dateTextView.setText(date);
			}
		}else{
			viewHold.dateTextView.setText("");
		}
		if(!isRead){
			viewHold.newImageView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the marker's space, so read and unread rows stay aligned.
			viewHold.newImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
