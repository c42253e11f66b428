/*
 * Robolectric tests that drive MainActivity's side menu and the screens its rows start. Each test
 * reaches a screen through open(), which slides the menu out when it is closed, clicks a row and
 * builds the activity MainActivity asked to start. Assertions read the latest Robolectric toast,
 * whether the screen is finishing, the intents it started and, for feedback, what SettServer
 * recorded. The sharing checks expect a chooser intent wrapping an ACTION_SEND with the given
 * text. tap() and swipeLeft() feed synthetic MotionEvents straight to the guide ViewPager.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mitaro.sett.activity.AboutActivity;
import com.mitaro.sett.activity.FeedBackActivity;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.SettingActivity;
import com.mitaro.sett.activity.UserHelpActivity;
import com.mitaro.sett.server.SettServer;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.WifiSetUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J17 feedback, J18 help, J19 settings and about, J21 sharing: the side menu's screens, against SettServer. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * Taken from SettHost.server() before each test; only the feedback test reads it, through
	 * suggests().
	 */
	private SettServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = SettHost.server();
		// setup() drives the activity through create, start and resume, so its views are laid out
		// before open() measures the menu margin.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
	}

	@Test
	public void feedbackReachesTheServerAndClosesAndAnEmptyFieldIsRefused() {
		FeedBackActivity feed = (FeedBackActivity) open(R.id.account_feedback);
		// Counting first keeps the checks relative: the new entry is expected at index before,
		// whatever the server already held.
		int before = server.suggests().size();
		((EditText) feed.findViewById(R.id.edit_content)).setText("希望多一些睡前故事&儿歌");
		// Only the content is filled and the contact is still empty, so the click must be refused:
		// warning toast, nothing sent to the server, and the screen stays open.
		feed.findViewById(R.id.iv_feed).performClick();
		SettHost.settle();
		assertEquals("信息不完成", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.suggests().size());
		assertFalse(feed.isFinishing());

		((EditText) feed.findViewById(R.id.edit_contact)).setText("13800138000 王妈妈");
		feed.findViewById(R.id.iv_feed).performClick();
		SettHost.settle();
		// The server's parseQuery splits on '&' before decoding, so the suggestion arriving whole
		// with its '&' shows the app percent-encodes it; any raw '&' would cut the text short.
		assertArrayEquals(new String[] { "希望多一些睡前故事&儿歌", "13800138000 王妈妈" },
				server.suggests().get(before));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feed.isFinishing());
	}

	@Test
	public void guidePagesSwipeAndOnlyTheLastPageClosesOnATap() {
		UserHelpActivity help = (UserHelpActivity) open(R.id.account_help);
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewPager_guide);
		// Four guide pages, indices 0 to 3; a tap on page 0 must not close the screen.
		assertEquals(4, pager.getAdapter().getCount());
		tap(pager);
		assertFalse(help.isFinishing());
		// Each swipe must advance exactly one page: after the swipes the current item goes 1, 2,
		// 3.
		for (int page = 1; page < 4; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
		}
		// Only now, on the last page (index 3), does a tap finish the activity.
		tap(pager);
		assertTrue(help.isFinishing());
	}

	@Test
	public void wifiSwitchDecidesWhetherTheMobileNetworkLoads() {
		SettingActivity setting = (SettingActivity) open(R.id.account_setting);
		// With the switch off, network work is allowed on the test's default connection; turning
		// the switch on makes it refused there.
		assertTrue(WifiSetUtil.dealNetOpreation(setting));
		ToggleButton wifi = (ToggleButton) setting.findViewById(R.id.tglWifi);
		assertFalse(wifi.isChecked());
		wifi.performClick();
		assertFalse(WifiSetUtil.dealNetOpreation(setting));

		// 在Wi-Fi下照样可以
		ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active connected Wi-Fi network, under which the switch no longer blocks
		// anything.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(WifiSetUtil.dealNetOpreation(setting));

		// 再进设置，开关保持打开
		SettingActivity again = (SettingActivity) open(R.id.account_setting);
		assertTrue(((ToggleButton) again.findViewById(R.id.tglWifi)).isChecked());
	}

	@Test
	public void settingsShowTheVersionCleanTheReadingCacheAndShareTheApp() throws IOException {
		SettingActivity setting = (SettingActivity) open(R.id.account_setting);
		setting.findViewById(R.id.layout_update).performClick();
		SettHost.settle();
		assertEquals("版本号：1.0", ShadowToast.getTextOfLatestToast());

		// mkdirs() is needed because the reading-cache folder may not exist yet. Cleaning must
		// delete this file, not just report success.
		File read = new File(Constants.audioRead, "101_content.txt");
		read.getParentFile().mkdirs();
		new FileWriter(read).append("从前有座山").close();
		setting.findViewById(R.id.layout_clean).performClick();
		SettHost.settle();
		assertFalse(read.exists());
		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.layout_share).performClick();
		assertSharedText(setting, setting.getString(R.string.appshareContent));
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity about = (AboutActivity) open(R.id.account_about);
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void sharingAnAudioOffersTheShareChooserWithItsText() {
		// The activity registered under id "0" in MainActivity's LocalActivityManager is reached
		// through its shadow, because it is hosted rather than started by an intent.
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.getLocalActivityManager());
		Activity story = tabs.get("0");
		story.findViewById(R.id.iv_enter).performClick();
		SettHost.settle();
		story.findViewById(R.id.middle_layout_share).performClick();
		assertSharedText(story, story.getString(R.string.share_content));
	}

	/** 侧边栏（没打开时先打开）点某一项，建起它启动的页面 */
	private Activity open(int row) {
		// A left margin of 0 is read as the menu being closed. The check lets open() be called
		// twice in one test, as the Wi-Fi test does, without clicking iv_account a second time.
		if (((LinearLayout.LayoutParams) main.findViewById(R.id.tab_content).getLayoutParams()).leftMargin == 0) {
			main.findViewById(R.id.iv_account).performClick();
			SettHost.settle();
		}
		main.findViewById(row).performClick();
		// getNextStartedActivity() removes the intent it returns, so each row click is built
		// exactly once.
		return SettHost.<Activity>start(shadowOf(main).getNextStartedActivity()).get();
	}

	private static void assertSharedText(Activity activity, String text) {
		// This consumes the next started intent, so each share click needs exactly one such check.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, as Intent.createChooser
		// builds it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** 手指点一下屏幕中间 */
	private static void tap(ViewPager pager) {
		long down = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f;
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point, 50 ms apart, with no move between, so the pager treats it
		// as a tap and does not page.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		SettHost.settle();
	}

	/** 手指从右向左快速划过 */
	private static void swipeLeft(ViewPager pager) {
		long down = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// The swipe starts 10 px in from the right edge. Five moves of 40 px at 10 ms steps, then
		// the up at x - 200 after 60 ms, make a 200 px fast fling to the left.
		float x = pager.getWidth() - 10;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
		// Frames are drawn so the paging scroll completes before the caller reads
		// getCurrentItem().
		SettHost.drawFrames(pager.getRootView(), 600);
	}
}
