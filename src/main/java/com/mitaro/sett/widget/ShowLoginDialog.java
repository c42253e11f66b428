/*
 * A two-button prompt whose layout must contain tv_sure and tv_cancle. Confirm starts the target
 * activity with a slide transition and dismisses; cancel only dismisses. The public constructor
 * uses the login layout and LoginActivity, and subclasses pass their own pair.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.LoginActivity;

/**
 * 提示需要登录，确定后进入登录页面
 */
public class ShowLoginDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private int layoutId;
	private Class<?> target;

	public ShowLoginDialog(Activity context) {
		this(context, R.layout.pop_show_login, LoginActivity.class);
	}

	/** 提示框布局和确定后进入的页面 */
	protected ShowLoginDialog(Activity context, int layoutId, Class<?> target) {
		super(context, R.style.dialog);
		activity = context;
		this.layoutId = layoutId;
		this.target = target;
		// A transparent window background lets the layout's own shape show.
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, so the button ids resolve only once the dialog is created.
		setContentView(layoutId);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_sure :
				Intent intent = new Intent(activity, target);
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
