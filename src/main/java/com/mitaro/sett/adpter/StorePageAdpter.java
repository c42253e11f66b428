/*
 * Gives a ViewPager one BaseFragment per page from the list passed in. The list is held by
 * reference, so the page count follows its current size.
 */
package com.mitaro.sett.adpter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitaro.sett.widget.BaseFragment;

import java.util.ArrayList;

/**
 * 收藏页面的ViewPager适配器，每个选项卡一个BaseFragment
 */
public class StorePageAdpter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragmentList;

	public StorePageAdpter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public BaseFragment getItem(int position) {
		// Position indexes the list directly and must be below getCount.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
