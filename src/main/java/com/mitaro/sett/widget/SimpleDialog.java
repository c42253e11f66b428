/*
 * A dialog whose only content is a spinning ProgressBar built in code, shown on a transparent
 * window with the dialog style.
 */
package com.mitaro.sett.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.mitaro.sett.R;

/**
 * 网络请求时显示的加载框，可按返回键取消
 */
public class SimpleDialog extends Dialog {

	public SimpleDialog(Context context) {
		super(context, R.style.dialog);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
	}

}
