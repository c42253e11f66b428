/*
 * Checks the content screens against the SettServer: banners on the tab pages, special lists and
 * details, device details and orders, age groups with paging, reading an audio's text online and
 * offline, and rating. A tab page is reached by switching MainActivity's TabHost and taking the
 * built tab activity from HostShadows' LocalActivityManagerShadow. Other screens are built by
 * open(), either from the intent the previous screen recorded or from a hand-made intent with the
 * extras the app would pass. Views are clicked directly, and SettHost.settle() runs before results
 * are read from views, from WebView data or from the latest toast.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.activity.AgeDeailActivity;
import com.mitaro.sett.activity.DeviceDetailActivity;
import com.mitaro.sett.activity.DeviceOrderActivity;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.ReadActivity;
import com.mitaro.sett.activity.SpecialDetailActivity;
import com.mitaro.sett.activity.SpecialListActivity;
import com.mitaro.sett.activity.TabBlockActivity;
import com.mitaro.sett.activity.TabItemActivity;
import com.mitaro.sett.model.AgeAudio;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.widget.RankDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 (banners, specials), J23 (devices and orders), J4 (age groups), J20 (reading), J22 (rating), against SettServer. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	/**
	 * SettHost.server() runs before each test. These tests hold no reference to the server and
	 * check it only through what the screens show.
	 */
	@Before
	public void setUp() {
		SettHost.server();
	}

	@Test
	public void bannerOpensItsSpecialWithAudiosAndDevices() {
		// 轮播的页在两条广告间交替：一条打开专题，一条（没有专题）打开网页并补上 http://
		MainActivity main = main();
		TabItemActivity story = tab(main, 0);
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewpager_tab_top);
		Intent special = null;
		Intent web = null;
		// getChildCount counts only the pages the ViewPager has built, so the loop sees both
		// banner pages only if both are built.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.iv_top).performClick();
			SettHost.settle();
			Intent started = shadowOf(story).getNextStartedActivity();
			// A web banner starts ACTION_VIEW. Any other started intent is taken as the special.
			if (Intent.ACTION_VIEW.equals(started.getAction())) {
				web = started;
			} else {
				special = started;
			}
		}
		assertEquals("http://www.example.com/story", web.getDataString());
		assertEquals(SpecialDetailActivity.class.getName(), special.getComponent().getClassName());

		// Built from the intent recorded above, so it does not take another started intent from
		// story.
		SpecialDetailActivity detail = open(story, special, SpecialDetailActivity.class);
		List<String> texts = SettHost.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("格林童话里的公主", "白雪公主", "小红帽",
				"神耳故事机", "￥199", "神耳点读笔", "￥268")));
		// loaded() returns the HTML of the last loadDataWithBaseURL call.
		assertTrue(loaded((WebView) detail.findViewById(R.id.webView_detail)).contains("白雪公主和小红帽"));

		// 音乐页广告的网址是 https 的：原样打开
		TabItemActivity music = tab(main, 2);
		pager = (ViewPager) music.findViewById(R.id.viewpager_tab_top);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.iv_top).performClick();
			// Each click's started intent is read before the next click.
			opened.add(shadowOf(music).getNextStartedActivity().getDataString());
		}
		assertTrue(opened.toString(), opened.contains("https://music.example.org/play"));
	}

	/**
	 * With the story update time set first, the specials badge reads "1" and both listed specials
	 * show the new mark. Opening the first special hides its mark at once and on a later visit to
	 * the list, while the second stays marked.
	 */
	@Test
	public void specialsBadgeAndListMarkWhatIsNewAndWhatWasRead() {
		// Stored through SettXmlUtil, this time is what the list's marks are compared with in this
		// test.
		SettXmlUtil.setStoryUpdate(RuntimeEnvironment.getApplication(), "2024-09-01 00:00:00");
		TabItemActivity story = tab(main(), 0);
		assertEquals("1", ((TextView) story.findViewById(R.id.tv_message_four)).getText().toString());

		story.findViewById(R.id.iv_mode_4).performClick();
		SpecialListActivity list = open(story, SpecialListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_special);
		assertEquals("睡前故事怎么讲", text(rows.getChildAt(0), R.id.tv_title));
		// The date cell ends with a space after the date, so the expected text does too.
		assertEquals("2024-11-20 ", text(rows.getChildAt(0), R.id.tv_date));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_new).getVisibility());

		// Clicks row 0 with id 0. The mark is checked after settling, before the detail screen is
		// built.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		SettHost.settle();
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
		open(list, SpecialDetailActivity.class);

		// 再次进入专题列表：读过的不再标“新”
		rows = (ListView) open(story, list.getIntent(), SpecialListActivity.class).findViewById(R.id.listView_special);
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_new).getVisibility());
	}

	/**
	 * A special's device button opens the device page, and its buy button opens the order form.
	 * Without a name, the order gets the incomplete-info toast and the form stays open. Once name,
	 * phone and address are all set, the order is sent and the form finishes.
	 */
	@Test
	public void deviceDetailOpensAndAnOrderIsSentOnceComplete() {
		// A null from means open() uses only the intent. articleId "1" picks the special whose
		// second device is ordered below.
		SpecialDetailActivity special = open(null, new Intent().putExtra("articleId", "1"), SpecialDetailActivity.class);
		special.findViewById(R.id.device_detail_right).performClick();
		DeviceDetailActivity detail = open(special, DeviceDetailActivity.class);
		assertTrue(loaded((WebView) detail.findViewById(R.id.webView_detail)).contains("点读配套绘本"));

		special.findViewById(R.id.device_buy_right).performClick();
		DeviceOrderActivity order = open(special, DeviceOrderActivity.class);
		assertEquals("神耳点读笔", text(order.getWindow().getDecorView(), R.id.tv_name));
		assertEquals("￥268", text(order.getWindow().getDecorView(), R.id.tv_price));
		assertEquals("点到哪里读到哪里，配套国学绘本。", text(order.getWindow().getDecorView(), R.id.tv_introduce_info));

		((EditText) order.findViewById(R.id.editText_phone)).setText("13800138000");
		((EditText) order.findViewById(R.id.editText_address)).setText("深圳市南山区 科技园 1号");
		order.findViewById(R.id.tv_post_order).performClick();
		SettHost.settle();
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());

		((EditText) order.findViewById(R.id.editText_name)).setText("王妈妈");
		order.findViewById(R.id.tv_post_order).performClick();
		SettHost.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
	}

	@Test
	public void orderForADeviceNoLongerSoldIsRefused() {
		// deviceId "99" goes to the server with a complete form. The result is the failure toast,
		// and the screen stays open.
		DeviceOrderActivity order = open(null, new Intent().putExtra("deviceId", "99"), DeviceOrderActivity.class);
		((EditText) order.findViewById(R.id.editText_name)).setText("王妈妈");
		((EditText) order.findViewById(R.id.editText_phone)).setText("13800138000");
		((EditText) order.findViewById(R.id.editText_address)).setText("深圳市");
		order.findViewById(R.id.tv_post_order).performClick();
		SettHost.settle();
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}

	/**
	 * The country tab's first block lists each age group as a header row (AgeAudio) followed by
	 * its audios (MusicModel). The third group's header opens a paged list. It shows 10 rows, then
	 * 11 after one pull-up, and stays at 11 with refreshing stopped after a second pull.
	 */
	@Test
	public void ageGroupMorePagesThroughItsAudios() {
		TabItemActivity country = tab(main(), 1);
		country.findViewById(R.id.iv_mode_1).performClick();
		TabBlockActivity block = open(country, TabBlockActivity.class);
		assertEquals("国学经典", text(block.getWindow().getDecorView(), R.id.nav_title_tv));
		ListView groups = (ListView) block.findViewById(R.id.listView_block);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < groups.getCount(); i++) {
			Object item = groups.getItemAtPosition(i);
			// A row is either a group header or an audio. Any other type fails the cast.
			rows.add(item instanceof AgeAudio ? ((AgeAudio) item).getAgeTypeName() : ((MusicModel) item).getAudioName());
		}
		assertEquals(Arrays.asList("0-3岁", "咏鹅", "3-6岁", "春晓", "静夜思", "6岁以上", "登鹳雀楼", "枫桥夜泊", "山行"), rows);

		// 第三组的组头：更多
		groups.setSelection(5);
		SettHost.settle();
		View header = groups.getChildAt(5 - groups.getFirstVisiblePosition());
		assertEquals("6岁以上", text(header, R.id.tv_tag));
		header.findViewById(R.id.layout_tag).performClick();
		AgeDeailActivity more = open(block, AgeDeailActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.listView_ageDetail);
		assertEquals("6岁以上", text(more.getWindow().getDecorView(), R.id.nav_title_tv));
		assertEquals(10, count(list));
		MainScreenTest.pullUp(list);
		assertEquals(11, count(list));
		MainScreenTest.pullUp(list);
		// The second pull adds no rows, and the list must still leave its refreshing state.
		assertEquals(11, count(list));
		assertFalse(list.isRefreshing());
	}

	/**
	 * Reads an audio's text with the extras MoreDialog.read passes. With no active network, the
	 * same intent must show the same title, text and comment.
	 */
	@Test
	public void audioTextReadsOnlineThenFromItsCacheOffline() {
		// MoreDialog.read 发出的 extras
		Intent intent = new Intent().putExtra("audioId", "301").putExtra("audioName", "静夜思");
		ReadActivity online = open(null, intent, ReadActivity.class);
		assertRead(online);

		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// The network is switched off only after the first screen has loaded online.
		shadowOf(net).setActiveNetworkInfo(null);
		assertRead(open(null, intent, ReadActivity.class));
	}

	/**
	 * Rates 山行, whose rank is 6.2. Tapping star two, then star one twice, leaves 0 stars, and the
	 * new rank is (6.2 + 0) / 2 = 3.1. Rating a hand-made model with id "999" gives the failure
	 * toast.
	 */
	@Test
	public void ratingIsSentAndChangesTheAudiosRank() {
		Intent intent = new Intent().putExtra("mainCategoryCode", "3").putExtra("childCategoryCode", "8");
		TabBlockActivity block = open(null, intent, TabBlockActivity.class);
		MusicModel model = row(block, "山行");
		assertEquals("6.2", model.getRank());

		// MoreDialog 的评分：两颗星、再点第一颗（2 分）、再点第一颗（清零）
		new RankDialog(block, R.style.dialog, model).show();
		RankDialog dialog = (RankDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.start_two).performClick();
		dialog.findViewById(R.id.start_one).performClick();
		dialog.findViewById(R.id.start_one).performClick();
		dialog.findViewById(R.id.tv_sure).performClick();
		SettHost.settle();
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// (6.2 + 0) / 2
		assertEquals("3.1", row(open(null, intent, TabBlockActivity.class), "山行").getRank());

		// Nothing is tapped before sure on this dialog, so the request goes out with whatever
		// score the dialog starts with.
		new RankDialog(block, R.style.dialog, new MusicModel("999", "下架的音频", "8", "1",
				ResourceUtil.urlGetAudioRecord("999"), "3", 0, "0")).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		SettHost.settle();
		assertEquals("评分失败", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- 帮助

	private static MusicModel row(TabBlockActivity block, String name) {
		// Skips the header rows and returns the first MusicModel with that name. If none matches,
		// it throws an AssertionError.
		ListView list = (ListView) block.findViewById(R.id.listView_block);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof MusicModel && ((MusicModel) item).getAudioName().equals(name)) {
				return (MusicModel) item;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static int count(PullToRefreshListView list) {
		// The pull-to-refresh list wraps its adapter with header and footer views. Unwrapping it
		// counts only the data rows.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	private static void assertRead(ReadActivity read) {
		// Used for both the online and the offline visit, so each one must show the same title,
		// content and comment.
		assertEquals("静夜思", text(read.getWindow().getDecorView(), R.id.read_title));
		assertTrue(loaded((WebView) read.findViewById(R.id.read_content)).contains("床前明月光"));
		assertEquals("评语：\n李白思乡的名篇，四句二十字，适合睡前和孩子一起背。",
				text(read.getWindow().getDecorView(), R.id.tv_recommend));
	}

	private static String loaded(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
		return main;
	}

	private static TabItemActivity tab(MainActivity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		SettHost.settle();
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.getLocalActivityManager());
		// The tab id is taken to be the index as a string. Any other id gives null.
		return (TabItemActivity) tabs.get(String.valueOf(index));
	}

	/** Builds the activity the given one started last, checking its type. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class check makes a stale intent from an earlier click fail here rather than later.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(from, intent, type);
	}

	/** Builds an activity with the given intent, as the one before it (if any) would have. */
	private static <T extends Activity> T open(Activity from, Intent intent, Class<T> type) {
		// setup() runs create, start, postCreate, resume and visible. The from argument is not
		// used here.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		SettHost.settle();
		return activity;
	}
}
