/*
 * Runs the quick-start guide as a ViewPager with four image pages. Each page's bitmap comes from a
 * shared image cache, which is filled from the drawable resource on a miss. Opening the screen
 * also clears the stored first-launch flag and reports resume and pause to Umeng analytics.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.GuidePageAdapter;
import com.mitaro.sett.manager.AppBigImageCacheManager;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 快速使用说明页面
 */
public class UserHelpActivity extends Activity {

	private ViewPager viewPager;
	private GuidePageAdapter adapter;
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Index i here pairs with BLOCK_APP_WELCOME_ARR[i] as the cache key, so that array needs at
	 * least as many entries as this one.
	 */
	private int[] draws = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3, R.drawable.guide_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help_main);
		ItemFunctionUtil.addActivitToStack(UserHelpActivity.this);

		initView();

		// 将标记改成第二次进入
		changeFirstFlag();

	}

	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager_guide);

		for (int i = 0; i < draws.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.guider, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
			// 从缓存中去取欢迎页面同时从程序内去取出来
			Bitmap bitmap = AppBigImageCacheManager
					.getBitmapFromImageCache(AppBigImageCacheManager.BLOCK_APP_WELCOME_ARR[i]);
			// On a cache miss the drawable is added under the same key and read back, so later
			// visits reuse the cached bitmap.
			if (bitmap == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(),
						AppBigImageCacheManager.BLOCK_APP_WELCOME_ARR[i],
						draws[i]);
				bitmap = AppBigImageCacheManager
						.getBitmapFromImageCache(AppBigImageCacheManager.BLOCK_APP_WELCOME_ARR[i]);
			}
			imageView.setImageBitmap(bitmap);
			viewList.add(view);
		}
		adapter = new GuidePageAdapter(viewList, this);
		viewPager.setAdapter(adapter);
	}

	// 本地保存更改标记值从第一次进入
	public void changeFirstFlag() {
		// Sets the first-launch flag to false in local preferences.
		SettXmlUtil.setShareFirst(getApplicationContext(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
