/*
 * A SeekBar that ignores touches, so its progress changes only from code.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 迷你播放条的进度条，只显示进度，不能拖动
 */
public class LimitSeekbar extends SeekBar {

	public LimitSeekbar(Context context) {
		super(context);
	}

	public LimitSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false also leaves the touch unconsumed, so parent views can handle it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 不处理拖动
		return false;
	}

}
