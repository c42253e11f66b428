/*
 * A ViewPager that notes whether it is being touched, exposed through isViewPagerTouch. While a
 * touch lasts, it asks the ListView set with setListView not to intercept, so vertical list
 * scrolling does not take over a horizontal swipe.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 列表头部的广告ViewPager，滑动时不让外层列表和首页tab抢走手势
 */
public class CustomViewPager extends ViewPager {
	private ListView mListView;
	// 是否正在触摸viewpager
	private boolean mViewPagerTouch = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public boolean isViewPagerTouch() {
		return mViewPagerTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction is not masked, so multi-pointer actions that carry an index match no case and
		// leave the flag unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setViewPagerTouch(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setViewPagerTouch(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setViewPagerTouch(boolean touch) {
		mViewPagerTouch = touch;
		// 触摸时不让列表拦截事件
		if (mListView != null) {
			// This request also travels up to the list's parents, and it is released on UP or
			// CANCEL.
			mListView.requestDisallowInterceptTouchEvent(touch);
		}
	}

}
