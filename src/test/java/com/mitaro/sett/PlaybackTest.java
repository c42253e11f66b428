/*
 * Robolectric tests that play audio from MainActivity's story tab against the SettServer host,
 * with every audio set to last TRACK, followed by direct checks of the permission and control-flag
 * helpers. setUp builds and settles MainActivity and keeps the MediaPlayerContainer instance as
 * engine. Tests tap a row through playStoryRow, catch the MusicPlayerActivity intent it starts and
 * build it, then drive buttons, the seek bar, timer dialogs and broadcasts while SettHost.later
 * moves the clock on. Assertions read the engine's path and state, the application's current
 * audio, the titles shown by the player and the mini bar, toasts, dialogs and started intents.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.activity.LoginActivity;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.activity.PersorActivity;
import com.mitaro.sett.activity.RecentlListerActivity;
import com.mitaro.sett.activity.TabBlockActivity;
import com.mitaro.sett.manager.MediaPlayerContainer;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.UserModel;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.PlayPermissonUtil;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.widget.MoreDialog;
import com.mitaro.sett.widget.PlayerView;
import com.mitaro.sett.widget.ShowLoginDialog;
import com.mitaro.sett.widget.ShowVerityDialog;
import com.mitaro.sett.widget.TimerDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J5 (play from a list, the player's controls, the mini player), J6 (play modes), J7 (sleep timer) and
 * J12 (recent listening), run from the story tab against SettServer; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/** Every audio lasts 20 s here. */
	private static final Duration TRACK = Duration.ofSeconds(20);
	/**
	 * The step handed to SettHost.later in most tests, so timed work is observed at least once a
	 * second.
	 */
	private static final Duration SECOND = Duration.ofSeconds(1);

	private SettApplication app;
	private ActivityController<MainActivity> main;
	/**
	 * The playback engine that every assertPlaying call and play-state check reads.
	 */
	private MediaPlayerContainer engine;

	@Before
	public void setUp() {
		SettHost.server();
		// The audio length is set before MainActivity is built, so every playback in the test ends
		// after TRACK.
		SettHost.audioLasts((int) TRACK.toMillis());
		app = (SettApplication) RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		SettHost.settle();
		engine = MediaPlayerContainer.getInstance(app);
	}

	// 故事页第 n 行（最新排序）：0 会飞的枕头(2)、1 The Fox and the Grapes、2 The Ugly Duckling、3 星星的故事、
	// 4 揠苗助长(2)、5 小熊的晚安(1，加密)、6 丑小鸭(1)、7 狼来了、8 月亮船、9 白雪公主

	@Test
	public void storyRowPlaysPausesSkipsAndSeeksWhileTheMiniBarFollows() {
		// Story row 1 is audio 208; next goes to row 2 (204) and prev comes back.
		MusicPlayerActivity player = playStoryRow(1);
		assertPlaying("208", "The Fox and the Grapes", player);

		// The pause button stops the engine and the playlayout area restarts it.
		click(player, R.id.iv_big_player_suspend);
		assertFalse(engine.isPlaying());
		click(player, R.id.playlayout);
		assertTrue(engine.isPlaying());

		click(player, R.id.iv_next);
		assertPlaying("204", "The Ugly Duckling", player);
		click(player, R.id.iv_prev);
		assertPlaying("208", "The Fox and the Grapes", player);

		// 拖到进度条中间
		SettHost.later(SECOND, SECOND);
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar_play);
		long down = SystemClock.uptimeMillis();
		float x = bar.getWidth() / 2f;
		// A down and an up at the bar's horizontal middle, with no move between, should put the
		// progress at half of TRACK.
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 5, 0));
		SettHost.settle();
		// 从中间接着播：当前位置 = 一半 + 拖动后已播的时间
		long played = SystemClock.uptimeMillis() - down;
		assertTrue(engine.getCurrentTime() >= TRACK.toMillis() / 2);
		assertTrue(Math.abs(engine.getCurrentTime() - played - TRACK.toMillis() / 2) < 1000);

		// "更多"弹出、取消
		click(player, R.id.iv_more);
		// The more dialog must be a MoreDialog, and its cancel button must close it.
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(more instanceof MoreDialog);
		more.findViewById(R.id.tv_cancle).performClick();
		assertFalse(more.isShowing());

		// 迷你播放条跟着显示
		SettHost.later(SECOND, SECOND);
		PlayerView mini = miniBar();
		assertEquals("The Fox and the Grapes", ((TextView) mini.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(mini.isPlaying());
		mini.findViewById(R.id.iv_play_pause).performClick();
		SettHost.settle();
		assertFalse(engine.isPlaying());
	}

	@Test
	public void miniBarOfAListScreenShowsWhileTheEngineLoads() {
		// The extras give the list screen category "2" and child "5". Its mini bar spinner follows
		// the load broadcast: load_state false shows it, and true hides it again.
		Activity block = SettHost.start(new Intent(app, TabBlockActivity.class).putExtra("mainCategoryCode", "2")
				.putExtra("childCategoryCode", "5").putExtra("childTitle", "童话")).get();
		View spinner = block.findViewById(R.id.player_view).findViewById(R.id.load_state);
		app.sendBroadcast(new Intent("com.sett.action.load").putExtra("load_state", false));
		SettHost.settle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		app.sendBroadcast(new Intent("com.sett.action.load").putExtra("load_state", true));
		SettHost.settle();
		assertEquals(View.INVISIBLE, spinner.getVisibility());
	}

	@Test
	public void aCallPausesPlaybackAndItGoesOnWhenTheCallEnds() {
		playStoryRow(1);
		// A ringing state pauses playback, and going back to idle resumes it.
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(engine.isPlaying());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(engine.isPlaying());
	}

	private void call(int state) {
		// The shadow call state is set before the PHONE_STATE broadcast, so whatever receives it
		// reads the new state.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		SettHost.settle();
	}

	@Test
	public void theServiceReportsProgressOnceASecondAndStopsWithTheApp() {
		MusicPlayerActivity player = playStoryRow(1);
		// Pausing and resuming first makes the count start on a playing engine.
		click(player, R.id.iv_big_player_suspend);
		click(player, R.id.playlayout);
		// 每秒一条（settle 会让时钟多走一点）
		assertEquals(3, progressReports(Duration.ofSeconds(3)), 1);
		player.finish();
		// Once the player and MainActivity are finished and destroyed, no further progress reports
		// may arrive.
		main.pause().stop().destroy();
		SettHost.settle();
		assertEquals(0, progressReports(Duration.ofSeconds(3)));
	}

	/** MUSIC_CURRENT(_ERROR) broadcasts the service sends while the clock moves on by span. */
	private int progressReports(Duration span) {
		// Recorded broadcasts are cleared first, so only those sent during span are counted; the
		// prefix matches both MUSIC_CURRENT and MUSIC_CURRENT_ERROR.
		shadowOf(app).clearBroadcastIntents();
		SettHost.later(span, SECOND);
		int n = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			n += sent.getAction().startsWith("com.sett.action.MUSIC_CURRENT") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aCachedFileThePlayerRefusesIsKept() throws IOException {
		// A 4-byte file placed at the cache path named after the title cannot be decoded: the
		// player shows the decode-failure toast, and the file must still be there.
		File cached = new File(Constants.audioDir + "The Fox and the Grapes.mp3");
		Files.write(cached.toPath(), "RIFF".getBytes("US-ASCII"));
		playStoryRow(1);
		assertEquals("解码失败。", ShadowToast.getTextOfLatestToast());
		assertTrue(cached.exists());
	}

	@Test
	public void modeIsSavedAndDecidesWhatPlaysWhenATrackEnds() {
		MusicPlayerActivity player = playStoryRow(3);
		// Each click moves the saved mode one step through 0, 1, 2 and back to 0, so two clicks
		// reach 2 (single repeat) and a third gives 0 (list loop).
		click(player, R.id.iv_cycle);
		click(player, R.id.iv_cycle);
		assertEquals(2, SettXmlUtil.getCircleState(app));

		// 单曲：同一首重新开始
		SettHost.later(TRACK, SECOND);
		assertPlaying("211", "星星的故事", player);
		assertTrue(engine.getCurrentTime() < TRACK.toMillis() / 2);

		// 列表循环：跳过未登录不能听的揠苗助长(2)、小熊的晚安(1)、丑小鸭(1)
		click(player, R.id.iv_cycle);
		assertEquals(0, SettXmlUtil.getCircleState(app));
		// In list loop from row 3, rows 4 to 6 are skipped while nobody is logged in, so the next
		// audio is row 7 (206).
		SettHost.later(TRACK, SECOND);
		assertPlaying("206", "狼来了", player);
	}

	@Test
	public void aListWithOneTrackTheUserMayHearPlaysItAgainInListAndRandomOrder() {
		playStoryRow(3);
		SettHost.later(SECOND, SECOND);
		main.get().findViewById(R.id.account_lister).performClick();
		// Playing from the recent list, which holds only this audio, leaves a queue of one, so
		// both list loop and random mode (1) replay it.
		ListView recent = (ListView) build(nextStarted(RecentlListerActivity.class)).findViewById(R.id.listView_recent);
		recent.getChildAt(0).findViewById(R.id.layout_left).performClick();
		MusicPlayerActivity player = (MusicPlayerActivity) build(nextStarted(MusicPlayerActivity.class));
		SettHost.later(TRACK, SECOND);
		assertPlaying("211", "星星的故事", player);
		click(player, R.id.iv_cycle);
		assertEquals(1, SettXmlUtil.getCircleState(app));
		SettHost.later(TRACK, SECOND);
		assertPlaying("211", "星星的故事", player);
	}

	@Test
	public void countTimerClosesTheAppAfterThatManyTracksCountedFromTheLastChoice() {
		MusicPlayerActivity player = playStoryRow(1);
		// 到这首的一半（打开播放页时时钟已走了一些）
		SettHost.later(TRACK.dividedBy(2).minusMillis(engine.getCurrentTime()), SECOND);
		pickCount(player, 2); // 3个
		// One TRACK later the Fox ends and row 2 is halfway through; choosing 3 again starts the
		// count there. Rows 2 and 3 then end (count 2), rows 4 to 6 are skipped, and row 7 plays
		// until its end closes the app at count 3.
		SettHost.later(TRACK, SECOND);
		pickCount(player, 2); // 又选3个：从头数
		SettHost.later(TRACK.multipliedBy(2), SECOND);
		assertFalse(player.isFinishing());
		assertPlaying("206", "狼来了", player);
		SettHost.later(TRACK, SECOND);
		assertTrue(player.isFinishing());
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void minuteTimerClosesTheAppWhenItsAlarmFires() {
		MusicPlayerActivity player = playStoryRow(1);
		click(player, R.id.iv_big_player_suspend);
		// Row 5 of the minute list is 60 minutes; after 59 one-minute steps the app is still open,
		// and the next minute's alarm closes both activities.
		pick(openTimer(player), R.id.timinglistview, 5); // 60分钟
		SettHost.later(Duration.ofMinutes(59), Duration.ofMinutes(1));
		assertFalse(main.get().isFinishing());
		SettHost.later(Duration.ofMinutes(1), Duration.ofMinutes(1));
		assertTrue(main.get().isFinishing());
		assertTrue(player.isFinishing());
	}

	@Test
	public void cancelDisarmsEitherTimer() {
		MusicPlayerActivity player = playStoryRow(1);
		// Position 0 of each list cancels: setting then cancelling both timers must leave no
		// scheduled alarm and keep the app open after a whole track.
		pick(openTimer(player), R.id.timinglistview, 1); // 10分钟
		pick(openTimer(player), R.id.timinglistview, 0);
		assertEquals("取消定时", ShadowToast.getTextOfLatestToast());
		pickCount(player, 1); // 1个
		pickCount(player, 0);
		assertEquals("取消定曲", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf((AlarmManager) player.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()
				.isEmpty());
		SettHost.later(TRACK, SECOND);
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void recentListShowsThePlaysNewestFirstAndPlaysFromThere() {
		MusicPlayerActivity player = playStoryRow(1);
		click(player, R.id.iv_next);
		SettHost.later(SECOND, SECOND);
		// The account_lister button opens the recent list, which should hold the two played
		// audios, newest first.
		main.get().findViewById(R.id.account_lister).performClick();
		RecentlListerActivity recent = (RecentlListerActivity) build(nextStarted(RecentlListerActivity.class));
		ListView list = (ListView) recent.findViewById(R.id.listView_recent);
		assertEquals(2, list.getCount());
		assertEquals("The Ugly Duckling", ((MusicModel) list.getItemAtPosition(0)).getAudioName());
		assertEquals("The Fox and the Grapes", ((MusicModel) list.getItemAtPosition(1)).getAudioName());

		// 在最近收听里收藏
		list.getChildAt(0).findViewById(R.id.middle_layout_love).performClick();
		SettHost.settle();
		assertEquals("The Ugly Duckling", StoreDB.getInstance(app).queryByMainCategoryCode("2", "204").getAudioName());

		// Playing from row 1 plays 208 and makes the recent list's two entries the play queue.
		list.getChildAt(1).findViewById(R.id.layout_left).performClick();
		player = (MusicPlayerActivity) build(nextStarted(MusicPlayerActivity.class));
		assertPlaying("208", "The Fox and the Grapes", player);
		assertEquals(2, app.getListMusic().size());
	}

	@Test
	public void flagOneAudioAsksForLoginWhenNobodyIsLoggedIn() {
		// Row 6 has flag 1; with nobody logged in it shows the login dialog and starts nothing
		// until the dialog's sure button opens LoginActivity.
		storyRow(6).findViewById(R.id.layout_left).performClick();
		ShowLoginDialog dialog = (ShowLoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent()
				.getClassName());

		// 登录后能听；小熊的晚安是加密音频：下载后解码再播放
		app.setUserModel(user("0"));
		assertPlaying("210", "小熊的晚安", playStoryRow(5));
	}

	@Test
	public void flagTwoAudioPlaysOnlyForAVerifiedUserAndTheBarKeepsShowingIt() {
		// Row 0 has flag 2: verity "0" shows the verify dialog, "1" shows the pending toast and
		// starts nothing, "2" shows a dialog whose sure button opens PersorActivity, and only "3"
		// plays.
		app.setUserModel(user("0"));
		storyRow(0).findViewById(R.id.layout_left).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowVerityDialog);
		app.setUserModel(user("1"));
		storyRow(0).findViewById(R.id.layout_left).performClick();
		assertEquals(app.getString(R.string.toast_verity_dealing_player), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		app.setUserModel(user("2"));
		storyRow(0).findViewById(R.id.layout_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		nextStarted(PersorActivity.class);

		app.setUserModel(user("3"));
		MusicPlayerActivity player = playStoryRow(0);
		assertPlaying("212", "会飞的枕头", player);
		SettHost.later(Duration.ofSeconds(3), SECOND);
		// Pausing and resuming MainActivity must leave the mini bar showing playback with a
		// current time past 00:00.
		main.pause().resume();
		assertTrue(miniBar().isPlaying());
		assertNotEquals("00:00", ((TextView) miniBar().findViewById(R.id.tv_curent)).getText().toString());
	}

	@Test
	public void aTrackRefusedOrFailedCanBePlayedAgain() {
		// 下一首揠苗助长(2)未登录不能听，回到上一首
		MusicPlayerActivity player = playStoryRow(3);
		click(player, R.id.iv_next);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowLoginDialog);
		assertFalse(engine.isPlaying());
		click(player, R.id.iv_prev);
		assertPlaying("211", "星星的故事", player);

		// 网络断开时上一首失败，恢复后在迷你播放条上点播放
		String port = System.getProperty("http.proxyPort");
		// With the proxy broken, prev to row 2 fails with the network toast. After the port is
		// restored, the mini bar's play button retries the same audio, 204.
		System.setProperty("http.proxyPort", "1");
		try {
			click(player, R.id.iv_prev);
			SettHost.later(SECOND, SECOND);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络歌曲链接无效或网络连接失败。", ShadowToast.getTextOfLatestToast());
		assertFalse(engine.isPlaying());
		miniBar().findViewById(R.id.iv_play_pause).performClick();
		SettHost.settle();
		assertPlaying("204", "The Ugly Duckling", player);
	}

	@Test
	public void controlFlagRulesForCollectAndDownload() {
		// Flag "0" allows download. Flag "2" refuses collect with the login dialog when logged
		// out, and with the pending toasts for collect and download at verity "1". An empty flag
		// refuses the player operation.
		Activity activity = main.get();
		assertTrue(ItemFunctionUtil.dealControlFlag(activity, "0", "operation_download"));
		assertFalse(ItemFunctionUtil.dealControlFlag(activity, "2", "operation_collect"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowLoginDialog);
		app.setUserModel(user("1"));
		assertFalse(ItemFunctionUtil.dealControlFlag(activity, "2", "operation_collect"));
		assertEquals(app.getString(R.string.toast_verity_dealing_collect), ShadowToast.getTextOfLatestToast());
		assertFalse(ItemFunctionUtil.dealControlFlag(activity, "2", "operation_download"));
		assertEquals(app.getString(R.string.toast_verity_dealing_download), ShadowToast.getTextOfLatestToast());
		assertFalse(ItemFunctionUtil.dealControlFlag(activity, "", "operation_player"));
	}

	@Test
	public void aTrackEndingPicksTheNextOneTheUserMayHear() {
		// Four audios with ids "0" to "3" and flags 0, 2, 1, 0, with index 0 current; the argument
		// is the play mode, and mode 2 returns the current index.
		ArrayList<MusicModel> queue = new ArrayList<MusicModel>();
		for (String flag : new String[] { "0", "2", "1", "0" }) {
			queue.add(new MusicModel(String.valueOf(queue.size()), "a", "8", "1", "", "2", 0, flag));
		}
		app.addMusicAllList(queue, 0);
		assertEquals(0, PlayPermissonUtil.findEqualPremissonAfterComplete(2));
		assertNext(3, "0", "3");
		app.setUserModel(user("0"));
		// When logged out only index 3 is allowed besides 0; verity "0" adds the flag-1 index 2,
		// and verity "3" adds the flag-2 index 1.
		assertNext(2, "0", "2", "3");
		app.setUserModel(user("3"));
		assertNext(1, "0", "1", "2", "3");

		// 下一首起到列表末尾都不能听：从头找
		queue.add(new MusicModel("4", "a", "8", "1", "", "2", 0, "2"));
		app.addMusicAllList(queue, 3);
		app.setUserModel(user("0"));
		assertEquals(0, PlayPermissonUtil.findEqualPremissonAfterComplete(0));
		app.setUserModel(null);
		assertEquals(0, PlayPermissonUtil.findEqualPremissonAfterComplete(0));
	}

	// ---------------------------------------------------------------- 帮助

	/** List loop picks next; random picks, over many ends, exactly the allowed ones. */
	private static void assertNext(int next, String... allowed) {
		// Mode 0 must return exactly next, and 80 mode-1 picks must cover exactly the allowed
		// indices, the current one included, and nothing more.
		assertEquals(next, PlayPermissonUtil.findEqualPremissonAfterComplete(0));
		Set<String> picked = new TreeSet<String>();
		for (int i = 0; i < 80; i++) {
			picked.add(String.valueOf(PlayPermissonUtil.findEqualPremissonAfterComplete(1)));
		}
		assertEquals(new TreeSet<String>(Arrays.asList(allowed)), picked);
	}

	private static void pickCount(MusicPlayerActivity player, int position) {
		TimerDialog timer = openTimer(player);
		// dialoglayout2 switches the timer dialog to its track-count list before a row is picked.
		timer.findViewById(R.id.dialoglayout2).performClick();
		pick(timer, R.id.timingsonglistview, position);
	}

	/** Taps a story row's play area and opens the player it starts. */
	private MusicPlayerActivity playStoryRow(int position) {
		storyRow(position).findViewById(R.id.layout_left).performClick();
		return (MusicPlayerActivity) build(nextStarted(MusicPlayerActivity.class));
	}

	/** The story tab's row at a position, scrolled into view. */
	private View storyRow(int position) {
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.get().getLocalActivityManager());
		ListView list = ((PullToRefreshListView) tabs.get("0").findViewById(R.id.list_tab)).getRefreshableView();
		// The position is offset by the header rows; setSelection brings the row into view, and
		// the child index is counted from the first visible position.
		int at = list.getHeaderViewsCount() + position;
		list.setSelection(at);
		SettHost.settle();
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	private PlayerView miniBar() {
		return (PlayerView) main.get().findViewById(R.id.main_player);
	}

	private Intent nextStarted(Class<? extends Activity> type) {
		// Takes the next started intent off the shadow's queue and checks which activity it
		// targets.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Activity build(Intent intent) {
		return SettHost.<Activity>start(intent).get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		SettHost.settle();
	}

	private static TimerDialog openTimer(MusicPlayerActivity player) {
		click(player, R.id.iv_timer);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (TimerDialog) dialog;
	}

	/** Taps a row of one of the timer dialog's lists. */
	private static void pick(TimerDialog timer, int listId, int position) {
		ListView list = (ListView) timer.findViewById(listId);
		// The row's child view is passed along with its position, and the dialog must be dismissed
		// after the pick.
		list.performItemClick(list.getChildAt(position), position, position);
		SettHost.settle();
		assertFalse(timer.isShowing());
	}

	private void assertPlaying(String audioId, String name, MusicPlayerActivity player) {
		// Playing is confirmed by the engine's path matching the audio's record URL, the engine
		// state, the current audio and the player's title, with double spaces collapsed before
		// comparing.
		assertEquals(ResourceUtil.urlGetAudioRecord(audioId), engine.getPath());
		assertTrue(engine.isPlaying());
		assertEquals(name, app.getCurrMusicModel().getAudioName());
		assertEquals(name, ((TextView) player.findViewById(R.id.nav_title_tv)).getText().toString().replace("  ", " "));
	}

	private static UserModel user(String verity) {
		// Only the fourth argument, the verity value, differs between the users the tests create.
		return new UserModel("13800000000", "123456", "1001", verity, "", "", "", "", "", "", "", "", "");
	}
}
