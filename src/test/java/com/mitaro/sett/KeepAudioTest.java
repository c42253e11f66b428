/*
 * Exercises downloads, favourites and user collections using the real download threads, SQLite
 * databases and SettServer. The network is marked as a connected Wi-Fi link before each test.
 * start() builds MainActivity into main. row() finds an audio's row in the story tab and expands
 * it so its download, love, add and play buttons exist. open() and dialog() pick up the next
 * screen or the newest dialog of a type. Background work is waited for with await(), which polls a
 * Check and settles between polls for up to 15 seconds. served() fetches an audio's bytes from the
 * URL ResourceUtil builds, so downloaded files can be compared byte for byte.
 */
package com.mitaro.sett;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.sett.activity.DownFinishActivity;
import com.mitaro.sett.activity.DowningActivity;
import com.mitaro.sett.activity.MainActivity;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.activity.MySettActivity;
import com.mitaro.sett.activity.PersorActivity;
import com.mitaro.sett.activity.StoreActivity;
import com.mitaro.sett.activity.TabItemActivity;
import com.mitaro.sett.activity.UserAddDetailActivity;
import com.mitaro.sett.adpter.CommonListAdapter;
import com.mitaro.sett.adpter.DownloadFinishGroupAdaptert;
import com.mitaro.sett.adpter.MusicNewAdapter;
import com.mitaro.sett.adpter.StoreGroupAdapter;
import com.mitaro.sett.adpter.StorePageAdpter;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.download.DownloadFileThread;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.download.DownloadInfo;
import com.mitaro.sett.download.DownloadManager;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.CollectModel;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.PingyingDBUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.widget.AddCollectDialog;
import com.mitaro.sett.widget.AddDialog;
import com.mitaro.sett.widget.Mydialog1;
import com.mitaro.sett.widget.Mydialog3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J9 (downloads), J10 (favourites, the store) and J11 (the user's collections), against SettServer. */
@RunWith(RobolectricTestRunner.class)
public class KeepAudioTest {

	/**
	 * The application as SettApplication, giving access to its task lists, current model, playlist
	 * and mDBHelper.
	 */
	private SettApplication app;
	/**
	 * Set by start(). The story tab and the side-menu rows are reached through it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		SettHost.server();
		app = (SettApplication) RuntimeEnvironment.getApplication();
		// Every test begins with a connected, available Wi-Fi network info. Tests that need
		// failing transfers change the proxy port instead.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs two downloads under the German locale. The files must match the server byte for byte,
	 * and 209 must be counted once. The finished list groups them under T and Y. Playing the Y row
	 * sets the current model, and deleting the T row removes its file. The side-menu badge goes
	 * from "1" to empty once both downloads are deleted.
	 */
	@Test
	public void twoDownloadsShowUnderTheirLettersPlayAndOneIsDeleted() throws Exception {
		Locale.setDefault(Locale.GERMANY); // 小数点是逗号的手机
		start();
		row("月亮船").findViewById(R.id.middle_layout_download).performClick();
		row("The Fox and the Grapes").findViewById(R.id.middle_layout_download).performClick();
		SettHost.settle();
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		awaitDownloaded("月亮船");
		awaitDownloaded("The Fox and the Grapes");
		assertArrayEquals(served("209"), Files.readAllBytes(file("月亮船").toPath()));
		// The first counter for audio 209 must be 1 after this single download.
		assertEquals(1, SettHost.server().counts("209")[0]);

		// 已下载的音频再点下载：提示已下载
		row("月亮船").findViewById(R.id.middle_layout_download).performClick();
		SettHost.settle();
		assertEquals("这个音频已经下载过了", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.account_download_finish).performClick();
		// 转屏：系统重建页面和它的选项卡
		DownFinishActivity finish = SettHost.<DownFinishActivity>start(shadowOf(main).getNextStartedActivity()).recreate().get();
		SettHost.settle();
		// The ViewPager's first built page holds the finished-downloads list.
		ListView list = (ListView) ((ViewPager) finish.findViewById(R.id.viewPager_finish)).getChildAt(0)
				.findViewById(R.id.list_fragment);
		DownloadFinishGroupAdaptert adapter = (DownloadFinishGroupAdaptert) list.getAdapter();
		// The list mixes letter headers (Strings) with DownloadInfo rows: 0 is T, 1 is The Fox and
		// the Grapes, 2 is Y, 3 is 月亮船.
		assertEquals("[T, The Fox and the Grapes, Y, 月亮船]", names(adapter.getObjectList()));
		// A header letter is drawn in the unselected tag colour.
		assertEquals(app.getResources().getColor(R.color.new_tag_color_unselelct),
				((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_tag)).getCurrentTextColor());

		// 点一行播放：播放器打开，播放列表是已下载的故事
		adapter.getView(3, null, list).findViewById(R.id.layout_enter).performClick();
		Intent play = shadowOf(finish).getNextStartedActivity();
		assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("月亮船", play.getStringExtra("title"));
		assertEquals("月亮船", app.getCurrMusicModel().getAudioName());
		// The popular count 2890 on the current model matches the value the server gave for this
		// audio.
		assertEquals("2890", app.getCurrMusicModel().getPopular());

		// Deleting row 1 also drops its T header and the file on disk. One completed task in
		// category "2" remains.
		adapter.getView(1, null, list).findViewById(R.id.layout_delete).performClick();
		assertEquals("[Y, 月亮船]", names(adapter.getObjectList()));
		assertFalse(file("The Fox and the Grapes").exists());
		assertEquals(1, DownloadHelp.getCompleteTaskNumber(app, "2"));

		// 侧边栏的已下载数：删完后不再显示
		TextView badge = (TextView) main.findViewById(R.id.tv_download_number);
		main.findViewById(R.id.iv_account).performClick();
		SettHost.settle();
		// The badge is read after the account menu has been opened and the app has settled.
		assertEquals("1", badge.getText().toString());
		// Position 1 is now 月亮船, the last finished download.
		adapter.getView(1, null, list).findViewById(R.id.layout_delete).performClick();
		main.findViewById(R.id.iv_account).performClick();
		SettHost.settle();
		main.findViewById(R.id.iv_account).performClick();
		SettHost.settle();
		assertEquals("", badge.getText().toString());
	}

	/**
	 * A download that cannot reach its proxy stays unfinished. The downing screen lists it and
	 * pauses it, and clearing the finished downloads leaves it. After a new process starts with
	 * 10000 zero bytes already in the file, the task resumes. Only the rest is written, so the
	 * first 10000 bytes stay zero.
	 */
	@Test
	public void cutOffDownloadResumesFromItsBreakpointAtTheNextStart() throws Exception {
		start();
		// 没有网络时点下载：任务出错，download.db 里留下未完成的一行
		String port = System.getProperty("http.proxyPort");
		// Port 1 on the proxy makes each connection fail. The previous value is put back in
		// finally, even if the wait times out.
		System.setProperty("http.proxyPort", "1");
		try {
			row("狼来了").findViewById(R.id.middle_layout_download).performClick();
			// This is the first unfinished task's thread. The wait ends once it reports ERROR.
			final DownloadFileThread thread = app.getUnCompleteTasks().get(0).downloadThread;
			await(new Check() {
				public boolean ok() {
					return thread.getStatus() == DownloadFileThread.ERROR;
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		main.findViewById(R.id.account_download).performClick();
		DowningActivity downing = open(main, DowningActivity.class);
		assertEquals("狼来了", ((TextView) ((ListView) downing.findViewById(R.id.list_downing)).getAdapter()
				.getView(0, null, null).findViewById(R.id.tv_file_name)).getText().toString());
		// The nav right button opens a popup, and its pause button must leave the task PAUSED.
		downing.getTopNavigation().getRightLayout().performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_pause).performClick();
		assertEquals(DownloadFileThread.PAUSED, app.getUnCompleteTasks().get(0).downloadThread.getStatus());

		// 清空已下载的故事不动未完成的下载
		main.findViewById(R.id.account_download_finish).performClick();
		DownFinishActivity finish = open(main, DownFinishActivity.class);
		// The delete button in this popup clears the finished downloads. The unfinished task must
		// survive it for the resume below.
		finish.findViewById(R.id.nav_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_delete).performClick();

		// 下载未完成时播放：边播边缓存，缓存完不另记一行已下载
		SettHost.audioLasts(20000);
		row("狼来了").findViewById(R.id.layout_left).performClick();
		SettHost.start(shadowOf(app).getNextStartedActivity());
		await(new Check() {
			public boolean ok() {
				// Playing caches under Constants.audioDir, a separate path from the MUSIC_PATH
				// download file that file() names.
				return new File(Constants.audioDir + "狼来了.mp3").exists();
			}
		});

		// 应用关闭前写到卡上的前一段（标记为 0，好看出它被保留）；下次启动时重新开始未完成的任务
		byte[] bytes = served("206");
		// 10000 zero bytes are written at the download's path. If the resumed download keeps them
		// and writes from offset 10000 on, the file matches the expected array built below.
		int part = 10000;
		file("狼来了").getParentFile().mkdirs();
		Files.write(file("狼来了").toPath(), new byte[part]);
		SettHost.newProcess();
		// The task list is emptied, and checkUncompleteTasks then refills it from the saved rows
		// and starts them again.
		app.setUnCompleteTasks(new Vector<DownloadManager.DownloadTask>());
		DownloadManager.getInstance(app, app.mDBHelper).checkUncompleteTasks(app.getUnCompleteTasks(), null);
		awaitDownloaded("狼来了");
		byte[] expected = new byte[bytes.length];
		// For an n-byte audio, expected has n bytes: 0 to 9999 stay zero, and 10000 to n-1 are
		// copied from the served bytes.
		System.arraycopy(bytes, part, expected, part, bytes.length - part);
		assertArrayEquals(expected, Files.readAllBytes(file("狼来了").toPath()));
		// The finished row is filed under L, and category "2" holds exactly one completed row even
		// though the audio was also played and cached.
		assertEquals("L", DownloadHelp.getCompleteTask(app.mDBHelper, "2").get(0).getDownloadLetter());
		assertEquals(1, DownloadHelp.getCompleteTaskNumber(app, "2"));
	}

	/**
	 * A proxy that accepts connections but never answers makes three downloads hang: two run and
	 * the third waits. Deleting the first running one starts the waiting one. The rest are deleted
	 * too, and destroying the downing screen must stop its refresh timer.
	 */
	@Test
	public void cancellingARunningDownloadStartsTheWaitingOneAndLeavingStopsTheRefresh() throws Exception {
		start();
		// 服务器迟迟不回：两个在下载，第三个排队
		ServerSocket silent = new ServerSocket(0);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		// Timer threads are counted before the screen opens, so timers already running do not
		// affect the check at the end.
		final int timers = timerThreads();
		ActivityController<DowningActivity> downing;
		try {
			for (String name : Arrays.asList("月亮船", "狼来了", "The Fox and the Grapes")) {
				row(name).findViewById(R.id.middle_layout_download).performClick();
			}
			main.findViewById(R.id.account_download).performClick();
			// 不等挂着的请求，直接打开下载页
			downing = Robolectric.buildActivity(DowningActivity.class, shadowOf(main).getNextStartedActivity()).setup();
			ListView list = (ListView) downing.get().findViewById(R.id.list_downing);
			list.getAdapter().getView(0, null, list).findViewById(R.id.layout_delete).performClick();
			// After the first task is removed, index 1 of the unfinished list holds the task that
			// was waiting, and it must now be DOWNLOADING.
			assertEquals(DownloadFileThread.DOWNLOADING, app.getUnCompleteTasks().get(1).downloadThread.getStatus());
			while (list.getAdapter().getCount() > 0) { // 其余的也删掉，不留到下次启动
				list.getAdapter().getView(0, null, list).findViewById(R.id.layout_delete).performClick();
			}
		} finally {
			System.setProperty("http.proxyPort", port);
			silent.close();
		}
		// 离开下载页：每秒刷新的定时器随之停下
		downing.pause().stop().destroy();
		// A Timer thread ends some time after its timer is cancelled, so the count is polled until
		// it falls back to the earlier level.
		await(new Check() {
			public boolean ok() {
				return timerThreads() <= timers;
			}
		});
	}

	/**
	 * Counts live threads whose class is java.util.TimerThread, the thread each java.util.Timer
	 * runs on.
	 */
	private static int timerThreads() {
		int n = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			n += thread.getClass().getName().equals("java.util.TimerThread") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Chinese names go under the first letter of their pinyin, and Latin names under their first
	 * letter in either case. Names starting with a digit go under "#" at the end. Within B, 白雪公主
	 * comes before Bingo.
	 */
	@Test
	public void namesGroupUnderTheirPinyinOrLatinLetters() {
		ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		for (String name : Arrays.asList("小红帽", "apple song", "白雪公主", "3只小猪", "Bingo", "丑小鸭", "星星")) {
			// Every model shares id "1" and category "2". Only the name decides the grouping.
			infos.add(new DownloadInfo(new MusicModel("1", name, "9", "1", "u" + name, "2", 0, "0"), 0, null));
		}
		assertEquals("[A, apple song, B, 白雪公主, Bingo, C, 丑小鸭, X, 小红帽, 星星, #, 3只小猪]",
				names(PingyingDBUtil.initDownloadObjectList(infos)));
	}

	/**
	 * Loves two audios on a database upgraded from version 3 and checks them in the store. A
	 * favourite whose id merely ends in 206 must not mark 狼来了 as loved. Unloving one removes it
	 * and its header, and after the store is rebuilt, the story favourite appears on one page
	 * only.
	 */
	@Test
	public void twoFavouritesShowInTheStoreAndOneIsRemoved() {
		// 从第 3 版升级：旧的收藏表还没有 controlFlag 列
		SQLiteDatabase old = app.openOrCreateDatabase("shett.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE audio (id INTEGER PRIMARY KEY AUTOINCREMENT, mainCategoryCode TEXT, audioId TEXT,"
				+ " audioName TEXT, rank TEXT, secret TEXT, popular TEXT, letter TEXT)");
		// The old file is stamped version 3, so the app finds a lower stored version when it opens
		// shett.db.
		old.setVersion(3);
		old.close();
		start();
		// 收藏里有编号以 206 结尾的 1206：狼来了(206) 仍算未收藏
		ItemFunctionUtil.collect(app, new MusicModel("1206", "狼来了", "9", "1", "u", "2", 0, "0"));
		row("狼来了").findViewById(R.id.middle_layout_love).performClick();
		row("The Ugly Duckling").findViewById(R.id.middle_layout_love).performClick();
		SettHost.settle();
		assertEquals("已收藏", ((TextView) row("The Ugly Duckling").findViewById(R.id.middle_store_text)).getText()
				.toString());
		// The second counter for 206 must be 1 after the single love tap on 狼来了.
		assertEquals(1, SettHost.server().counts("206")[1]);
		// The 1206 entry is removed again, so the store lists only the two audios loved by
		// tapping.
		StoreDB.getInstance(app).deleteAudioById("1206");

		story().findViewById(R.id.iv_mode_5).performClick();
		StoreActivity store = open(story(), StoreActivity.class);
		// The store pager's first fragment holds the story favourites list.
		ListView list = (ListView) ((StorePageAdpter) ((ViewPager) store
				.findViewById(R.id.viewPager_store)).getAdapter()).getItem(0).getView().findViewById(R.id.list_fragment);
		StoreGroupAdapter adapter = (StoreGroupAdapter) list.getAdapter();
		assertEquals("[L, 狼来了, T, The Ugly Duckling]", names(adapter.getObjectList()));
		assertEquals(app.getResources().getColor(R.color.new_tag_color_unselelct),
				((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_tag)).getCurrentTextColor());

		// Row 3 is The Ugly Duckling.
		adapter.getView(3, null, list).findViewById(R.id.layout_left).performClick();
		assertEquals("The Ugly Duckling", shadowOf(store).getNextStartedActivity().getStringExtra("title"));
		// Playing from the store makes its two favourites the playlist.
		assertEquals(2, app.getListMusic().size());

		// Row 1 is 狼来了. Unloving it removes the row and its L header, and leaves one favourite in
		// category "2" in StoreDB.
		adapter.getView(1, null, list).findViewById(R.id.middle_layout_love).performClick();
		SettHost.settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("[T, The Ugly Duckling]", names(adapter.getObjectList()));
		assertEquals(1, StoreDB.getInstance(app).queryAllByMainCategoryCode("2").size());

		// 转屏等重建后，各页仍是自己的分类：故事的收藏只在故事页
		Bundle state = new Bundle();
		// onSaveInstanceState is protected, so it is called by reflection. The filled Bundle then
		// goes to setup(state), as it would on a rotation.
		ReflectionHelpers.callInstanceMethod(store, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		StoreActivity again = Robolectric.buildActivity(StoreActivity.class, store.getIntent()).setup(state).get();
		SettHost.settle();
		// The story favourite must appear exactly once in the rebuilt pager, so no other page
		// shows it.
		assertEquals(1, Collections.frequency(SettHost.texts(again.findViewById(R.id.viewPager_store)),
				"The Ugly Duckling"));
	}

	/**
	 * A user saved in UserDB is logged in at start. Creating a collection with an empty name is
	 * refused, and "故事&儿歌" is created. Two audios go into it, and it is renamed, with an empty
	 * name refused first. Opening it lists both audios. It is then deleted, and a freshly built
	 * detail screen agrees.
	 */
	@Test
	public void loggedInUserCreatesFillsRenamesListsAndDeletesACollection() {
		Map<String, String> user = SettHost.server().addUser("13900070011", "sett11");
		// The saved row uses the userId the server gave this user, so start-up logs in with these
		// credentials.
		ContentValues values = new ContentValues();
		values.put("userId", user.get("userId"));
		values.put("Name", "13900070011");
		values.put("passWord", "sett11");
		UserDB.getInstance(app).insertOrUpdateInfo(user.get("userId"), values);
		start(); // 启动时用保存的账号登录
		assertTrue(app.getUserModel().getLoginState());

		// 添加 → 新建分类：名称为空时提示
		row("月亮船").findViewById(R.id.middle_layout_add).performClick();
		SettHost.settle();
		// Position 0 of the add dialog creates a new group. Once created, the group sits at
		// position 1, as the loop below picks it.
		pick(dialog(AddDialog.class).findViewById(R.id.listView_add), 0);
		AddCollectDialog create = dialog(AddCollectDialog.class);
		create.findViewById(R.id.tv_sure).performClick();
		SettHost.settle();
		assertEquals("文件名为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.collect_edit)).setText("故事&儿歌");
		create.findViewById(R.id.tv_sure).performClick();
		SettHost.settle();
		assertEquals("创建分组成功", ShadowToast.getTextOfLatestToast());

		for (String name : Arrays.asList("月亮船", "狼来了")) {
			row(name).findViewById(R.id.middle_layout_add).performClick();
			SettHost.settle();
			pick(dialog(AddDialog.class).findViewById(R.id.listView_add), 1);
			SettHost.settle();
			assertEquals("添加音频成功", ShadowToast.getTextOfLatestToast());
		}

		// 个人中心 → 我的定制音脉
		main.findViewById(R.id.account_sett).performClick();
		PersorActivity person = open(main, PersorActivity.class);
		person.findViewById(R.id.layout_top).performClick();
		UserAddDetailActivity detail = open(person, UserAddDetailActivity.class);
		ListView groups = (ListView) detail.findViewById(R.id.mySrttListView);
		// Each entry is a group's name and count. The create-new row comes last with count 0.
		assertEquals("[故事&儿歌 2, 创建新分类 0]", collects(groups));

		// The right nav button, then the rename row, puts the list into rename mode before a group
		// is picked. Both steps are repeated before the second rename.
		detail.getTopNavigation().getRightLayout().performClick();
		detail.findViewById(R.id.RenameClassificationLayout).performClick();
		pick(groups, 0);
		Mydialog3 rename = dialog(Mydialog3.class);
		((EditText) rename.findViewById(R.id.dialogedit1)).setText("");
		rename.findViewById(R.id.leftbutton).performClick();
		SettHost.settle();
		assertEquals("[故事&儿歌 2, 创建新分类 0]", collects(groups)); // 空名被拒，行名不变
		detail.getTopNavigation().getRightLayout().performClick();
		detail.findViewById(R.id.RenameClassificationLayout).performClick();
		pick(groups, 0);
		rename = dialog(Mydialog3.class);
		((EditText) rename.findViewById(R.id.dialogedit1)).setText("晚安故事");
		rename.findViewById(R.id.leftbutton).performClick();
		SettHost.settle();
		assertEquals("[晚安故事 2, 创建新分类 0]", collects(groups));

		// Picking the group here opens MySettActivity with the group's audios.
		pick(groups, 0);
		MySettActivity audios = open(detail, MySettActivity.class);
		ListAdapter shown = ((PullToRefreshListView) audios.findViewById(R.id.list_tab)).getRefreshableView().getAdapter();
		assertEquals("[月亮船, 狼来了]", names(((CommonListAdapter<?>) unwrap(shown)).getDataList()));

		detail.getTopNavigation().getRightLayout().performClick();
		detail.findViewById(R.id.deleteClassificationLayout).performClick();
		pick(groups, 0);
		// leftbutton confirms the delete in Mydialog1, as it confirmed the rename in Mydialog3.
		dialog(Mydialog1.class).findViewById(R.id.leftbutton).performClick();
		SettHost.settle();
		assertEquals("[创建新分类 0]", collects(groups));
		// A new detail screen built from the same intent must list the same groups.
		UserAddDetailActivity again = Robolectric.buildActivity(UserAddDetailActivity.class, detail.getIntent()).setup().get();
		SettHost.settle();
		assertEquals("[创建新分类 0]", collects((ListView) again.findViewById(R.id.mySrttListView)));
	}

	private void start() {
		// Builds and settles a new MainActivity each time it is called. Later lookups go through
		// main, so they reach this latest instance.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettHost.settle();
	}

	private TabItemActivity story() {
		// Tab "0" is the story tab, taken from the shadow of MainActivity's LocalActivityManager.
		HostShadows.LocalActivityManagerShadow tabs = Shadow.extract(main.getLocalActivityManager());
		return (TabItemActivity) tabs.get("0");
	}

	/** The story tab's row of the audio, opened with its "更多" as a user does. */
	private View row(String name) {
		PullToRefreshListView list = (PullToRefreshListView) story().findViewById(R.id.list_tab);
		MusicNewAdapter adapter = (MusicNewAdapter) unwrap(list.getRefreshableView().getAdapter());
		// Gives -1 when no audio of that name is in the tab's data list.
		int position = index(adapter.getDataList(), name);
		View row = adapter.getView(position, null, null);
		// A collapsed row has no button bar. iv_enter expands it, and getView is called again so
		// the returned row shows the expanded state.
		if (!adapter.getItem(position).getShowChild()) {
			row.findViewById(R.id.iv_enter).performClick();
			row = adapter.getView(position, null, null);
		}
		return row;
	}

	private static int index(List<MusicModel> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAudioName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static ListAdapter unwrap(ListAdapter adapter) {
		// Pull-to-refresh lists wrap their data adapter in a HeaderViewListAdapter. Any other
		// adapter is returned as is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Builds the activity the last click started from the given one. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return SettHost.<T>start(intent).get();
	}

	/** The latest shown dialog of the type (the loading dialog shows over it). */
	private static <T extends Dialog> T dialog(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the newest shown dialog back to the oldest.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i))) {
				return type.cast(shown.get(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void pick(View list, int position) {
		((ListView) list).performItemClick(null, position, position);
		SettHost.settle();
	}

	private static String collects(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CollectModel c = (CollectModel) list.getAdapter().getItem(i);
			// A group with an empty count string prints as 0.
			out.add(c.getCollectName() + " " + (c.getNum().length() == 0 ? "0" : c.getNum()));
		}
		return out.toString();
	}

	/** Letters and names, as the grouped lists show them. */
	private static String names(List<?> items) {
		List<String> out = new ArrayList<String>();
		for (Object item : items) {
			// Headers are Strings and print as themselves. Audios and downloads print their names.
			out.add(item instanceof MusicModel ? ((MusicModel) item).getAudioName()
					: item instanceof DownloadInfo ? ((DownloadInfo) item).getDownLoadfileName() : String.valueOf(item));
		}
		return out.toString();
	}

	private static File file(String name) {
		// The download file's path: MUSIC_PATH, then the audio name, then ".mp3".
		return new File(Constants.MUSIC_PATH + name + ".mp3");
	}

	/** The audio as the server serves it. */
	private static byte[] served(String audioId) throws IOException {
		InputStream in = new URL(ResourceUtil.urlGetAudioRecord(audioId)).openStream();
		try {
			// InputStream.readAllBytes reads until the end of the stream.
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private void awaitDownloaded(final String name) {
		await(new Check() {
			public boolean ok() {
				// True once DownloadHelp finds a completed download with that audio name.
				return DownloadHelp.getCompleteByAudioName(app, name);
			}
		});
	}

	/**
	 * A condition that await() polls.
	 */
	interface Check {
		boolean ok();
	}

	private static void await(Check check) {
		// Polls without sleeping and settles between checks. It fails with "timed out" once 15
		// seconds have passed without the check succeeding.
		long end = System.currentTimeMillis() + 15000;
		while (!check.ok()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			SettHost.settle();
		}
	}
}
