/*
 * Story-category variant of TabItemActivity; the code is set before super.onCreate so the base
 * onCreate already sees it.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;

import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.util.ItemFunctionUtil;

public class TabStoryActivity extends TabItemActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMainCategoryCode(AppConstant.CATEGORY_STORY);
		super.onCreate(savedInstanceState);
		ItemFunctionUtil.addActivitToStack(this);
	}

}
