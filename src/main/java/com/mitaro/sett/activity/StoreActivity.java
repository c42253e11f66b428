/*
 * Hosts three swipeable pages (story, country and music) in a ViewPager, with a row of three tab
 * labels and a top navigation bar whose right icon toggles a popup offering download-all and
 * delete-all for the visible page. The field current holds the shared selected index. Tab clicks,
 * page swipes and the incoming mainCategoryCode all set it, and changeTopBg and changeTitle read
 * it to highlight a label and retitle the bar. Category codes "2", "3" and "4" map to pages 0, 1
 * and 2, both at start-up and when deleting. The popup must exist before any pause or touch, since
 * both read mPopupWindow.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.StorePageAdpter;
import com.mitaro.sett.db.AudioItem;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.widget.BaseFragment;
import com.mitaro.sett.widget.TopNavigation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StoreActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private StorePageAdpter adpter;

	private TextView storyTextView;
	private TextView countryTextView;
	private TextView musicTextView;
	private TextView[] arrayTextViews;

	/**
	 * Index of the selected page, 0 to 2, kept in step with the ViewPager by onPageSelected and
	 * changeSelelct.
	 */
	private int current = 0;
	private ViewPager viewPager;
	
	public static final int FRAGMENT_TAG_STORY = 0;
	public static final int FRAGMENT_TAG_COUNTRY = 1;
	public static final int FRAGMENT_TAG_MUSIC = 2;

	private String title;
	private String mainCategoryCode;
	/**
	 * String resources indexed by current; for example, current 1 makes changeTitle show the
	 * country title.
	 */
	private int[] titleIdArray = { R.string.store_story_title,
			R.string.store_country_title, R.string.store_music_title, };

	private TopNavigation mDefaultTopNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_main);
		ItemFunctionUtil.addActivitToStack(this);
		// Extras are read before initUI because the navigation title and initSelect use them.
		getIntentDate();
		initUI();
		initPopWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StoreActivity");
		MobclickAgent.onPause(this);
		dismissPopWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StoreActivity");
		MobclickAgent.onResume(this);
	}

	public void getIntentDate() {
		title = getIntent().getStringExtra("title");
		mainCategoryCode = getIntent().getStringExtra("mainCategoryCode");
	}

	public void initUI() {
		mDefaultTopNavigation = (TopNavigation) findViewById(R.id.store_topNavigation);
		mDefaultTopNavigation.setTitle(title);
		mDefaultTopNavigation.setRightLayoutVisible(View.VISIBLE);
		mDefaultTopNavigation.setRightIcon(R.drawable.top_more_state);

		// 设置标题栏返回键是否可见以及设置标题栏返回键的监听
		mDefaultTopNavigation.setLeftIconVisible(View.VISIBLE);
		mDefaultTopNavigation.setOnLeftIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mDefaultTopNavigation.setOnRightIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads mPopupWindow, which initPopWindow creates later in onCreate; a click can
				// only arrive after onCreate has finished.
				if (mPopupWindow.isShowing()) {
					dismissPopWindow();
				} else {
					showPopWindow();
				}
			}
		});

		storyTextView = (TextView) findViewById(R.id.tv_story);
		countryTextView = (TextView) findViewById(R.id.tv_country);
		musicTextView = (TextView) findViewById(R.id.tv_music);

		storyTextView.setOnClickListener(this);
		countryTextView.setOnClickListener(this);
		musicTextView.setOnClickListener(this);

		// Slot order must match the page order (0 story, 1 country, 2 music), because changeTopBg
		// colours the slot at index current.
		arrayTextViews=new TextView[3];
		arrayTextViews[0]=storyTextView;
		arrayTextViews[1]=countryTextView;
		arrayTextViews[2]=musicTextView;
		
		
		viewPager=(ViewPager) findViewById(R.id.viewPager_store);
		ArrayList<BaseFragment> fragmentlists=new ArrayList<BaseFragment>();
		BaseFragment fragmentStory=BaseFragment.newInstance(FRAGMENT_TAG_STORY);
		BaseFragment fragmentCountry=BaseFragment.newInstance(FRAGMENT_TAG_COUNTRY);
		BaseFragment fragmentMusic=BaseFragment.newInstance(FRAGMENT_TAG_MUSIC);
		fragmentlists.add(fragmentStory);
		fragmentlists.add(fragmentCountry);
		fragmentlists.add(fragmentMusic);
		adpter=new StorePageAdpter(getSupportFragmentManager(),fragmentlists);
		viewPager.setAdapter(adpter);
		// Swipes report back through onPageSelected, which updates current, the highlight and the
		// title.
		viewPager.setOnPageChangeListener(this);
		initSelect();
	}
	
	/**
	 * 根据传入的Code进行初始化点击 相应的item
	 */
	public void initSelect(){
		// A null or empty code keeps page 0 and only paints the highlight. A code other than "2",
		// "3" or "4", such as "7", also leaves current at 0. The bar keeps the intent title here
		// because changeTitle is not called.
		if(StringUtil.isNull(mainCategoryCode)){
			//default
			changeTopBg();
			return;
		}
		String mainCode=mainCategoryCode;
		if(mainCode.equals("2")){
			current=0;
		}else if(mainCode.equals("3")){
			current=1;
		}else if(mainCode.equals("4")){
			current=2;
		}
		viewPager.setCurrentItem(current);
		changeTopBg();
		
	}
	
	
	public void changeSelelct(int position){
		// Ignores out-of-range positions: with three fragments the valid range is 0 to 2, so 3 or
		// -1 returns without any change.
		if(position<0||position>adpter.getCount()-1)	return;
		current=position;
		changeTopBg();
		changeTitle();
		viewPager.setCurrentItem(position);
	}
	
	public void changeTopBg(){
		// The label at index current gets the selected colour and every other label gets the
		// unselected colour.
		for (int j = 0; j < arrayTextViews.length; j++) {
			if (j == current) {
				arrayTextViews[j].setBackgroundColor(getResources().getColor(R.color.new_tag_color_selelct));
			} else {
				arrayTextViews[j].setBackgroundColor(getResources().getColor(R.color.new_tag_color_unselelct));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.tv_story:
			changeSelelct(0);
			break;
		case R.id.tv_country:
			changeSelelct(1);
			break;
		case R.id.tv_music:
			changeSelelct(2);
			break;
		// Download and delete come from the popup view, which initPopWindow wires to this same
		// listener.
		case R.id.iv_download:
			dismissPopWindow();
			downloadAll();
			break;
		case R.id.iv_delete:
			deleteAll();
			dismissPopWindow();
			break;
		default:
			break;
		}
	}


	public void changeTitle() {
		// Keeps getString from indexing past the three title ids.
		if (current < 0 || current > titleIdArray.length - 1)
			return;
		String title = getString(titleIdArray[current]);
		mDefaultTopNavigation.setTitle(title);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Same steps as changeSelelct for swipes, minus setCurrentItem, since the pager is already
		// on this page.
		current=position;
		changeTopBg();
		changeTitle();
	}

    private PopupWindow mPopupWindow;
    /**
     * Inflates a new popup view and wires its buttons on each call, but builds the PopupWindow
     * only the first time. Its width is half the screen, for example 540 px on a 1080 px display,
     * and its height wraps the content.
     */
    public void initPopWindow() {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.top_pop_more, null);
        popupView.findViewById(R.id.iv_download).setOnClickListener(this);
        popupView.findViewById(R.id.iv_delete).setOnClickListener(this);
        if (mPopupWindow == null) {
            int mScreenWidth = getWindowManager().getDefaultDisplay()
                    .getWidth();
            mPopupWindow = new PopupWindow(popupView, mScreenWidth / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showPopWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            int height = mDefaultTopNavigation.getNavigationBottomValue();
            // Anchored at the top right, 20 px in from the edge, and pushed down to the value
            // reported by getNavigationBottomValue.
            mPopupWindow.showAtLocation(mDefaultTopNavigation.getRightLayout(),
                    Gravity.RIGHT | Gravity.TOP, 20, height);
            mPopupWindow.setFocusable(false);
        }
    }

    public void dismissPopWindow() {
        // Assumes initPopWindow already ran, because onPause and dispatchTouchEvent also call
        // this.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	public  void deleteAll(){
		// Reverses the mapping in initSelect: page 0 gives "2", page 1 gives "3" and page 2 gives
		// "4". Any other value of current leaves the code null, and nothing is deleted.
		String currentMianCode=null;
		
		if(current==FRAGMENT_TAG_STORY){
			currentMianCode="2";
		}else if(current==FRAGMENT_TAG_COUNTRY){
			currentMianCode="3";
		}else if(current==FRAGMENT_TAG_MUSIC){
			currentMianCode="4";
		}
		
		if(!StringUtil.isNull(currentMianCode)){
			//删除数据库数据并且清除当前Fagmnet的适配器数据
			StoreDB.getInstance(getApplicationContext()).deleteAudioByMainCode(currentMianCode);
			adpter.getItem(current).deleteAllData();
		}

	}
	
	public void downloadAll(){
		// Takes items from the current page's adapter with the size argument 20 and passes them to
		// ItemFunctionUtil.addDownLoadTaskList with the flag true.
		ArrayList<AudioItem>arrayList=adpter.getItem(current).getAdapter().getArrayListFromObectListSizeLimit(20);
		ItemFunctionUtil.addDownLoadTaskList(this, arrayList, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean is=false;
		// A touch while the popup is showing only closes it
		if (mPopupWindow.isShowing()) {
			dismissPopWindow();
		} else {
			is=	super.dispatchTouchEvent(ev);
		}
		// When the popup was open, returns false without calling super, so that touch never
		// reaches the views underneath.
		return is;
	}
	
}
