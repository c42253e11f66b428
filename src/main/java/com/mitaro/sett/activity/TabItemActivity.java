/*
 * Drives one category tab screen: a pull-to-refresh list of audio items under a header that holds
 * an auto-rotating advert pager, five entry images and three sort tabs. onCreate wires the views
 * and adapters, requests page 1 of the current sort, fetches adverts, starts a timer that steps
 * the pager every four seconds, and seeds the play queue from the recent-play database. Each sort
 * keeps its own page counter, item list and finished flag. A counter is advanced before a request,
 * confirmed from a successful reply, or stepped back by pageBack when a reply fails or brings
 * nothing. All sorts share one list adapter, so switching sort reloads it from that sort's list,
 * and badge counts carried by list replies are painted onto four TextViews keyed by child category
 * code.
 */
package com.mitaro.sett.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.R;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.adpter.TabPagerAapter;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.RecentDB;
import com.mitaro.sett.manager.AppBigImageCacheManager;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.AdvertModel;
import com.mitaro.sett.model.MessageNew;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.RecentModel;
import com.mitaro.sett.request.MainPageAudioInfoRequest;
import com.mitaro.sett.request.SpecialRreshRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.MainPageAudioInfoResponse;
import com.mitaro.sett.response.SpecialRreshResponse;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.util.TimeFormatUtil;
import com.mitaro.sett.widget.CustomViewPager;
import com.mitaro.sett.widget.PageControlView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the five entry images and the three sort tabs, and onClick
 * dispatches on the view id.
 */
public class TabItemActivity extends Activity implements View.OnClickListener {
	/**
	 * Message what-code posted by the timer task each period; the handler turns it into one pager
	 * step.
	 */
	private static final int UPDATE_TOP_LOGO = 1;

	/**
	 * Screen starts on the story category, its first child and the newest sort. The pager adapter,
	 * badge map and entry images read mainCategoryCode only while onCreate runs, so a value set
	 * later through setMainCategoryCode does not rebuild them.
	 */
	private String mainCategoryCode = AppConstant.CATEGORY_STORY;
	private String childCategoryCode = AppConstant.STORY_CHILD_1;
	private String sortTypeCode = AppConstant.PART_NEW;
	/**
	 * Filled by dealSort1 to dealSort3 and sent to TabBlockActivity as an extra.
	 */
	private String childTitle;

	private PageControlView pageControlView;
	private PullToRefreshListView listView;
	private CustomViewPager topViewPager;
	private TabPagerAapter pagerAdapter;

	private ImageView mode_one;
	private ImageView mode_two;
	private ImageView mode_three;
	private ImageView mode_four;
	private ImageView mode_five;

	private LinearLayout layout_new;
	private LinearLayout layout_rank;
	private LinearLayout layout_popular;

	// 每次刷新的item数量10条
	private int pageSize = 10;
	/**
	 * Single adapter shared by all three sorts; setListDataToAdapterAndNotify swaps in whichever
	 * sort's list is active.
	 */
	private MusicNewAdapter allAdapter;
	// 各排序当前已加载的页码
	private int pageCurrentNew = 0;
	/**
	 * Zero means that sort has never been requested, and onClick uses this to choose between a
	 * first fetch and reloading the items already held.
	 */
	private int pageCurrentRank = 0;
	private int pageCurrentPopular = 0;

	// 三条list，各自存储
	private List<MusicModel> dataListNew;
	/**
	 * Items accumulate across pages through addAll, and nothing in this class clears these lists.
	 */
	private List<MusicModel> dataListRank;
	private List<MusicModel> dataListPopular;

	// 三条list是否已加载完毕
	private boolean loadFinishNew = false;
	/**
	 * Once a flag is true, both the refresh listener and dealDialogTask stop requesting that sort
	 * and only close the pull indicator through NoDataTask.
	 */
	private boolean loadFinishRank = false;
	private boolean loadFinishPopular = false;

	private TimerTask timerTask;
	private Timer timer;
	/**
	 * With delay 0 and period 4000 ms, the first pager step fires at once and then every four
	 * seconds.
	 */
	private static int delay = 0;
	private static int period = 4 * 1000;

	// 顶部图片定时切换的位置
	private int currentLogoIndex = 0;
	private int countLogoIndex = 0;

	/**
	 * Header inflated in initUI and attached above the list rows, so the pager, entry images and
	 * sort tabs scroll with the list.
	 */
	View headView;

	/**
	 * Index 0 is the colour for an unselected sort tab and index 1 the colour for the selected
	 * one.
	 */
	private int[] colorItem = { R.color.new_tag_color_unselelct,
			R.color.new_tag_color_selelct };

	/**
	 * Latest badge entries from a list reply; each new reply replaces it rather than merging into
	 * it.
	 */
	private ArrayList<MessageNew> messageList;
	/**
	 * Advert pages shown by the top pager. Until the advert request succeeds it holds one blank
	 * AdvertModel, which keeps the pager non-empty while updateTopLogo still refuses to rotate a
	 * single page.
	 */
	private ArrayList<AdvertModel> pageList;

	private TextView oneMessageTextView;
	private TextView twoMessageTextView;
	private TextView threeMessageTextView;
	private TextView fourMessageTextView;

