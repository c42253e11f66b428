/*
 * Hosts four tab activities and a side panel that is revealed by sliding the tab content left, and
 * links player broadcasts, location and app-wide state to the screen. onCreate builds the views
 * and starts location updates; onResume resets the slide and registers both receivers, and onPause
 * unregisters them, so each resume/pause pair creates and drops a fresh receiver. Touches pass
 * through dispatchTouchEvent to a gesture detector whose onDown and onFling either close the panel
 * or switch tabs. The panel is animated by an AsyncTask that steps the content's left margin
 * between 0 and -(width - 250), and sliderShow records which end it reached.
 */
package com.mitaro.sett.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mitaro.sett.R;
import com.mitaro.sett.async.RefreshTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.LocationMsg;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.receiver.InitDataRecevier;
import com.mitaro.sett.receiver.PlayerReceiver;
import com.mitaro.sett.service.PlayerService;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.widget.CustomViewPager;
import com.mitaro.sett.widget.PlayerView;
import com.mitaro.sett.widget.SliderBarView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener,
		GestureDetector.OnGestureListener, PlayerReceiver.PlayerReceiverCallBack, InitDataRecevier.InitDataCallBack {

	/**
	 * Tags are numeric strings because onTabChanged parses them with Integer.valueOf into the tab
	 * index, so each tag must equal its tab's position; a non-numeric tag would throw
	 * NumberFormatException.
	 */
	private String TAB_STORY = "0";
	private String TAB_COUNTRY = "1";
	private String TAB_MUSIC = "2";
	private String TAB_SEARCH = "3";

	/**
	 * Index that onFling moves to; kept in step with the real tab by onTabChanged.
	 */
	private int currentTabID = 0;

	/**
	 * Minimum horizontal travel in pixels between the down and up points for a fling to switch
	 * tabs.
	 */
	private static final int FLING_DISTANCE = 120;

	/**
	 * Pixels the content margin moves per animation step (one step every 30 ms); the sign passed
	 * to the task picks the direction.
	 */
	private static final int speed = 50;

	/**
	 * Pixels of content left visible when the panel is open; the panel's width is the display
	 * width minus this.
	 */
	private static final int menuPadding = 250;

	/**
	 * True only once an open animation has finished; cleared when a close animation finishes and
	 * in onPause.
	 */
	private boolean sliderShow = false;

	private int currentMarLeft = 0;

	private int disPlayWidth;

	/**
	 * Its leftMargin is the slide position, shared by the animation task, dispatchTouchEvent and
	 * initSlide.
	 */
	private LinearLayout.LayoutParams contentLayoutParams;

	private LinearLayout.LayoutParams sliderBarLayoutParams;

	private CustomTabHost mTabHost;

	private TabWidget tabWidget;

	private GestureDetector gestureDetector;

	private LinearLayout contentLinearLayout;

	private SliderBarView sliderBarLinearLayout;
	/**
	 * Only the AMapLocation overload of onLocationChanged acts; the other callbacks are empty.
	 */
	public AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if(location!=null){
				Double geoLat =0.0;
				Double geoLng = 0.0;
				String cityCode ="";
				String desc ="";
				geoLat =	location.getLatitude();
				geoLng = location.getLongitude();
				Bundle locBundle = location.getExtras();
				if(locBundle!=null){
					// City code and description come from the fix's extras; when there are no
					// extras both stay as empty strings.
					cityCode = locBundle.getString("citycode");
					desc = locBundle.getString("desc");
				}
				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();
				String locationInfo ="\n精    度    :"+location.getAccuracy() +"米"
						+"\n定位方式:"+location.getProvider()+"\n城市编码:"+cityCode+"\n位置描述:"+desc+
						"\n省:"+province+"\n市:"+city+"\n区(县):"+district+"\n区域编码:"+desc;
				locationInfo ="定位成功:("+geoLng+","+geoLat+")"+locationInfo;
				LogUtil.i("MainActivity", locationInfo);
				// The fix is stored in the application singleton and updates are stopped at once,
				// so only the first non-null fix is kept.
				LocationMsg locationMsg = new LocationMsg(geoLat, geoLng, province, city, district, desc);
				SettApplication.getInstance().addLocationMsg(locationMsg);
				stopUpdataLocation();
			}
		}
	};
	private PlayerView playerView;
	private PlayerReceiver playerReceiver;
	private InitDataRecevier initRecevier;
	private LocationManagerProxy mAMapLocManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, which looks up its views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		ItemFunctionUtil.addActivitToStack(this);
		initView();
		UmengUpdateAgent.update(this);
		resetPlayMark();
		initLocation();
		ItemFunctionUtil.dealSystemLogin(MainActivity.this);
		MobclickAgent.updateOnlineConfig(this);
	}

	private void registerReceiver() {
		// A new receiver is created on every resume and unregistered in onPause, so registrations
		// never pile up.
		playerReceiver = new PlayerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sett.action.UPDATE_ACTION");
		filter.addAction("com.sett.action.MUSIC_CURRENT");
		filter.addAction("com.sett.action.MUSIC_DURATION");
		filter.addAction("com.sett.action.CTL_ACTION");
		filter.addAction("com.sett.action.MUSIC_CURRENT_ERROR");
		filter.addAction("com.sett.action.load");
		filter.addAction("com.nopermission.current.action");
		// The two-argument call resolves to Context.registerReceiver, not to this no-argument
		// method.
		registerReceiver(playerReceiver, filter);
	}

	public void registerInitReceiver() {
		initRecevier = new InitDataRecevier();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sett.action.MUSIC_INITDATE");
		registerReceiver(initRecevier, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Snaps the content back to margin 0; onPause already cleared sliderShow, so flag and
		// layout agree again.
		initSlide();
		registerReceiver();
		registerInitReceiver();
		// Refreshes the player UI only if initView has already found the player view.
		if (playerView != null) {
			playerView.onResumePlayerUI();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The flag is cleared without animating; initSlide in onResume moves the margin to match.
		sliderShow = false;
		unregisterReceiver();
		unregisterInitReceiver();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the player service is stopped and the Wi-Fi prompt and selection indexes are
		// reset; stopping location again is harmless once it has already been stopped.
		stopPlayerService();
		// 重置WIFI提醒,是否仍然播放在线音乐
		resetWifiRemaind();
		// 重置选择的播放音乐和播放位置
		resetTimerIndex();
		stopUpdataLocation();
	}

	private void unregisterReceiver() {
		// Skips unregistering when no receiver has been created yet.
		if (!ObjectHelp.isObjectNull(playerReceiver)) {
			this.unregisterReceiver(playerReceiver);
		}
	}

	private void unregisterInitReceiver() {
		if (!ObjectHelp.isObjectNull(initRecevier)) {
			this.unregisterReceiver(initRecevier);
		}
	}

	public void clearApplicationMusic() {
		((SettApplication) getApplication()).clearMusicList();
	}

	/**
	 * 重置wifi提示,默认为true
	 */
	public void resetWifiRemaind() {
		SettXmlUtil.setWifiRemaind(getApplicationContext(), true);
	}

	public void resetTimerIndex() {
		// -1 marks that no music and no timer entry is selected.
		SettApplication.getInstance().setMusicIndex(-1);
		SettApplication.getInstance().setTimeIndex(-1);
	}

	/**
	 * 重置播放值
	 */
	public void resetPlayMark() {
		SettApplication.getInstance().setPlayMark(false);
	}

	/**
	 * 初始化显示
	 */
	public void initView() {
		// Screen width in pixels; sets the content and panel widths below.
		disPlayWidth = getWindowManager().getDefaultDisplay().getWidth();
		playerView = (PlayerView) this.findViewById(R.id.main_player);
		playerView.setOnSetingClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The player's settings button toggles the panel using the current sliderShow
				// value.
				if (sliderShow) {
					disappearSlide();
				} else {
					showSlide();
				}
			}
		});
		mTabHost = (CustomTabHost) findViewById(android.R.id.tabhost);

		tabWidget = (TabWidget) findViewById(android.R.id.tabs);

		mTabHost.setOnTabChangedListener(this);

		// The activity itself is the gesture listener, so onDown and onFling below handle the
		// detected gestures.
		gestureDetector = new GestureDetector(this);
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		mTabHost.setup();

		TabHost.TabSpec spec1 = mTabHost.newTabSpec(TAB_STORY).setIndicator(
				createTextTabView(getApplicationContext(),
						getString(R.string.tab_story_title))).setContent(
				new Intent(this, TabStoryActivity.class));
		// Tabs are added in tag order, so tag "0" is index 0 through tag "3" at index 3.
		mTabHost.addTab(spec1);

		TabHost.TabSpec spec2 = mTabHost.newTabSpec(TAB_COUNTRY).setIndicator(
				createTextTabView(getApplicationContext(),
						getString(R.string.tab_country_title))).setContent(
				new Intent(this, TabCountryActivity.class));
		mTabHost.addTab(spec2);

		TabHost.TabSpec spec3 = mTabHost
				.newTabSpec(TAB_MUSIC)
				.setIndicator(
						createTextTabView(getApplicationContext(),
								getString(R.string.tab_music_title)))
				.setContent(new Intent(this, TabMusicActivity.class));
		mTabHost.addTab(spec3);

		TabHost.TabSpec spec4 = mTabHost.newTabSpec(TAB_SEARCH).setIndicator(
				createIconTabView(getApplicationContext())).setContent(
				new Intent(this, TabSearchActivity.class));
		mTabHost.addTab(spec4);

		mTabHost.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(0);

		contentLinearLayout = (LinearLayout) this.findViewById(R.id.tab_content);
		sliderBarLinearLayout = (SliderBarView) this.findViewById(R.id.tab_sliderbar);
		contentLayoutParams = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
		sliderBarLayoutParams = (LinearLayout.LayoutParams) sliderBarLinearLayout.getLayoutParams();
		// With width W = 1080, the content is 1080 wide and the panel 830; an open margin of -830
		// leaves 250 px of content at the left and the panel filling the rest.
		contentLayoutParams.width = disPlayWidth;
		sliderBarLayoutParams.width = disPlayWidth - menuPadding;
	}

	private View createTextTabView(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_indicator_textview, null);
		TextView textview = (TextView) view.findViewById(R.id.tab_widget_content);
		textview.setTextColor(getResources().getColor(R.color.white));
		// Text size 20 in scaled pixels, the unit setTextSize uses by default.
		textview.setTextSize(20);
		textview.setText(msg);
		return view;
	}

	private View createIconTabView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.tab_indicator_iconview, null);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Parses the tag back to an index; this works only because tags equal positions.
		int tabID = Integer.valueOf(tabId);
		currentTabID = tabID;
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			if (i == tabID) {
				tabWidget.getChildAt(i);
			} else {
				tabWidget.getChildAt(i);
			}
		}
		// Stores the entered tab's index in the application singleton.
		SettApplication.getInstance().setEnterBlock(tabID);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean superRet = false;
		// While the panel is open, only touches left of the content's right edge reach the gesture
		// detector; touches on the panel go straight to its views.
		if (sliderShow) {
			float eventX = event.getX();
			// Right edge of the visible content: with W = 1080 and an open margin of -830 this is
			// 250, so x < 250 counts as the content strip.
			float tabWidth = contentLayoutParams.leftMargin + contentLinearLayout.getWidth();
			float sliderWidth = sliderBarLayoutParams.leftMargin;
			if(eventX<tabWidth){
				// 将touch的事件交给gestureDetector处理，已处理的事件取消
				
				if (gestureDetector.onTouchEvent(event))
					event.setAction(MotionEvent.ACTION_CANCEL);
				superRet = super.dispatchTouchEvent(event);
			}else{
				superRet = super.dispatchTouchEvent(event);
			}
			
		} else {
			// 将touch的事件交给gestureDetector处理，已处理的事件取消
			
			if (gestureDetector.onTouchEvent(event))
				event.setAction(MotionEvent.ACTION_CANCEL);
			// If the detector takes the gesture, the event is turned into ACTION_CANCEL so child
			// views drop the touch they were tracking.
			superRet = super.dispatchTouchEvent(event);
		}

		return superRet;
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// A back press opens a confirm dialog and returns false without calling super, so the
		// default finish on back never runs; other keys pass through.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要退出吗?")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									// Confirming exits the whole app through ItemFunctionUtil
									// rather than finishing only this activity.
									ItemFunctionUtil.exitApp();
									dialog.dismiss();
									
								}
							}).setNegativeButton("取消", null).create().show();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return false;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch on the content strip while the panel is open starts closing it and consumes the
		// gesture.
		if (sliderShow) {
			disappearSlide();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling while the panel is open only closes it.
		if (sliderShow) {
			disappearSlide();
			return true;
		} else {
			// If the current tab's page holds a pager the user is swiping, the fling is left to
			// the pager so it doesn't also switch tabs.
			CustomViewPager customViewPager = (CustomViewPager)mTabHost.getCurrentView().findViewById(R.id.viewpager_tab_top);
			if(!ObjectHelp.isObjectNull(customViewPager)){
				if(customViewPager.isViewPagerTouch()){
					// 当滑动viewreger时,不处理
					return false;
				}
			}
			
			float x = Math.abs(e1.getX() - e2.getX());
			float y = Math.abs(e1.getY() - e2.getY());
			// Only flings that are mostly horizontal switch tabs. Dragging right by at least 120
			// px (e1.x - e2.x <= -120) goes to the previous tab unless on the first. Dragging left
			// goes to the next tab unless on the last: down at 500 and up at 300 gives a
			// difference of 200, which is at least 120, so the next tab.
			if (x >= y) {
				// 左右滑动首页tab
				if ((e1.getX() - e2.getX()) <= -FLING_DISTANCE) {
					if (!sliderShow) {
						if (currentTabID >= 1) {
							currentTabID = mTabHost.getCurrentTab() - 1;
							currentMarLeft = contentLayoutParams.leftMargin;
							
						}
					} else {
						disappearSlide();
					}
				} else if ((e1.getX() - e2.getX()) >= FLING_DISTANCE) {
					if(!sliderShow){
						if (currentTabID < mTabHost.getTabCount() - 1) {
							if (!sliderShow) {
								currentTabID = mTabHost.getCurrentTab() + 1;
								currentMarLeft = contentLayoutParams.leftMargin;
							}
						}
					}
				}
				// Calling setCurrentTab fires onTabChanged, which sets currentTabID and the
				// application's block index again.
				mTabHost.setCurrentTab(currentTabID);
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 初始滑动窗口
	 */
	public void initSlide() {
		// Resets the margin without animating and leaves sliderShow untouched.
		contentLayoutParams.leftMargin = 0;
		contentLinearLayout.setLayoutParams(contentLayoutParams);
	}

	/**
	 * 显示右边控制窗口
	 */
	public void showSlide() {
		// A negative step opens the panel; the panel's download count is refreshed as it opens.
		new ShowRightMenuAsyncTask().execute(-speed);
		sliderBarLinearLayout.refreshDownloadNumber();
	}

	/**
	 * 消失右边控制窗口
	 */
	public void disappearSlide() {
		// A positive step moves the margin back toward 0, closing the panel.
		new ShowRightMenuAsyncTask().execute(speed);
	}

	/**
	 * Runs the slide animation: each step is published to the UI thread, and the exact end
	 * position is applied in onPostExecute.
	 */
	class ShowRightMenuAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			// Starts from the current margin, so an animation begun midway continues from where
			// the content sits.
			int leftValue = contentLayoutParams.leftMargin;
			while (true) {
				leftValue = leftValue + params[0];
				// Stops before publishing once the next value reaches or passes the end. Opening
				// with W = 1080 publishes -50 through -800 (16 steps); the next value, -850, is at
				// or past -830, so the loop exits.
				if (((params[0] > 0) && (leftValue >= 0))
						|| ((params[0] < 0) && (leftValue <= (-contentLayoutParams.width + menuPadding)))) {
					break;
				}
				publishProgress(leftValue);
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 停在限定的位置，不越过
			if (params[0] > 0) {
				sliderShow = false;
				leftValue = 0;
			} else {
				sliderShow = true;
				leftValue = -contentLayoutParams.width + menuPadding;
			}
			return leftValue;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			contentLayoutParams.leftMargin = values[0];
			contentLinearLayout.setLayoutParams(contentLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			contentLayoutParams.leftMargin = result;
			contentLinearLayout.setLayoutParams(contentLayoutParams);
		}

	}
	public void stopPlayerService() {
		Intent service = new Intent(this, PlayerService.class);
		stopService(service);
	}


	@Override
	public void callBack(Intent intent) {
		// PlayerReceiver hands each player broadcast here; RefreshTask updates the player view
		// from the intent.
		new RefreshTask(playerView,this).execute(intent);
	}
	public void initTitle() {
		SettApplication app = (SettApplication) this.getApplication();
		int index = app.getListIndex();
		ArrayList<MusicModel> list = app.getListMusic();
		// Sets the title only when the list has entries and the stored index is below its size.
		if (list != null && list.size() > 0) {
			if ((index < list.size()) && playerView != null) {
				MusicModel music = list.get(index);
				String title = music.getAudioName();
				playerView.setTitle(title);
			}
		}
	}

	@Override
	public void callBackInit(Intent intent) {
		// On the init-data broadcast, the player resets to a stopped state at position 0 with the
		// current track's title.
		if (intent.getAction().equals("com.sett.action.MUSIC_INITDATE")) {
			initTitle();
			playerView.setPlaying(false);
			playerView.setCurrentValue(0);
			playerView.setAllValue(0);
			playerView.refreshDoc(0, 0);
			SettApplication.getInstance().setPlayMark(false);
		}
	}
	/**
	 * 初始化高德定位SDK
	 */
	public void initLocation(){
		// Location updates run from onCreate until the first fix or onDestroy.
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数是时间间隔(毫秒)，第三个参数距离间隔单位是米，第四个参数是定位监听者
		mAMapLocManager.requestLocationUpdates("lbs", 3000, 10, locationListener);
	}
	
	/**
	 * 停止高德定位
	 */
	public void stopUpdataLocation(){
		if(mAMapLocManager!=null){
			mAMapLocManager.removeUpdates(locationListener);
			mAMapLocManager.destory();
		}
		// Nulling the manager means a second call does nothing, so onDestroy can call this after
		// the listener already has.
		mAMapLocManager=null;
	}


}
