/*
 * Shows the block_more layout on top of PlayBaseActivity and registers itself through
 * ItemFunctionUtil.addActivitToStack; it does nothing else.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;

import com.mitaro.sett.R;
import com.mitaro.sett.util.ItemFunctionUtil;

public class TabMoreActivit extends PlayBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_more);
		ItemFunctionUtil.addActivitToStack(this);
	}
}