	/**
	 * Maps a child category code to its badge TextView. initMessageArray fills it once for the
	 * three known main categories, and a code absent from the map returns null from get.
	 */
	private Map<String, TextView> messageArray = new HashMap<String, TextView>();

	/**
	 * Order matters here. initUI must run first because initAdapter and initPageAdapter use
	 * listView, topViewPager and pageControlView. initPageAdapter must come before getAdvertData
	 * and initTimer, since the advert callback uses pagerAdapter and the timer's updateTopLogo
	 * reads pageList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_content_roll);
		ItemFunctionUtil.addActivitToStack(this);
		initUI();
		initAdapter();
		initPageAdapter();
		initData(mainCategoryCode, sortTypeCode);
		getAdvertData();
		initTimer();
		initFirstPlayQueue();

	}

	/**
	 * Paired with the MobclickAgent.onPause call below, so the analytics agent sees each visible
	 * period of this screen.
	 */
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

	/**
	 * Halts the queued loads of the ImageLoader singleton once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ImageLoader.getInstance().stop();
	}

	/**
	 * Cancels the Timer so its thread stops posting pager steps to the handler once the activity
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
	}



	/**
	 * PULL_FROM_END means only a pull at the bottom of the list fires onRefresh, and that loads
	 * the next page rather than reloading from the top.
	 */
	public void initAdapter() {
		allAdapter = new MusicNewAdapter(this, R.layout.music_item);
		dataListNew = new ArrayList<MusicModel>();
		dataListRank = new ArrayList<MusicModel>();
		dataListPopular = new ArrayList<MusicModel>();

		listView.setAdapter(allAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		addFreshListViewListener(listView);
	}

	/**
	 * The pager starts from an empty list, which initAdvertPagesNoData immediately replaces with
	 * one placeholder page, so the indicator is sized to one until adverts arrive.
	 */
	public void initPageAdapter() {
		pageList = new ArrayList<AdvertModel>();
		pagerAdapter = new TabPagerAapter(this, mainCategoryCode);
		pagerAdapter.setList(pageList);
		topViewPager.setAdapter(pagerAdapter);
		topViewPager.setOnPageChangeListener(topPageChangeListener);
		initAdvertPagesNoData();
	}



	/**
	 * Header is added to the inner ListView, not to the pull-to-refresh wrapper. Older ListView
	 * versions need headers added before setAdapter, and onCreate calls initUI before initAdapter,
	 * which meets that.
	 */
	private void addHeaderView(View headView) {
		ListView lv = listView.getRefreshableView();
		lv.addHeaderView(headView);
	}

	private void initUI() {
		listView = (PullToRefreshListView) findViewById(R.id.list_tab);
		headView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.tab_list_head, null);

		addHeaderView(headView);
		topViewPager = (CustomViewPager) headView
				.findViewById(R.id.viewpager_tab_top);
		topViewPager.setListView(listView.getRefreshableView());

		// 五个分类入口
		mode_one = (ImageView) headView.findViewById(R.id.iv_mode_1);
		mode_two = (ImageView) headView.findViewById(R.id.iv_mode_2);
		mode_three = (ImageView) headView.findViewById(R.id.iv_mode_3);
		mode_four = (ImageView) headView.findViewById(R.id.iv_mode_4);
		mode_five = (ImageView) headView.findViewById(R.id.iv_mode_5);

		// 排序文本栏
		layout_new = (LinearLayout) headView.findViewById(R.id.tab_new);
		layout_rank = (LinearLayout) headView.findViewById(R.id.tab_rank);
		layout_popular = (LinearLayout) headView.findViewById(R.id.tab_popular);

		mode_one.setOnClickListener(this);
		mode_two.setOnClickListener(this);
		mode_three.setOnClickListener(this);
		mode_four.setOnClickListener(this);
		mode_five.setOnClickListener(this);
		layout_new.setOnClickListener(this);
		layout_rank.setOnClickListener(this);
		layout_popular.setOnClickListener(this);

		// 初始化5张图片
		initBlockPictures();

		// 初始化背景色
		changeBgItem();
		// 页码指示view
		pageControlView = (PageControlView) findViewById(R.id.layout_doc);

		initMessageArray();

	}

