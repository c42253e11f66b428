/*
 * Inflates the top_navigation layout into this view and keeps its left area, back icon, title,
 * right area and right icon for the setters. Click listeners attach to whole areas, not to icons,
 * so hiding an icon leaves its area clickable. The right area starts hidden and must be shown with
 * setRightLayoutVisible.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;

/**
 * 页面头部导航栏：左边返回，中间标题，右边按钮(默认隐藏)
 * 
 */
public class TopNavigation extends LinearLayout {
	private View mLeftLayout;// 左边区域
	private ImageView mLeftImageView;// 返回图标
	private TextView mTitleTextView;// 标题
	private View mRightLayout;// 右边区域
	private ImageView mRightImageView;// 右边图标

	public TopNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public TopNavigation(Context context) {
		super(context);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	public void initUI() {
		// Attaches the inflated views to this one, and every id looked up below must exist in that
		// layout. Both constructors call this, and each call adds another copy.
		View parentView = inflate(getContext(), R.layout.top_navigation, this);
		mLeftLayout = parentView.findViewById(R.id.nav_left);
		mLeftImageView = (ImageView) parentView.findViewById(R.id.nav_left_img);
		mTitleTextView = (TextView) parentView.findViewById(R.id.nav_title_tv);
		mRightLayout = parentView.findViewById(R.id.nav_right);
		mRightImageView = (ImageView) parentView.findViewById(R.id.nav_right_img);
		// 右边区域默认隐藏，需要的页面自己打开
		mRightLayout.setVisibility(View.GONE);
	}

	public void setTitle(int resId) {
		mTitleTextView.setText(resId);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public View getLeftLayout() {
		return mLeftLayout;
	}

	public View getRightLayout() {
		return mRightLayout;
	}

	public void setLeftIconVisible(int visibility) {
		mLeftImageView.setVisibility(visibility);
	}

	public void setOnLeftIconClickListener(View.OnClickListener listener) {
		mLeftLayout.setOnClickListener(listener);
	}

	public void setRightLayoutVisible(int visibility) {
		mRightLayout.setVisibility(visibility);
	}

	public void setRightIcon(int resId) {
		mRightImageView.setImageResource(resId);
	}

	public void setRightIconVisible(int visibility) {
		mRightImageView.setVisibility(visibility);
	}

	public void setOnRightIconClickListener(View.OnClickListener listener) {
		mRightLayout.setOnClickListener(listener);
	}

	/**
	 * 导航栏底部在屏幕上的y坐标，用来定位弹出框
	 */
	public int getNavigationBottomValue() {
		int[] location = new int[2];
		// Valid only after layout, since the height is 0 before then; a top of 75 px and a height
		// of 48 px give 123.
		getLocationOnScreen(location);
		return location[1] + getHeight();
	}
}
