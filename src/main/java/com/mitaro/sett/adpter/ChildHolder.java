/*
 * Holds one row's views: file name and size labels, a progress bar, two action icons, and delete
 * and download layouts.
 */
package com.mitaro.sett.adpter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChildHolder {

	TextView tvFileName;
	TextView tvFileSize;

	ProgressBar pbDowning;
	ImageView ivFileAction;
	ImageView ivDownLoadAction;
	LinearLayout deleteLayout;
	LinearLayout downLayout;
}
