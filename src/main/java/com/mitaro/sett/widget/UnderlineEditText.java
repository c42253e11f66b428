/*
 * An EditText that draws a ruled line under every text row, and under every empty row that fits,
 * before the text itself.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mitaro.sett.R;

/**
 * 每一行文字下面画一条横线的输入框
 */
public class UnderlineEditText extends EditText {
	private Paint mPaint;

	public UnderlineEditText(Context context) {
		super(context);
		initPaint();
	}

	public UnderlineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.feedback_line));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		// 行数取文字行数和控件能放下的行数中较大的
		int count = Math.max(getLineCount(),
				(getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
		// Lines start 1 px below the first baseline and repeat every line height. With a height of
		// 200, padding of 10 + 10 and a line height of 45, the count is max(text lines, 4).
		int baseline = getLineBounds(0, null);
		for (int i = 0; i < count; i++) {
			int y = baseline + lineHeight * i + 1;
			canvas.drawLine(left, y, right, y, mPaint);
		}
		// super draws last, so the text lies over the lines.
		super.onDraw(canvas);
	}

}
