/*
 * Adds to TabHost a count of the tabs held by its TabWidget, which the home page uses for swipe
 * switching.
 */
package com.mitaro.sett.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 首页的TabHost，提供tab数量供左右滑动切换tab使用
 */
public class CustomTabHost extends TabHost {

	public CustomTabHost(Context context) {
		super(context);
	}

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 已添加的tab数量 */
	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

}
