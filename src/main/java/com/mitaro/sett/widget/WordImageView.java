/*
 * An ImageView that draws its content description as centred white text with a black shadow on top
 * of the image. The text is the string resource whose entry name matches the image resource, taken
 * from android:src at inflation and from any later setImageResource call.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有图标的按钮：占位图标是纯色块，在上面写出按钮的字。
 * 字是与图标同名的文字(values/strings.xml)，换图标时跟着换；没有同名文字时写contentDescription
 */
public class WordImageView extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setShadowLayer(3, 0, 0, Color.BLACK);
		// Reads the raw resource id given in android:src, or 0 when there is none, in which case
		// setWord does nothing.
		setWord(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setWord(resId);
	}

	private void setWord(int resId) {
		if (resId == 0) {
			return;
		}
		// Example: an image @drawable/play looks up R.string.play. If no such string exists the id
		// is 0, and the existing description is kept.
		int wordId = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string",
				getContext().getPackageName());
		if (wordId != 0) {
			setContentDescription(getResources().getString(wordId));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// ascent is negative, so (height - ascent - descent) / 2 places the baseline so that
			// the text is centred vertically.
			canvas.drawText(word.toString(), getWidth() / 2f,
					(getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
		}
	}
}
