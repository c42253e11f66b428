/*
 * Sets the icon, label and text color of the collect and download buttons in an expanded list item
 * from a boolean. Both methods follow the same pattern: a highlight color and a "done" label for
 * true, a white plain label for false.
 */
package com.mitaro.sett.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.sett.R;

/**
 * 列表展开项中“收藏”“下载”按钮的状态显示
 */
public class ItemHelp {

	/**
	 * 收藏按钮：已收藏 / 未收藏
	 */
	public static void changeStore(Context context, boolean isStore,
			ImageView imageView, TextView textView) {
		// Both branches set all three properties, so a reused item view never keeps the other
		// state's icon, text or color.
		if (isStore) {
			imageView.setImageResource(R.drawable.item_collected_state);
			textView.setText(context.getString(R.string.middle_collect_finish));
			textView.setTextColor(context.getResources().getColor(R.color.color_text_stored));
		} else {
			imageView.setImageResource(R.drawable.item_collect_state);
			textView.setText(context.getString(R.string.middle_collect));
			textView.setTextColor(context.getResources().getColor(R.color.white));
		}
	}

	/**
	 * 下载按钮：已下载 / 未下载
	 */
	public static void changeDownload(Context context, boolean isDownload,
			ImageView imageView, TextView textView) {
		// Same pattern as changeStore, with the downloaded color and strings.
		if (isDownload) {
			imageView.setImageResource(R.drawable.item_downloaded_state);
			textView.setText(context.getString(R.string.middle_download_finish));
			textView.setTextColor(context.getResources().getColor(R.color.color_text_dowloaded));
		} else {
			imageView.setImageResource(R.drawable.item_download_state);
			textView.setText(context.getString(R.string.middle_download));
			textView.setTextColor(context.getResources().getColor(R.color.white));
		}
	}
}
