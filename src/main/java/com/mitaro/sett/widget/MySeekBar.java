/*
 * A SeekBar that draws a label, set by the caller, above the thumb. setSeekBarText stores the
 * label and invalidates, and onDraw paints it after the bar.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.mitaro.sett.R;

/**
 * 定时的进度条，在滑块上方显示当前的分钟数或首数
 */
public class MySeekBar extends SeekBar {
	private Paint mPaint;
	private String mText = "";

	public MySeekBar(Context context) {
		super(context);
		initPaint();
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.color_timer_select));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	public void setSeekBarText(String text) {
		mText = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 文字跟随滑块位置，画在控件顶部
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// With a width of 300, padding of 10 on each side and progress 50 of 100, x = 10 + 280 ×
		// 0.5 = 150.
		float x = getPaddingLeft() + (float) available * getProgress() / getMax();
		float half = mPaint.measureText(mText) / 2;
		// Clamps the centered text so it never spills past either edge.
		x = Math.max(half, Math.min(x, getWidth() - half));
		// A baseline at minus the ascent puts the top of the text at the view's top edge.
		float y = -mPaint.ascent();
		canvas.drawText(mText, x, y, mPaint);
	}

}
