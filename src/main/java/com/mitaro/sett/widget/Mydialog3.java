/*
 * An input dialog with a transparent background, built from the dialog2 layout with a title text,
 * one edit field and left and right buttons, and sized to 80% of the screen width. Its views are
 * found in onCreate, which runs on the first show(), so the setters and getEditText need show() to
 * have been called first.
 */
package com.mitaro.sett.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitaro.sett.R;

public class Mydialog3 extends Dialog {
	private Context mContext;
	EditText dialogedit1;
	TextView logoText;
	private Button leftButton, rightButton;


	public Mydialog3(Context context, int theme) {

		super(context, theme);
		mContext = context;
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置对话框背景为透明
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog2);

		dialogedit1=(EditText) findViewById(R.id.dialogedit1);
		leftButton = (Button) findViewById(R.id.leftbutton);
		rightButton = (Button) findViewById(R.id.rightbutton);
		logoText = (TextView) findViewById(R.id.logotext);
		windowDeploy();
	}
	public void setLogoText(String str){
		logoText.setText(str);
	}
	public void setEditText(String str) {
		dialogedit1.setText(str);
	}
	/**
	 * Leading and trailing whitespace is trimmed, so "  abc " gives "abc" and input made only of
	 * spaces gives an empty string.
	 */
	public String getEditText() {
		return dialogedit1.getText().toString().trim();
	}
	public void setLeft(int imageid, String str,
			android.view.View.OnClickListener leftClick,boolean isShow) {
		leftButton.setBackgroundResource(imageid);
		// A null or empty label leaves the layout's text in place, while the background and the
		// listener are set either way.
		if (str != null && !str.equals("")) {
			leftButton.setText(str);
		}
		leftButton.setOnClickListener(leftClick);
		
		if(isShow){
			leftButton.setVisibility(View.VISIBLE);
		}else{
			leftButton.setVisibility(View.GONE);
		}
	}

	public void setRight(int imageid, String str,
			android.view.View.OnClickListener rightClick,boolean isShow) {
		rightButton.setBackgroundResource(imageid);
		if (str != null && !str.equals("")) {
			rightButton.setText(str);
		}
		rightButton.setOnClickListener(rightClick);
		if(isShow){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}

	public void windowDeploy() {
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width is 80% of the display width, truncated, so a 720-pixel display becomes 576.
		lp.width = (int) (display.getWidth() * 0.8);
		getWindow().setAttributes(lp);
	}

}
