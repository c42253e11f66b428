/*
 * Gives a ViewPager one DownFragment per page straight from the list passed in. The list is held
 * by reference, so the page count follows the list's current size.
 */
package com.mitaro.sett.adpter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mitaro.sett.widget.DownFragment;

import java.util.ArrayList;

/**
 * 下载完成页面的ViewPager适配器，每个选项卡一个DownFragment
 */
public class DownloadPageAdapter extends FragmentPagerAdapter {

	private ArrayList<DownFragment> fragmentList;

	public DownloadPageAdapter(FragmentManager fm, ArrayList<DownFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public DownFragment getItem(int position) {
		// Position indexes the list directly and must be below getCount.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
