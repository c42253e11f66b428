/*
 * Puts each subclass layout in a vertical LinearLayout whose first child is a TopNavigation bar.
 * onCreate builds the root and the bar. The overridden setContentView(int) then inflates the
 * subclass layout below the bar and installs the root. Subclasses must call super.onCreate before
 * setContentView, because mRootLayout is created there.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitaro.sett.R;
import com.mitaro.sett.widget.TopNavigation;

/**
 * 带顶部导航栏的基类，子类的布局放在导航栏下面
 * 
 */
public class BaseActivity extends Activity {

	private LinearLayout mRootLayout;
	private TopNavigation mTopNavigation;
	private View mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootLayout = new LinearLayout(this);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		mTopNavigation = new TopNavigation(this);
		// 默认返回键：关闭页面
		mTopNavigation.setOnLeftIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the page and plays the slide-right animation. Subclasses can replace this
				// listener through getTopNavigation.
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		mRootLayout.addView(mTopNavigation, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		// Calling setContentView again replaces the earlier content instead of adding a second
		// layout below the bar.
		if (mContentView != null) {
			mRootLayout.removeView(mContentView);
		}
		// Inflated against the root but not attached to it, so the layout's own LayoutParams are
		// resolved as LinearLayout params before addView.
		mContentView = LayoutInflater.from(this).inflate(layoutResID,
				mRootLayout, false);
		mRootLayout.addView(mContentView);
		super.setContentView(mRootLayout);
	}

	public TopNavigation getTopNavigation() {
		return mTopNavigation;
	}
}
