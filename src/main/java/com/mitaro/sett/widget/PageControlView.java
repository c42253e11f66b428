/*
 * A row of dot images. Set count, then call initView to rebuild that many dots with the first one
 * selected; selectViewAtIndex moves the selection.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitaro.sett.R;

/**
 * 页码指示view，一页一个点
 */
public class PageControlView extends LinearLayout {
	// 点的数量
	public int count;

	public PageControlView(Context context) {
		super(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按count重新生成点，第一个为选中 */
	public void initView() {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			// The padding is in raw pixels, not dp.
			imageView.setPadding(5, 0, 5, 0);
			addView(imageView);
		}
		selectViewAtIndex(0);
	}

	public int getCount() {
		return count;
	}

	/** 选中第index个点，其余不选中 */
	public void selectViewAtIndex(int index) {
		// An index outside 0 to childCount − 1 leaves every dot unselected.
		for (int i = 0; i < getChildCount(); i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			if (i == index) {
				imageView.setImageResource(R.drawable.point_p);
			} else {
				imageView.setImageResource(R.drawable.point_n);
			}
		}
	}

}
