/*
 * Drives the search tab through its screens under Robolectric, against the SettServer that
 * SettHost.server() resets before each test. A tap that starts a screen only records an intent, so
 * open() builds that screen and lets it settle. search() chains typing, the search tap and open()
 * into one step. shown() then reads the audio names from the result list's adapter. The tests
 * cover the hot words, the empty-box toast, the history's order and its cap of five, and the shake
 * that pages the hot words.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.SearchActivity;
import com.mitaro.sett.activity.SearchResultActivity;
import com.mitaro.sett.activity.TabSearchActivity;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** J8: the search tab's hot words, the search history and the results, against SettServer. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one starts with no app singletons left, an emptied card
		// directory and the server set as the HTTP proxy.
		SettHost.server();
	}

	@Test
	public void hotWordsSearchesAndHistory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// Tab index 3 is the search tab; once settled, its activity is looked up under the id "3".
		host.getTabWidget().getChildTabViewAt(3).performClick();
		SettHost.settle();
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.getLocalActivityManager());
		TabSearchActivity tab = (TabSearchActivity) tabs.get("3");
		List<String> words = SettHost.texts(tab.findViewById(R.id.keywordsFlow));
		// The cloud shows one page of ten hot words, in the order the server sends them.
		assertEquals(10, words.size());
		assertEquals("睡前", words.get(0));

		// 搜索框为空时点搜索图标只提示
		tab.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入搜索内容后在进行搜索", ShadowToast.getTextOfLatestToast());
		// Null proves that the empty box started no screen, on top of showing the toast.
		assertNull(shadowOf(tab).getNextStartedActivity());
		// 框里有字时显示删除图标，点它清空
		EditText box = (EditText) tab.findViewById(R.id.editText_content);
		box.setText("星");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_delete).getVisibility());
		tab.findViewById(R.id.iv_delete).performClick();
		assertEquals("", box.getText().toString());

		// Tapping the box on the tab starts the separate search page rather than searching in
		// place.
		tab.findViewById(R.id.editText_content).performClick();
		SearchActivity search = (SearchActivity) open(tab);
		search.findViewById(R.id.search_button).performClick();
		assertEquals("请输入搜索内容后在进行搜索", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		SearchResultActivity result = search(search, "星星");
		assertEquals(Arrays.asList("星星的故事", "小星星"), shown(result));

		// 下次进入搜索页：记录里有“星星”，点一下填进搜索框
		tab.findViewById(R.id.editText_content).performClick();
		// A fresh search page is built here, because the history list is shown when the page
		// starts.
		search = (SearchActivity) open(tab);
		ListView history = (ListView) search.findViewById(R.id.search_list);
		assertEquals(Arrays.asList("星星"), SettHost.texts(history));
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("星星", ((EditText) search.findViewById(R.id.editText_content)).getText().toString());

		result = search(search, "恐龙");
		// With no hits the no-data layout shows, and shown() returns an empty list because the
		// list layout is not visible.
		assertEquals(View.VISIBLE, result.findViewById(R.id.layout_nodata).getVisibility());
		assertEquals(new ArrayList<String>(), shown(result));
		// 关键字里的 + 和 = 原样送到后台
		assertEquals(Arrays.asList("1+1=2 加法歌"), shown(search(search, "1+1=2")));

		// 点热门标签，列出该标签的音频
		ViewGroup cloud = (ViewGroup) tab.findViewById(R.id.keywordsFlow);
		// words was collected from this cloud's children in order, so its index picks the view of
		// the tag.
		cloud.getChildAt(words.indexOf("唐诗")).performClick();
		// A tag tap starts the result page straight from the tab, with no search page in between.
		result = (SearchResultActivity) open(tab);
		assertEquals(Arrays.asList("静夜思", "春晓", "咏鹅", "登鹳雀楼"), shown(result));
	}

	@Test
	public void historyKeepsTheFiveLatestAndMovesARepeatToTheEnd() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SettHost.settle();
		// Trace: 二 and 一 give [二,一]; the repeated 二 moves to the end, giving [一,二]; 三, 四 and 五
		// fill all five places; 六 then drops the oldest, 一.
		for (String word : new String[] { "二", "一", "二", "三", "四", "五", "六" }) {
			search(controller.get(), word);
			// Pause and resume stand for leaving to the result page and coming back to this same
			// search page.
			controller.pause().resume();
			SettHost.settle();
		}
		assertEquals(Arrays.asList("二", "三", "四", "五", "六"),
				SettHost.texts(controller.get().findViewById(R.id.search_list)));
	}

	@Test
	public void shakingBringsTheNextTenHotWordsAndAShortPageStartsAgain() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the page is built, so the page finds it when it
		// registers its listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<TabSearchActivity> page = Robolectric.buildActivity(TabSearchActivity.class).setup();
		TabSearchActivity tab = page.get();
		SettHost.settle();
		View cloud = tab.findViewById(R.id.keywordsFlow);
		assertEquals("睡前", SettHost.texts(cloud).get(0));
		shake(sensors);
		assertEquals("成语", SettHost.texts(cloud).get(0));
		shake(sensors);
		// The third page is short, four words, so the cloud holds only those, and the next shake
		// wraps back to the first page.
		assertEquals(Arrays.asList("钢琴", "字母", "王之涣", "孔子"), SettHost.texts(cloud));
		shake(sensors);
		assertEquals("睡前", SettHost.texts(cloud).get(0));
		// 页面销毁后不再监听传感器
		page.pause().stop().destroy();
		// An empty listener list shows that destroying the page unregistered it.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	/** Types a word into the search page, taps search and opens the result. */
	private static SearchResultActivity search(SearchActivity search, String word) {
		((EditText) search.findViewById(R.id.editText_content)).setText(word);
		search.findViewById(R.id.search_button).performClick();
		// open() builds the result page from the recorded intent and settles it, so its list is
		// loaded when this returns.
		return (SearchResultActivity) open(search);
	}

	/** The audio names the result page shows in its list (none when the list is hidden). */
	private static List<String> shown(SearchResultActivity result) {
		List<String> names = new ArrayList<String>();
		// Only the list layout's visibility tells hits apart from the no-data case, so the adapter
		// is read only when it shows.
		if (result.findViewById(R.id.layout_hasdata).getVisibility() == View.VISIBLE) {
			ListAdapter adapter = ((PullToRefreshListView) result.findViewById(R.id.listview_result))
					.getRefreshableView().getAdapter();
			// The inner ListView can wrap the adapter in a HeaderViewListAdapter when headers or
			// footers are added, and the app's MusicNewAdapter sits inside it.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			for (MusicModel audio : ((MusicNewAdapter) adapter).getDataList()) {
				names.add(audio.getAudioName());
			}
		}
		return names;
	}

	/** A quick jolt of the phone, two seconds after the last one (the listener reads the wall clock). */
	private static void shake(SensorManager sensors) throws InterruptedException {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Real sleeps are needed because the listener compares wall-clock times, which the
		// looper's fake clock does not move.
		Thread.sleep(2100);
		// A resting reading of gravity alone comes first, then 100 ms later a jump of 300 on both
		// x and y, which is the jolt.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, 9.8f }).build());
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { 300, 300, 9.8f }).build());
		// Settling lets the next hot-word page load and fill the cloud before the caller reads it.
		SettHost.settle();
	}

	/** Builds the activity that from last started, as the phone would. */
	private static Activity open(Activity from) {
		// getNextStartedActivity() removes the intent it returns, so each started screen is opened
		// once; with nothing started, start() fails on the null intent.
		return SettHost.<Activity>start(shadowOf(from).getNextStartedActivity()).get();
	}
}
