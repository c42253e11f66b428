/*
 * Pages through a fixed list of prepared views. The view at the last index gets a click listener
 * that finishes the host activity, which ends the guide. Views are added to and removed from the
 * ViewPager as pages are created and destroyed. Each view also serves as its own page key.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 快速使用说明的引导页适配器，点击最后一页关闭说明页面
 */
public class GuidePageAdapter extends PagerAdapter {

	private ArrayList<View> viewList;
	private Activity activity;

	public GuidePageAdapter(ArrayList<View> viewList, Activity activity) {
		this.viewList = viewList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		// instantiateItem returns the view itself, so a page matches only its own view.
		return v == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = viewList.get(position);
		// 最后一页，点击后结束引导
		if (position == viewList.size() - 1) {
			// With a single view, the first page is also the last, and tapping it finishes the
			// activity at once.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
