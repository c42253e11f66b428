/*
 * A dialog with a transparent background, built from the dialog1 layout with four sections, two
 * message texts and left and right buttons, and sized to 80% of the screen width. Its views are
 * looked up in onCreate, which runs on the first show(), so showType, setMessage1, setMessage2,
 * setLeft and setRight must be called after show() or the view fields are still null. showType
 * picks which sections stay visible, and the setters fill in texts and wire up the buttons.
 */
package com.mitaro.sett.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;

public class Mydialog1 extends Dialog {
	private Context mContext;
	TextView messageText1,messageText2;
	LinearLayout linear1,linear2;
	RelativeLayout linear3,linear4;
	private Button leftButton, rightButton;


	public Mydialog1(Context context, int theme) {

		super(context, theme);
		mContext = context;
	    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置对话框背景为透明
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog1);

		linear1=(LinearLayout) findViewById(R.id.dialoglinear1);
		linear2=(LinearLayout) findViewById(R.id.dialoglinear2);
		linear3=(RelativeLayout) findViewById(R.id.dialoglinear3);
		linear4=(RelativeLayout) findViewById(R.id.dialoglinear4);
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		rightButton = (Button) findViewById(R.id.rightbutton);
	
		messageText1 = (TextView) findViewById(R.id.messagetext1);
		messageText2 = (TextView) findViewById(R.id.messagetext2);
		windowDeploy();
	}
	//哪个对话框需要哪个类型，就传类型见
	public void showType(int type){
		// Type 1 keeps sections 1 and 2, type 2 keeps only section 3, and type 3 keeps sections 3
		// and 4; any other value changes nothing. Views are only ever hidden here, so a second
		// call with another type leaves hidden every section that either type hides.
		if(type==1){
			linear3.setVisibility(View.GONE);

			linear4.setVisibility(View.GONE);


		}else if(type==2){
			linear1.setVisibility(View.GONE);
			linear2.setVisibility(View.GONE);	
			linear4.setVisibility(View.GONE);


		}else if(type==3){
			linear1.setVisibility(View.GONE);
			linear2.setVisibility(View.GONE);	
		}
			
	}

	

	public void setMessage1(String str) {
		messageText1.setText(str);
	}
	public void setMessage2(String str) {
		messageText2.setText(str);
	}
	public void setLeft(int imageid, String str,
			android.view.View.OnClickListener leftClick,boolean isShow) {
		leftButton.setBackgroundResource(imageid);
		// A null or empty label keeps the button text from the layout, while the background and
		// the listener are always replaced.
		if (str != null && !str.equals("")) {
			leftButton.setText(str);
		}
		leftButton.setOnClickListener(leftClick);
		// GONE takes the button out of the layout instead of leaving a blank gap where it was.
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
		// The width is 80% of the display width, cut down to an int, so a 1080-pixel display gives
		// 864; the height keeps whatever the window attributes already held.
		lp.width = (int) (display.getWidth() * 0.8);
		getWindow().setAttributes(lp);
	}

}
