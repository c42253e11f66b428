package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.PersorActivity;

/**
 * 提示需要验证，确定后进入个人资料页面领取授权码
 */
public class ShowVerityDialog extends Dialog implements View.OnClickListener {

	private Activity activity;

	public ShowVerityDialog(Activity context) {
		super(context, R.style.dialog);
		activity = context;
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_show_verity);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_sure :
				Intent intent = new Intent(activity, PersorActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				dismiss();
				break;
			case R.id.tv_cancle :
				dismiss();
				break;
			default :
				break;
		}
	}

}
