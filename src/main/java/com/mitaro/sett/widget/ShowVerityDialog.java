/*
 * Reuses the login prompt with the verify layout, and sends confirm to PersorActivity.
 */
package com.mitaro.sett.widget;

import android.app.Activity;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.PersorActivity;

/**
 * 提示需要验证，确定后进入个人资料页面领取授权码
 */
public class ShowVerityDialog extends ShowLoginDialog {

	public ShowVerityDialog(Activity context) {
		super(context, R.layout.pop_show_verity, PersorActivity.class);
	}

}
