/*
 * Robolectric tests that build MainActivity against the SettServer host, then drive it with
 * clicks, simulated touch gestures and a back key, and check the tab count, the list rows, the
 * side-menu margin, the badges, paging and the play queue. setUp runs SettHost.server() before
 * every test, and each test then calls start() to set up and settle the activity. tab(index)
 * reaches a tab's TabItemActivity through the shadowed LocalActivityManager, and rows() reads the
 * data list behind that tab's pull-to-refresh list, so both only work after start().
 */
package com.mitaro.sett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.TabItemActivity;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.db.RecentDB;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MessageNew;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SettXmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** J1 (start, tabs, side menu, exit) and J2 (a category tab's audio list), against SettServer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Assigned by start(); tab(), swipe() and the view lookups read it, so every test calls
	 * start() before using them.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		SettHost.server();
	}

	@Test
	public void startsOnStoryTabWithSideMenuSwipeAndExitQuestion() {
		start();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// Four tabs are expected, and the story tab at index 0 opens with a first page of 10 rows.
		assertEquals(4, host.getTabWidget().getTabCount());
		assertEquals(10, rows(tab(0)).size());

		// 播放条的设置图标打开、再关闭侧边栏
		LinearLayout.LayoutParams content = (LinearLayout.LayoutParams) main.findViewById(R.id.tab_content)
				.getLayoutParams();
		// The LayoutParams object was fetched beforehand, so these assertions read the same
		// instance the clicks change: the first click gives the content a negative left margin,
		// and the second click returns it to 0.
		main.findViewById(R.id.iv_account).performClick();
		SettHost.settle();
		assertTrue(content.leftMargin < 0);
		main.findViewById(R.id.iv_account).performClick();
		SettHost.settle();
		assertEquals(0, content.leftMargin);

		// 向左滑到国学页
		swipe(300, 60);
		// swipe(300, 60) moves leftward, which should turn the host to tab 1, whose first row
		// carries main category code "3".
		SettHost.settle();
		assertEquals(1, host.getCurrentTab());
		assertEquals("3", rows(tab(1)).get(0).getMainCategoryCode());

		// 返回键询问，确认后退出
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Only an ACTION_DOWN back event is dispatched, and that alone is expected to raise the
		// exit question; confirming it must finish the activity.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SettHost.settle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void storyTabSortsPagesAndBadgesWhatIsNewSinceTheLastVisit() {
		// An update time stored before start() is the point the story tab counts new items from:
		// badge one reads "1", badge three reads "2", and badge four stays invisible.
		SettXmlUtil.setStoryUpdate(RuntimeEnvironment.getApplication(), "2025-01-01 00:00:00");
		start();
		TabItemActivity story = tab(0);
		assertEquals("会飞的枕头", rows(story).get(0).getAudioName());
		assertBadge(story, R.id.tv_message_one, "1");
		assertBadge(story, R.id.tv_message_three, "2");
		assertEquals(View.INVISIBLE, story.findViewById(R.id.tv_message_four).getVisibility());

		// 上拉取下一页；不足一页后不再请求
		PullToRefreshListView list = (PullToRefreshListView) story.findViewById(R.id.list_tab);
		// Page 2 adds only 2 rows (10 to 12), fewer than a full page, so the tab must mark loading
		// as finished.
		pullUp(list);
		assertEquals(12, rows(story).size());
		assertTrue(story.isLoadFinishNew());

		// Switching to the rank order must reorder the same tab, putting 月亮船 first.
		story.findViewById(R.id.tab_rank).performClick();
		SettHost.settle();
		assertEquals("月亮船", rows(story).get(0).getAudioName());
	}

	@Test
	public void recentListingSeedsThePlayQueueOnceAndLaterTabsLeaveIt() {
		SettApplication app = (SettApplication) RuntimeEnvironment.getApplication();
		// A recent entry written before start() is expected to seed the current audio and the mini
		// bar title.
		RecentDB.getInstance(app).insertAudio(audio("209", "月亮船"), String.valueOf(System.currentTimeMillis()));
		start();
		assertEquals("月亮船", app.getCurrMusicModel().getAudioName());
		assertEquals("月亮船", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

		ArrayList<MusicModel> picked = new ArrayList<MusicModel>();
		picked.add(audio("301", "静夜思"));
		// The queue is replaced with one picked audio before the swipe, so the assertion shows
		// that loading tab 1 does not seed the queue a second time.
		app.addMusicAllList(picked, 0);
		swipe(300, 60);
		SettHost.settle();
		assertEquals("静夜思", app.getCurrMusicModel().getAudioName());
	}

	@Test
	public void failedPageLoadStopsThePullUpSpinner() {
		start();
		PullToRefreshListView list = (PullToRefreshListView) tab(0).findViewById(R.id.list_tab);
		// Pointing the proxy at port 1 makes the page request fail; the previous value is put back
		// in finally so the second pull-up can reach the server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			pullUp(list);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the failure the spinner must have stopped and the list must still hold page 1's 10
		// rows; the next pull-up must ask for page 2 again and reach 12.
		assertFalse(list.isRefreshing());
		assertEquals(10, rows(tab(0)).size());
		// 网络恢复后再上拉：失败的第 2 页重新请求，不被跳过
		pullUp(list);
		assertEquals(12, rows(tab(0)).size());
	}

	@Test
	public void badgeHidesAtZeroAndShowsMoreAboveNinetyNine() {
		start();
		TabItemActivity story = tab(0);
		ArrayList<MessageNew> counts = new ArrayList<MessageNew>();
		counts.add(new MessageNew("5", "0"));
		counts.add(new MessageNew("6", "150"));
		// The counts are fed straight in: code "5" with "0" hides badge one, and code "6" with
		// "150" shows badge two with empty text.
		story.getMessageNewData(counts);
		assertEquals(View.INVISIBLE, story.findViewById(R.id.tv_message_one).getVisibility());
		assertBadge(story, R.id.tv_message_two, "");
	}

	private static MusicModel audio(String id, String name) {
		// The record URL is built from the id, and the first character of the id fills the sixth
		// argument, e.g. "209" gives "2".
		return new MusicModel(id, name, "9", "100", ResourceUtil.urlGetAudioRecord(id), id.substring(0, 1), 0, "0");
	}

	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
	}

	private TabItemActivity tab(int index) {
		// Tab activities are looked up by their tab id, the index written as a string ("0", "1",
		// ...).
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.getLocalActivityManager());
		return (TabItemActivity) tabs.get(String.valueOf(index));
	}

	private static List<MusicModel> rows(TabItemActivity tab) {
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.list_tab);
		// The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
		// reaches the MusicNewAdapter that holds the rows.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
		return ((MusicNewAdapter) adapter.getWrappedAdapter()).getDataList();
	}

	private static void assertBadge(TabItemActivity tab, int id, String text) {
		TextView badge = (TextView) tab.findViewById(id);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(text, badge.getText().toString());
	}

	/** Scrolls the list to its end and pulls it up, as a finger would. */
	static void pullUp(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// The loop scrolls by half the list's height until the last item is visible, stopping
		// after at most 20 steps if the list never gets there.
		for (int i = 0; i < 20 && view.getLastVisiblePosition() < view.getCount() - 1; i++) {
			view.scrollListBy(list.getHeight() / 2);
			SettHost.settle();
		}
		long down = SystemClock.uptimeMillis();
		// The finger goes down 5 px above the bottom edge, moves up in six 50 px steps 10 ms
		// apart, and lifts 300 px higher at 70 ms.
		float y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 6; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 50, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, 50, y - 300, 0));
		SettHost.settle();
	}

	/** A quick horizontal swipe from x to toX across the screen. */
	private void swipe(float x, float toX) {
		// Three events 10 ms apart on the line y = 200, with the move at the midpoint: swipe(300,
		// 60) goes 300 → 180 → 60.
		long down = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