	/**
	 * The four badges line up with the child codes behind the first four entry images, and the
	 * fifth entry image has no badge. For any other main category the map stays empty.
	 */
	public void initMessageArray() {
		oneMessageTextView = (TextView) findViewById(R.id.tv_message_one);
		twoMessageTextView = (TextView) findViewById(R.id.tv_message_two);
		threeMessageTextView = (TextView) findViewById(R.id.tv_message_three);
		fourMessageTextView = (TextView) findViewById(R.id.tv_message_four);

		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			messageArray.put(AppConstant.STORY_CHILD_1, oneMessageTextView);
			messageArray.put(AppConstant.STORY_CHILD_2, twoMessageTextView);
			messageArray.put(AppConstant.STORY_CHILD_3, threeMessageTextView);
			messageArray.put(AppConstant.STORY_CHILD_4, fourMessageTextView);
		} else if (mainCategoryCode.equals(AppConstant.CATEGORY_COUNTRY)) {
			messageArray.put(AppConstant.COUNTRY_CHILD_1, oneMessageTextView);
			messageArray.put(AppConstant.COUNTRY_CHILD_2, twoMessageTextView);
			messageArray.put(AppConstant.COUNTRY_CHILD_3, threeMessageTextView);
			messageArray.put(AppConstant.COUNTRY_CHILD_4, fourMessageTextView);
		} else if (mainCategoryCode.equals(AppConstant.CATEGORY_MUSIC)) {
			messageArray.put(AppConstant.MUSIC_CHILD_1, oneMessageTextView);
			messageArray.put(AppConstant.MUSIC_CHILD_2, twoMessageTextView);
			messageArray.put(AppConstant.MUSIC_CHILD_3, threeMessageTextView);
			messageArray.put(AppConstant.MUSIC_CHILD_4, fourMessageTextView);
		}
	}

	/**
	 * Handles a pull at the bottom of the list by loading the next page of the active sort, or
	 * only closing the indicator when that sort is finished.
	 */
	private void addFreshListViewListener(PullToRefreshListView listView) {

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 按当前排序加载下一页
				if (!loadFinishNew
						&& sortTypeCode
								.equals(AppConstant.PART_NEW)) {
					// Pre-increment advances the counter before the request. For example, after
					// page 2 has loaded, pageCurrentNew goes from 2 to 3 and page 3 is requested;
					// if that request fails, pageBack returns the counter to 2.
					getMainPageInfo(mainCategoryCode, sortTypeCode,
							String.valueOf(++pageCurrentNew));
				} else if (!loadFinishRank
						&& sortTypeCode
								.equals(AppConstant.PART_RANK)) {
					getMainPageInfo(mainCategoryCode, sortTypeCode,
							String.valueOf(++pageCurrentRank));
				} else if (!loadFinishPopular
						&& sortTypeCode
								.equals(AppConstant.PART_POPULAR)) {
					getMainPageInfo(mainCategoryCode, sortTypeCode,
							String.valueOf(++pageCurrentPopular));
				} else {
					// Active sort is already finished, so no request is made, but the pull
					// indicator still has to be closed, which NoDataTask does after a short pause.
					NoDataTask noDataTask = new NoDataTask();
					noDataTask.execute();
				}

			}
		});
	}

	/**
	 * Returns five bitmaps for the entry images of the given main category. Each slot is first
	 * looked up in the application image cache by key; on a miss, the matching drawable is added
	 * to AppBigImageCacheManager under the same key and read back from it. Key and drawable share
	 * a name, e.g. slot 3 of music uses key main_music_3 and R.drawable.main_music_3. For an
	 * unknown category all five slots stay null.
	 */
	public Bitmap[] getCacheBitmaps(
			String mainCategoryCode) {
		Bitmap arrayBitmaps[] = new Bitmap[5];
		Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;
		Bitmap bitmap3 = null;
		Bitmap bitmap4 = null;
		Bitmap bitmap5 = null;
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			bitmap1 = SettApplication.getInstance().getImageCache().get("main_story_1");
			bitmap2 = SettApplication.getInstance().getImageCache().get("main_story_2");
			bitmap3 = SettApplication.getInstance().getImageCache().get("main_story_3");
			bitmap4 = SettApplication.getInstance().getImageCache().get("main_story_4");
			bitmap5 = SettApplication.getInstance().getImageCache().get("main_story_5");

			if (bitmap1 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_story_1", R.drawable.main_story_1);
				bitmap1 = AppBigImageCacheManager.getBitmapFromImageCache("main_story_1"); 
			}
			if (bitmap2 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_story_2", R.drawable.main_story_2);
				bitmap2 = AppBigImageCacheManager.getBitmapFromImageCache("main_story_2"); 

			}
			if (bitmap3 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_story_3", R.drawable.main_story_3);
				bitmap3 = AppBigImageCacheManager.getBitmapFromImageCache("main_story_3"); 

			}
			if (bitmap4 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_story_4", R.drawable.main_story_4);
				bitmap4 = AppBigImageCacheManager.getBitmapFromImageCache("main_story_4"); 

			}
			if (bitmap5 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_story_5", R.drawable.main_story_5);
				bitmap5 = AppBigImageCacheManager.getBitmapFromImageCache("main_story_5"); 

			}

		} else if (mainCategoryCode.equals(AppConstant.CATEGORY_COUNTRY)) {
			bitmap1 =  SettApplication.getInstance().getImageCache().get("main_country_1");
			bitmap2 =  SettApplication.getInstance().getImageCache().get("main_country_2");
			bitmap3 =  SettApplication.getInstance().getImageCache().get("main_country_3");
			bitmap4 =  SettApplication.getInstance().getImageCache().get("main_country_4");
			bitmap5 =  SettApplication.getInstance().getImageCache().get("main_country_5");

			if (bitmap1 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_country_1", R.drawable.main_country_1);
				bitmap1 = AppBigImageCacheManager.getBitmapFromImageCache("main_country_1"); 
				
			}
			
			if (bitmap2 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_country_2", R.drawable.main_country_2);
				bitmap2 = AppBigImageCacheManager.getBitmapFromImageCache("main_country_2");
				
			}
			if (bitmap3 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_country_3", R.drawable.main_country_3);
				bitmap3 = AppBigImageCacheManager.getBitmapFromImageCache("main_country_3");
				
			}
			if (bitmap4 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_country_4", R.drawable.main_country_4);
				bitmap4 = AppBigImageCacheManager.getBitmapFromImageCache("main_country_4");
				
			}
			if (bitmap5 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_country_5", R.drawable.main_country_5);
				bitmap5 = AppBigImageCacheManager.getBitmapFromImageCache("main_country_5");
				
			}


		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			bitmap1 =  SettApplication.getInstance().getImageCache().get("main_music_1");
			bitmap2 =  SettApplication.getInstance().getImageCache().get("main_music_2");
			bitmap3 =  SettApplication.getInstance().getImageCache().get("main_music_3");
			bitmap4 =  SettApplication.getInstance().getImageCache().get("main_music_4");
			bitmap5 =  SettApplication.getInstance().getImageCache().get("main_music_5");

			if (bitmap1 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_music_1", R.drawable.main_music_1);
				bitmap1 = AppBigImageCacheManager.getBitmapFromImageCache("main_music_1"); 
				
			}
			if (bitmap2 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_music_2", R.drawable.main_music_2);
				bitmap2 = AppBigImageCacheManager.getBitmapFromImageCache("main_music_2");
				
			}
			if (bitmap3 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_music_3", R.drawable.main_music_3);
				bitmap3 = AppBigImageCacheManager.getBitmapFromImageCache("main_music_3");
				
			}
			if (bitmap4 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_music_4", R.drawable.main_music_4);
				bitmap4 = AppBigImageCacheManager.getBitmapFromImageCache("main_music_4");
				
			}
			if (bitmap5 == null) {
				AppBigImageCacheManager.addImageToCache(getApplicationContext(), "main_music_5", R.drawable.main_music_5);
				bitmap5 = AppBigImageCacheManager.getBitmapFromImageCache("main_music_5");
				
			}
		}

		arrayBitmaps[0] = bitmap1;
		arrayBitmaps[1] = bitmap2;
		arrayBitmaps[2] = bitmap3;
		arrayBitmaps[3] = bitmap4;
		arrayBitmaps[4] = bitmap5;
		return arrayBitmaps;
	}

	/**
	 * Skipped when StringUtil.isNull is true for the category, leaving the five images as the
	 * layout defines them.
	 */
	public void initBlockPictures() {
		if (!StringUtil.isNull(mainCategoryCode)) {
			Bitmap[] arrayBitmap = getCacheBitmaps(mainCategoryCode);
			mode_one.setImageBitmap(arrayBitmap[0]);
			mode_two.setImageBitmap(arrayBitmap[1]);
			mode_three.setImageBitmap(arrayBitmap[2]);
			mode_four.setImageBitmap(arrayBitmap[3]);
			mode_five.setImageBitmap(arrayBitmap[4]);
		}
	}

	// 没有广告数据时放一个空的占位项
	public void initAdvertPagesNoData() {
		// A fresh list is built instead of clearing the old one, and the loop adds exactly one
		// blank AdvertModel as the placeholder page.
		pageList = new ArrayList<AdvertModel>();

		for (int i = 0; i < 1; i++) {
			AdvertModel advert = new AdvertModel();
			pageList.add(advert);
		}
		
		pagerAdapter.setList(pageList);
		pagerAdapter.notifyDataSetChanged();
		initPageControlView();
	}

	/**
	 * Adopts the reply's list itself as pageList, and updateTopLogo and the indicator then use its
	 * size. An empty list gives zero dots and no rotation.
	 */
	public void initAdvertPagesHasData(ArrayList<AdvertModel> list) {
		pageList = list;
		pagerAdapter.setList(pageList);
		pagerAdapter.notifyDataSetChanged();
		initPageControlView();
	}

	/**
	 * Dot count follows the size of pageList, and the indicator is rebuilt each time the list is
	 * replaced.
	 */
	public void initPageControlView() {
		pageControlView.count = pageList.size();
		pageControlView.initView();
	}

	/**
	 * Lazily creates the Timer and its task, then schedules the task with a fixed delay. Call this
	 * once per task, since java.util.Timer throws IllegalStateException when a TimerTask is
	 * scheduled again or the Timer has been cancelled.
	 */
	public void initTimer() {
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's background thread, so it only posts a message, and the
					// pager is changed on the thread that owns handler.
					Message message = new Message();
					message.what = UPDATE_TOP_LOGO;
					handler.sendMessage(message);
				}
			};

		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, delay, period);
		}
	}

	/**
	 * Cancels both the Timer and its task and rewinds the rotation index to 0. A cancelled
	 * java.util.Timer accepts no further tasks.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		currentLogoIndex = 0;
	}

	/**
	 * Built while the activity is constructed on the main thread, so updateTopLogo runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TOP_LOGO:
				
				updateTopLogo();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Rotates only when there are two or more pages. The index only grows, and setCurrentItem gets
	 * the raw index while the dot is index modulo page count: with 3 adverts, index 7 selects dot
	 * 1. The index wraps to 0 at Integer.MAX_VALUE so the increment never overflows.
	 */
	public void updateTopLogo() {
		if (!pageList.isEmpty() && pageList.size() != 1) {
			currentLogoIndex++;
			if (currentLogoIndex == Integer.MAX_VALUE) {
				currentLogoIndex = 0;
			}
			updatePic(currentLogoIndex);
		}
		

	}

	public void updatePic(int index) {
		// Negative indices are ignored.
		if (index >= 0) {
			topViewPager.setCurrentItem(index);
			setSelectAtIndex(index);
		}
	}

	// 切换点
	public void setSelectAtIndex(int index) {
		int count = pageControlView.getCount();
		int realIndex = 0 ;
		// Guards the modulo against a zero count. With no pages, dot 0 is selected.
		if (count > 0) {
			realIndex = index % count;
		}
		pageControlView.selectViewAtIndex(realIndex);
	}

	/**
	 * Entry images 1 to 3 resolve the child code and title for the current main category, clear
	 * that child's badge, then open TabBlockActivity. An unmatched main category leaves the
	 * previous childCategoryCode and childTitle in place.
	 */
	public void dealSort1() {
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			childCategoryCode = AppConstant.STORY_CHILD_1;
			childTitle = getString(R.string.story_sort_1_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_COUNTRY)) {
			childCategoryCode = AppConstant.COUNTRY_CHILD_1;
			childTitle = getString(R.string.country_sort_1_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			childCategoryCode = AppConstant.MUSIC_CHILD_1;
			childTitle = getString(R.string.music_sort_1_title);
		}
		changePop();
		launchBlockChild();
	}

	public void dealSort2() {
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			childCategoryCode = AppConstant.STORY_CHILD_2;
			childTitle = getString(R.string.story_sort_2_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_COUNTRY)) {
			childCategoryCode = AppConstant.COUNTRY_CHILD_2;
			childTitle = getString(R.string.country_sort_2_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			childCategoryCode = AppConstant.MUSIC_CHILD_2;
			childTitle = getString(R.string.music_sort_2_title);
		}

		changePop();
		launchBlockChild();
	}

	public void dealSort3() {
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			childCategoryCode = AppConstant.STORY_CHILD_3;
			childTitle = getString(R.string.story_sort_3_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_COUNTRY)) {
			childCategoryCode = AppConstant.COUNTRY_CHILD_3;
			childTitle = getString(R.string.country_sort_3_title); // 改变top的名字
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			childCategoryCode = AppConstant.MUSIC_CHILD_3;
			childTitle = getString(R.string.music_sort_3_title);
		}
		changePop();
		launchBlockChild();
	}

	/**
	 * Clears the badge like the others but opens SpecialListActivity, which receives only the main
	 * category, and childTitle is not changed here.
	 */
	public void dealSort4() {
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			childCategoryCode = AppConstant.STORY_CHILD_4;
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_COUNTRY)) {
			childCategoryCode = AppConstant.COUNTRY_CHILD_4;
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			childCategoryCode = AppConstant.MUSIC_CHILD_4;
		}
		changePop();
		launchSpecialList();
	}

	/**
	 * Opens StoreActivity with a title for the current category; for an unknown category the title
	 * extra is null. No badge is cleared, because the fifth image has none.
	 */
	public void dealSort5() {
		String title = null;
		if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY)) {
			title = getString(R.string.store_story_title);
		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_COUNTRY)) {
			title = getString(R.string.store_country_title);

		} else if (mainCategoryCode
				.equals(AppConstant.CATEGORY_MUSIC)) {
			title = getString(R.string.store_music_title);
		}

		Intent intent = new Intent(TabItemActivity.this, StoreActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("mainCategoryCode", mainCategoryCode);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * Paints the active sort tab with colorItem[1] and the other two with colorItem[0]. An unknown
	 * sortTypeCode leaves all three colours as they were.
	 */
	public void changeBgItem() {
		if (sortTypeCode.equals(AppConstant.PART_NEW)) {
			layout_new.setBackgroundColor(getResources().getColor(
					colorItem[1]));
			layout_popular.setBackgroundColor(getResources().getColor(
					colorItem[0]));
			layout_rank.setBackgroundColor(getResources().getColor(
					colorItem[0]));
		} else if (sortTypeCode.equals(AppConstant.PART_RANK)) {
			layout_new.setBackgroundColor(getResources().getColor(
					colorItem[0]));
			layout_popular.setBackgroundColor(getResources().getColor(
					colorItem[0]));
			layout_rank.setBackgroundColor(getResources().getColor(
					colorItem[1]));
		} else if (sortTypeCode.equals(AppConstant.PART_POPULAR)) {
			layout_new.setBackgroundColor(getResources().getColor(
					colorItem[0]));
			layout_popular.setBackgroundColor(getResources().getColor(
					colorItem[1]));
			layout_rank.setBackgroundColor(getResources().getColor(
					colorItem[0]));
		}
	}

	/**
	 * The three sort tabs follow one pattern: mark the sort active, recolour the tabs, then fetch
	 * page 1 if that counter is still 0, or otherwise reload the adapter from the list already
	 * held without any request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mode_1:
			dealSort1();
			break;
		case R.id.iv_mode_2:
			dealSort2();
			break;
		case R.id.iv_mode_3:
			dealSort3();
			break;

		case R.id.iv_mode_4:
			dealSort4();
			break;
		case R.id.iv_mode_5:
			dealSort5();
			break;
		case R.id.tab_new:
			sortTypeCode = AppConstant.PART_NEW;
			changeBgItem();
			// Counter goes to 1 before the request. If the first fetch fails, pageBack sets it
			// back to 0, so the next tap on this tab fetches again instead of showing an empty
			// cached list.
			if (pageCurrentNew == 0) {
				pageCurrentNew++;
				getMainPageInfo(mainCategoryCode, sortTypeCode,
						String.valueOf(pageCurrentNew));
			} else {
				setListDataToAdapterAndNotify(dataListNew);
			}
			break;
		case R.id.tab_popular:
			sortTypeCode = AppConstant.PART_POPULAR;
			changeBgItem();
			if (pageCurrentPopular == 0) {
				pageCurrentPopular++;
				getMainPageInfo(mainCategoryCode, sortTypeCode,
						String.valueOf(pageCurrentPopular));
			} else {
				setListDataToAdapterAndNotify(dataListPopular);
			}
			break;
		case R.id.tab_rank:
			sortTypeCode = AppConstant.PART_RANK;
			changeBgItem();
			if (pageCurrentRank == 0) {
				pageCurrentRank++;
				getMainPageInfo(mainCategoryCode, sortTypeCode,
						String.valueOf(pageCurrentRank));
			} else {
				setListDataToAdapterAndNotify(dataListRank);
			}
			break;
		}
	}

	/**
	 * Passes the category, child code and title chosen by dealSort1 to dealSort3 as string extras,
	 * with a slide-in transition.
	 */
	public void launchBlockChild() {
		Intent intent = new Intent(this, TabBlockActivity.class);
		intent.putExtra("mainCategoryCode", mainCategoryCode);
		intent.putExtra("childCategoryCode", childCategoryCode);
		intent.putExtra("childTitle", childTitle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void launchSpecialList() {
		Intent intent = new Intent(this, SpecialListActivity.class);
		intent.putExtra("mainCategoryCode", mainCategoryCode);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public ViewPager.OnPageChangeListener topPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Keeps the dots and the timer's index in step with a manual swipe, so the next timer tick
		// continues from the swiped page.
		@Override
		public void onPageSelected(int index) {
			setSelectAtIndex(index);
			currentLogoIndex = index;
		}
	};

	public boolean isLoadFinishNew() {
		return loadFinishNew;
	}

	/**
	 * Setting a flag to true makes the next pull on that sort skip the network.
	 */
	public void setLoadFinishNew(boolean loadFinishNew) {
		this.loadFinishNew = loadFinishNew;
	}

	public boolean isLoadFinishRank() {
		return loadFinishRank;
	}

	public void setLoadFinishRank(boolean loadFinishRank) {
		this.loadFinishRank = loadFinishRank;
	}

	public boolean isLoadFinishPopular() {
		return loadFinishPopular;
	}

	public void setLoadFinishPopular(boolean loadFinishPopular) {
		this.loadFinishPopular = loadFinishPopular;
	}

	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
	}

	// 获取主页的信息数据
	public void getMainPageInfo(String mainCategoryCode, String sortTypeCode,
			String pageNum, String lastDate) {

		// Sends the stored update time along with page number and page size, all as strings.
		// initData uses this variant when a time was stored.
		MainPageAudioInfoRequest request = new MainPageAudioInfoRequest(
				mainCategoryCode, sortTypeCode, pageNum, String.valueOf(pageSize), lastDate);
		dealDialogTask(request);

	}

	// 获取主页的信息数据
	public void getMainPageInfo(String mainCategoryCode, String sortTypeCode,
			String pageNum) {
		MainPageAudioInfoRequest request = new MainPageAudioInfoRequest(
				mainCategoryCode, sortTypeCode, pageNum, String.valueOf(pageSize));
		dealDialogTask(request);

	}

	/**
	 * Sort and page come from the request, not from the fields, so the callbacks update the sort
	 * that was asked for even if the user switched tabs before the reply. Page 1 shows the normal
	 * dialog; later pages run with the dialog hidden, leaving the pull indicator as the only
	 * progress cue. When that sort is finished, no task runs and NoDataTask only closes the
	 * indicator.
	 */
	public void dealDialogTask(MainPageAudioInfoRequest request) {
		// Final copies captured by the anonymous callbacks; the local sortTypeCode shadows the
		// field of the same name.
		final String pageNum = request.pageNum;
		final String sortTypeCode = request.sortTypeCode;
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {
			@Override
			protected void doNoResultReturned() {
				// No reply and error replies both undo the page increment, so the next pull
				// retries the same page.
				pageBack(sortTypeCode, pageNum);
				listView.onRefreshComplete();
			};

			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket result) {
				pageBack(sortTypeCode, pageNum);
				listView.onRefreshComplete();
			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket result) {
				// Correct reply without data marks that sort finished. The counter keeps the page
				// number that was already advanced.
				if (sortTypeCode
						.equals(AppConstant.PART_NEW)) {
					loadFinishNew = true;
				} else if (sortTypeCode
						.equals(AppConstant.PART_RANK)) {
					loadFinishRank = true;
				} else if (sortTypeCode
						.equals(AppConstant.PART_POPULAR)) {
					loadFinishPopular = true;
				}
				listView.onRefreshComplete();

			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket result) {

				// Fewer than pageSize items marks the last page: 10 items leave loading open,
				// while 7 close it. The counter is set to the requested page, the new items are
				// appended to that sort's list, and the adapter is reloaded with the whole list.
				MainPageAudioInfoResponse response = (MainPageAudioInfoResponse) result;

				// 加载值
				ArrayList<MusicModel> dataArrayList = response.getItemList();

				// 不足一页说明已加载完毕
				boolean loadFinish = false;
				if (dataArrayList.isEmpty() || dataArrayList.size() < pageSize) {
					loadFinish = true;
				}
				if (sortTypeCode.endsWith(AppConstant.PART_NEW)) {

					loadFinishNew = loadFinish;
					pageCurrentNew = Integer.parseInt(pageNum);
					dataListNew.addAll(dataArrayList);
					setListDataToAdapterAndNotify(dataListNew);

				} else if (sortTypeCode
						.endsWith(AppConstant.PART_RANK)) {
					pageCurrentRank = Integer.parseInt(pageNum);
					loadFinishRank = loadFinish;
					dataListRank.addAll(dataArrayList);
					setListDataToAdapterAndNotify(dataListRank);

				} else if (sortTypeCode
						.endsWith(AppConstant.PART_POPULAR)) {
					pageCurrentPopular = Integer.parseInt(pageNum);
					loadFinishPopular = loadFinish;
					dataListPopular.addAll(dataArrayList);
					setListDataToAdapterAndNotify(dataListPopular);
				}
				listView.onRefreshComplete();
				
				// 消息显示
				ArrayList<MessageNew> newList = response.getNewList();
				// Badges change only when the reply carries entries; otherwise the badges already
				// shown stay as they are.
				if (!newList.isEmpty() && newList.size() > 0) {
					getMessageNewData(newList);
				}
			}
		};
		
		if (pageNum.equals("1")) {
			dialogTask.setMode(DialogTask.DialogMode.NORMAL);
		}else {
			dialogTask.setMode(DialogTask.DialogMode.HIDDEN);
		}
		// 数据已加载完毕时不再请求
		if (sortTypeCode.equals(AppConstant.PART_NEW)
				&& (!loadFinishNew)) {
			dialogTask.execute(request);
		} else if (sortTypeCode.equals(AppConstant.PART_RANK)
				&& (!loadFinishRank)) {
			dialogTask.execute(request);
		} else if (sortTypeCode.equals(AppConstant.PART_POPULAR)
				&& (!loadFinishPopular)) {
			dialogTask.execute(request);
		} else {
			NoDataTask noDataTask = new NoDataTask();
			noDataTask.execute();
		}
	}

	// 请求失败时页码退回，下次上拉重新请求这一页
	private void pageBack(String sortTypeCode, String pageNum) {
		// A failed request for page 3 sets the counter to 2, so the next pull asks for page 3
		// again. A failed page 1 gives 0, which onClick treats as never loaded.
		int page = Integer.parseInt(pageNum) - 1;
		if (sortTypeCode.equals(AppConstant.PART_NEW)) {
			pageCurrentNew = page;
		} else if (sortTypeCode.equals(AppConstant.PART_RANK)) {
			pageCurrentRank = page;
		} else if (sortTypeCode.equals(AppConstant.PART_POPULAR)) {
			pageCurrentPopular = page;
		}
	}

	/**
	 * For pulls that make no request, this spends 500 ms on a background thread, then closes the
	 * pull indicator on the main thread. An interrupt only cuts the pause short.
	 */
	private class NoDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Ignore
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * No copy is made here; the adapter receives the same list object that later pages append to.
	 */
	private void setListDataToAdapterAndNotify(List<MusicModel> list) {
		allAdapter.reload(list);
	}

	/**
	 * Requests page 1, sending the stored update time for this main category when
	 * StringUtil.isNull accepts it, then sets that sort's counter to 1. The current time is stored
	 * as the new update time as soon as the request is started, whether or not it later succeeds.
	 */
	public void initData(String mainCategoryCode, String sortTypeCode) {
		
		String lastDate = getRecordUpdateTime();
		if(!StringUtil.isNull(lastDate)){
			getMainPageInfo(mainCategoryCode, sortTypeCode, "1", lastDate);
		}else {
			getMainPageInfo(mainCategoryCode, sortTypeCode, "1");
		}
			

		if (sortTypeCode.equals(AppConstant.PART_NEW)) {
			pageCurrentNew = 1;
		} else if (sortTypeCode.equals(AppConstant.PART_RANK)) {
			pageCurrentRank = 1;
		} else if (sortTypeCode.equals(AppConstant.PART_POPULAR)) {
			pageCurrentPopular = 1;
		}

		recordUpdateTime();
		
	}
 
	/**
	 * Advert request runs with the dialog hidden. Only a correct reply with data replaces the
	 * placeholder page; error and empty replies keep it.
	 */
	public void getAdvertData() {

		SpecialRreshRequest request = new SpecialRreshRequest(mainCategoryCode);

		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.HIDDEN) {

			@Override
			public void doStuffWithErrorResultHasData(
					BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(
					BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(
					BaseResponsePacket result) {
				SpecialRreshResponse response = (SpecialRreshResponse) result;

				ArrayList<AdvertModel> list = response.getDataList();
				// 初始化
				initAdvertPagesHasData(list);

			}

		};

		dialogTask.execute(request);
	}

	/**
	 * Stores the current time, formatted to seconds by TimeFormatUtil, in the SettXmlUtil entry
	 * for the main category. An unknown category writes nothing.
	 */
	public void recordUpdateTime() {
		String time = TimeFormatUtil.formatToSecondsByCurrent();
		
		if(mainCategoryCode.equals(AppConstant.CATEGORY_STORY)){
			SettXmlUtil.setStoryUpdate(getApplication(), time);
		}else if(mainCategoryCode.equals(AppConstant.CATEGORY_COUNTRY)){
			SettXmlUtil.setCountryUpdate(getApplication(), time);
		}else if(mainCategoryCode.equals(AppConstant.CATEGORY_MUSIC)){
			SettXmlUtil.setMusicUpdate(getApplication(), time);
		}
	}
	
	/**
	 * Returns null for an unknown category, and initData then sends the request without a date.
	 */
	public String getRecordUpdateTime(){
		String time = null;
		if(mainCategoryCode.equals(AppConstant.CATEGORY_STORY)){
			time = SettXmlUtil.getStoryUpdate(getApplication());
		}else if(mainCategoryCode.equals(AppConstant.CATEGORY_COUNTRY)){
			time = SettXmlUtil.getCountryUpdate(getApplication());
		}else if(mainCategoryCode.equals(AppConstant.CATEGORY_MUSIC)){
			time = SettXmlUtil.getMusicUpdate(getApplication());
		}
		
		return time;
	}

	/**
	 * Keeps the latest badge list from a reply and repaints the badges from it.
	 */
	public void getMessageNewData(ArrayList<MessageNew> list) {
		if (messageList == null) {
			messageList = new ArrayList<MessageNew>();
		}

		messageList = list;
		updateUiPop();
	}

	/**
	 * Counts from 1 to 99 show the number on the small background, counts above 99 show the wider
	 * background with no text, and 0 or less hides the badge. So 22 shows "22" and 144 shows an
	 * empty wide badge. Entries missing either field are skipped, and a present count must be a
	 * decimal integer or parseInt throws.
	 */
	public void updateUiPop() {
		if (!messageList.isEmpty()) {
			for (int i = 0; i < messageList.size(); i++) {
				String childId = messageList.get(i).getChildCategoryCode();
				String count = messageList.get(i).getCount();
				if(!StringUtil.isNull(count) && !StringUtil.isNull(childId)){
					int number = Integer.parseInt(count);
					TextView textView = messageArray.get(childId);
					if (number > 0 && number <= 99) {
						textView.setVisibility(View.VISIBLE);
						textView.setBackgroundResource(R.drawable.pop_message_bg);
						textView.setText(count);
					} else if (number > 99) {
						textView.setVisibility(View.VISIBLE);
						textView.setBackgroundResource(R.drawable.pop_message_more_bg);
						textView.setText("");
					} else {
						// 不大于0
						textView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

	}

	/**
	 * Hides the badge of the child just opened and resets its text to "0". Requires
	 * childCategoryCode to be a key in messageArray.
	 */
	public void changePop() {
		TextView textView = messageArray.get(childCategoryCode);
		textView.setVisibility(View.INVISIBLE);
		textView.setText("0");
	}

	public void initFirstPlayQueue() {
		InitQueueAsyncTask asyncTask = new InitQueueAsyncTask();
		asyncTask.execute();
	}

	/**
	 * Reads every recent-play row off the main thread and copies each RecentModel into a
	 * MusicModel list. On the main thread, if rows exist and the application's music list is still
	 * empty, they go to addMusicAllList with 0 and a MUSIC_INITDATE broadcast is sent, so a queue
	 * already filled elsewhere is left untouched.
	 */
	public class InitQueueAsyncTask extends AsyncTask<Void, Exception, ArrayList<MusicModel>> {
		@Override
		protected ArrayList<MusicModel> doInBackground(Void... params) {
            ArrayList<RecentModel> data =  RecentDB.getInstance(getBaseContext()).queryAll();
            ArrayList<MusicModel> resultData = new ArrayList<MusicModel>();
			if (data != null && !data.isEmpty() && data.size() > 0) {

				for (MusicModel musicModel : data) {
					resultData.add(musicModel);
				}
				return resultData;
			}
			
			// Returns an empty list rather than null when there are no rows, so onPostExecute can
			// call isEmpty directly.
			return resultData;
		}

		@Override
		protected void onPostExecute(ArrayList<MusicModel> result) {
			super.onPostExecute(result);
			if (!result.isEmpty() && ((SettApplication) getApplication()).getListMusic().isEmpty()) {
				((SettApplication) getApplication()).addMusicAllList(result, 0);
				Intent intent = new Intent();
				intent.setAction("com.sett.action.MUSIC_INITDATE");
				sendBroadcast(intent);
			}
		}
	}

	// 测试消息提醒
	public void testPop() {
		// Sample counts 0, 22 and 144 drive updateUiPop through its hidden, numeric and over-99
		// badge states.
		ArrayList<MessageNew> list = new ArrayList<MessageNew>();
		list.add(new MessageNew("5", "0")); 	// 消息0
		list.add(new MessageNew("6", "22"));	// 消息22
		list.add(new MessageNew("7", "144"));	// 消息超过99
		getMessageNewData(list);

	}
}
