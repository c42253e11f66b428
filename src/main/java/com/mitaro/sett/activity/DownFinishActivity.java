/*
 * Shows downloaded items in three swipeable tabs (story, country and music), each a DownFragment
 * in a ViewPager, with a matching row of tab labels and a navigation title. The field current
 * holds the selected tab index and is the shared state. Label clicks go through changeSelelct and
 * swipes through onPageSelected, and both recolor the labels and retitle the bar from current. A
 * popup under the right navigation icon offers delete-all, which clears the current tab's list and
 * its database rows. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.DownloadPageAdapter;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.DownFragment;
import com.mitaro.sett.widget.TopNavigation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DownFinishActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener
{
	private TopNavigation mDefaultTopNavigation;
	private TextView storyTextView, countryTextView, musicTextView;
	private ViewPager viewPager;
	private DownloadPageAdapter adpter;
	/**
	 * These indexes double as ViewPager positions and as indexes into titleIdArray and
	 * arrayTextViews, so all three must stay in the same order.
	 */
	public static final int FRAGMENT_TAG_STORY = 0;
	public static final int FRAGMENT_TAG_COUNTRY = 1;
	public static final int FRAGMENT_TAG_MUSIC = 2;

	private String mainCategoryCode;
	private int current = 0;
	private PopupWindow mPopupWindow;
	private TextView[] arrayTextViews;

	private int[] titleIdArray = { R.string.download_story_title,
			R.string.download_country_title, R.string.download_music_title };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_finish_main);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("DownFinishActivity");
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("DownFinishActivity");
		MobclickAgent.onResume(this);
	}
	
	public void initUI()
	{
		mDefaultTopNavigation = (TopNavigation) findViewById(R.id.finish_topNavigation);
		mDefaultTopNavigation.setTitle(getString(titleIdArray[0]));
		mDefaultTopNavigation.setLeftIconVisible(View.VISIBLE);
		mDefaultTopNavigation.setOnLeftIconClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DownFinishActivity.this.finish();
			}
		});

		mDefaultTopNavigation.setRightLayoutVisible(View.VISIBLE);
		mDefaultTopNavigation.setRightIcon(R.drawable.top_more_state);
		mDefaultTopNavigation.setOnRightIconClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// mPopupWindow is created by initPopWindow at the end of initUI, so it exists by
				// the time this icon can be clicked.
				if (mPopupWindow.isShowing())
				{
					dismissPopWindow();
				} else
				{
					showPopWindow();
				}

			}
		});

		// viewpager
		storyTextView = (TextView) findViewById(R.id.tv_story);
		countryTextView = (TextView) findViewById(R.id.tv_country);
		musicTextView = (TextView) findViewById(R.id.tv_music);

		storyTextView.setOnClickListener(this);
		countryTextView.setOnClickListener(this);
		musicTextView.setOnClickListener(this);

		// The array order must match the order in which the fragments are added below, because
		// changeTopBg highlights arrayTextViews[current].
		arrayTextViews = new TextView[3];
		arrayTextViews[0] = storyTextView;
		arrayTextViews[1] = countryTextView;
		arrayTextViews[2] = musicTextView;

		viewPager = (ViewPager) findViewById(R.id.viewPager_finish);

		ArrayList<DownFragment> fragmentlists = new ArrayList<DownFragment>();

		DownFragment fragmentStory = DownFragment
				.newInstance(FRAGMENT_TAG_STORY);

		DownFragment fragmentCountry = DownFragment
				.newInstance(FRAGMENT_TAG_COUNTRY);

		DownFragment fragmentMusic = DownFragment
				.newInstance(FRAGMENT_TAG_MUSIC);

		fragmentlists.add(fragmentStory);
		fragmentlists.add(fragmentCountry);
		fragmentlists.add(fragmentMusic);

		adpter = new DownloadPageAdapter(getSupportFragmentManager(),
				fragmentlists);

		viewPager.setAdapter(adpter);
		viewPager.setOnPageChangeListener(this);
		// Opens on the tab the application recorded as entered. initPopWindow must follow because
		// the icon click and dispatchTouchEvent use mPopupWindow without a null check.
		changeSelelct(getCurrentBlock());
		initPopWindow();

	}

	/**
	 * 获取当前的板块
	 * @return
	 */
	public int getCurrentBlock()
	{
		// Block 3 is mapped to the story tab 0 and any other value is passed through.
		// changeSelelct ignores values outside 0 to 2, leaving the pager on its first page.
		int block = SettApplication.getInstance().getEnterBlock();
		
		if(block == 3)
		{
			block = 0;
		}
		return block;
	}
	
	public void changeSelelct(int i)
	{
		// With three fragments the valid range is 0 to 2; for example, 5 returns here without
		// changing current or the pager.
		if (i < 0 || i > adpter.getCount() - 1)
		{
			return;
		}
		current = i;
		changeTopBg();
		changeTitle();

		viewPager.setCurrentItem(current);

	}

	public void changeTopBg()
	{
		for (int i = 0; i < arrayTextViews.length; i++)
		{
			if (i == current)
			{
				arrayTextViews[i]
						.setBackgroundColor(getResources().getColor(R.color.new_tag_color_selelct));
			}else
			{
				arrayTextViews[i].setBackgroundColor(getResources().getColor(R.color.new_tag_color_unselelct));
			}

		}

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			// iv_delete lives in the popup view, which initPopWindow wires to this listener; the
			// popup is closed after deleting.
			case R.id.iv_delete:
				deleteAll();
				dismissPopWindow();
				break;
			case R.id.tv_story:
				changeSelelct(0);
				break;
			case R.id.tv_country:
				changeSelelct(1);
				break;
			case R.id.tv_music:
				changeSelelct(2);
				break;
	
	
		}

	}

	public void changeTitle()
	{
		if (current < 0 || current > titleIdArray.length - 1)
		{
			return;
		} else
		{
			String title = getString(titleIdArray[current]);
			mDefaultTopNavigation.setTitle(title);
		}

	}

	@Override
	public void onPageScrollStateChanged(int position)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Swipes set current directly, without the bounds check in changeSelelct, since the pager
		// only reports its own positions.
		current = position;
		changeTopBg();
		changeTitle();
	}

	/**
	 * 初始化popWindow
	 */
	public void initPopWindow()
	{
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.top_pop_more_downloaded, null);

		// The window is created only once, half the screen wide and as tall as its content.
		popupView.findViewById(R.id.iv_delete).setOnClickListener(this);
		if (mPopupWindow == null)
		{
			int mScreenWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			mPopupWindow = new PopupWindow(popupView, mScreenWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	/**
	 * pop window
	 */
	public void showPopWindow()
	{
		if (mPopupWindow != null)
		{
			if (!mPopupWindow.isShowing())
			{
				// The popup is anchored at the top right, 20 pixels in from the right edge and
				// down at the navigation bar's bottom value, so it hangs below the bar.
				int height = mDefaultTopNavigation.getNavigationBottomValue();
				mPopupWindow.showAtLocation(
						mDefaultTopNavigation.getRightLayout(), Gravity.RIGHT
								| Gravity.TOP, 20, height);
				mPopupWindow.setFocusable(false);
			}
		}

	}

	/**
	 * abolish pop window
	 */
	public void dismissPopWindow()
	{
		if (mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// While the popup is showing, a touch on the activity window only closes it and is not
		// passed to the activity's views. This means a tap outside the popup cannot also trigger a
		// control underneath.
		if (mPopupWindow.isShowing())
		{
			dismissPopWindow();
			return false;
		} else
		{
			return super.dispatchTouchEvent(ev);
		}
	}

	public void deleteAll()
	{
		String currentMianCode = null;
		// Each tab maps to a main-category code string: story to "2", country to "3" and music to
		// "4". For example, on the music tab (current 2), rows with code "4" are deleted.
		if (current == FRAGMENT_TAG_STORY)
		{

			currentMianCode = "2";
		} else if (current == FRAGMENT_TAG_COUNTRY)
		{

			currentMianCode = "3";
		} else if (current == FRAGMENT_TAG_MUSIC)
		{

			currentMianCode = "4";

		
		}

		if (!StringUtil.isNull(currentMianCode))
		{
			// The fragment's list is cleared first, then DownloadHelp removes the matching rows
			// from the database.
			adpter.getItem(current).deleteAllData();
			// 删除数据库数据
			DownloadHelp.deleteDownloadAllByMainCode(getApplicationContext(),
					currentMianCode);
		}

	}

}
