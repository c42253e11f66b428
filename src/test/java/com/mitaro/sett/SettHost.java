package com.mitaro.sett;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitaro.sett.server.SettServer;
import com.mitaro.sett.service.PlayerService;
import com.mitaro.sett.util.Constants;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (Robolectric), shared by the tests and the launcher: the server replacement reached as
 * the app's HTTP proxy, the phone's card, and letting the main looper and AsyncTasks settle.
 */
public class SettHost {

	private static SettServer server;
	/** The app's singletons: a phone starts each run in a new process, Robolectric keeps them between tests. */
	private static final String[][] SINGLETONS = { { "manager.MediaPlayerContainer", "instance" },
			{ "db.RecentDB", "recentDB" }, { "db.StoreDB", "storeDB" }, { "db.UserDB", "userDB" },
			{ "db.SpecialDB", "specialDB" }, { "download.DownloadManager", "manager" } };
	private static ServiceController<PlayerService> player;
	private static int startId;

	/** Starts SettServer once and points the app's hosts at it; each test starts as a new process would. */
	public static synchronized SettServer server() {
		// work an earlier test left running would write into this test's files
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The wait is at most 400 × 50 ms = 20 s, after which the test goes on regardless.
		for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || appThreadsRunning()); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		// The server and the proxy properties are set once per JVM; later tests reuse them and the
		// data the server kept.
		if (server == null) {
			// Robolectric prints the receivers of every broadcast to System.err: keep the log readable
			System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true) {
				@Override
				public PrintStream printf(String format, Object... args) {
					// Only printf calls with this format prefix are dropped; all other error
					// output passes through.
					return format.startsWith("Intent = %s; Matching wrappers") ? this : super.printf(format, args);
				}
			});
			server = SettServer.start(0);
			// These are the standard java.net proxy properties, so plain-HTTP requests go to
			// SettServer instead of the real hosts.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the card has room (2 GB free), and no files of an earlier test (the app keeps the first test's path)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// Only files are deleted; directories stay, so paths the app created earlier still exist.
		deleteFiles(new File(Constants.settDir));
		// Robolectric only records alarms: this fires each one when the clock passes its time
		ShadowAlarmManager.setAutoSchedule(true);
		newProcess();
		// The old service controller is dropped without destroy, and the first start in this test
		// creates a new one.
		player = null;
		return server;
	}

	/** Drops the app's singletons, as the phone's next start in a new process would have none. */
	public static void newProcess() {
		for (String[] singleton : SINGLETONS) {
			// The classes and fields are found by name, so renaming one in the app makes this
			// throw.
			ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(SettHost.class.getClassLoader(),
					"com.mitaro.sett." + singleton[0]), singleton[1], null);
		}
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteFiles(files[i]);
			} else {
				files[i].delete();
			}
		}
	}

	/**
	 * Robolectric only records startService/stopService: this hands each start to the one PlayerService
	 * (created on the first), and a stop destroys it, as Android would.
	 */
	public static boolean deliverServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		boolean any = false;
		Intent intent;
		// All starts are delivered before any stop, so a start and a stop in the same batch leave
		// the service destroyed.
		while ((intent = app.getNextStartedService()) != null) {
			if (player == null) {
				player = Robolectric.buildService(PlayerService.class).create();
			}
			// startId is static and never reset, so it keeps rising across tests.
			player.withIntent(intent).startCommand(0, ++startId);
			any = true;
		}
		while (app.getNextStoppedService() != null) {
			// A stop with no running service is simply consumed.
			if (player != null) {
				player.destroy();
				player = null;
			}
		}
		return any;
	}

	/**
	 * Robolectric's MediaPlayer needs media info per source: every audio lasts durationMs; a local file is
	 * played only if it is an MP3 (starts with an ID3 tag), as a phone's player would refuse anything else.
	 */
	public static void audioLasts(final int durationMs) {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				String path = ReflectionHelpers.getField(source, "dataSource");
				boolean audio = path.startsWith("http://") || startsWithId3(new File(path));
				return audio ? new ShadowMediaPlayer.MediaInfo(durationMs, 0) : null;
			}
		});
	}

	private static boolean startsWithId3(File file) {
		byte[] head = new byte[3];
		try {
			FileInputStream in = new FileInputStream(file);
			int n = in.read(head);
			in.close();
			// A file shorter than three bytes, or one that cannot be read, counts as not an MP3.
			return n == 3 && new String(head, "ISO-8859-1").equals("ID3");
		} catch (IOException e) {
			return false;
		}
	}

	/** Moves the clock on by span, tick by tick, letting the app settle after each tick. */
	public static void later(Duration span, Duration tick) {
		long end = SystemClock.uptimeMillis() + span.toMillis();
		// Time left is re-read from the clock, because settle() itself idles the looper for 30 ms
		// per round. So a 1000 ms span in 300 ms ticks can take fewer than four steps.
		for (long left = span.toMillis(); left > 0; left = end - SystemClock.uptimeMillis()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, tick.toMillis())));
			settle();
		}
	}

	/** Runs the main looper until it, the AsyncTasks and the app's own threads have nothing left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The 20 s cap is wall time; settle() then returns without failing, busy or not.
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// It needs three quiet rounds in a row, because a task can be in hand-off between two
		// checks.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			boolean busy = deliverServices();
			// Each round moves the main looper's clock on by 30 ms, so delayed messages due within
			// that run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || serialTaskPending()
					|| !shadowOf(Looper.getMainLooper()).isIdle() || appThreadsRunning();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Draws the window's views frame by frame (16 ms each) for the given time, as the phone's display does:
	 * Robolectric draws nothing by itself, and a scrolling view (ViewPager, Scroller) only moves on when drawn.
	 */
	public static void drawFrames(View root, int millis) {
		// createBitmap rejects a zero size, which an unlaid view has.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888));
		// For example, 600 ms gives 38 frames (t = 0, 16, … 592).
		for (int t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	/** Whether a thread of the app's own classes still runs (a user acts at a slower pace than they do). */
	private static boolean appThreadsRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only Thread subclasses from the app's package are matched; a plain Thread running an
			// app Runnable is not.
			if (thread.getClass().getName().startsWith("com.mitaro.sett.")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * AsyncTask.execute() goes through the serial executor: a task is queued there, or active from its hand-off
	 * to the pool (before the pool counts it) until its result is posted to the main looper.
	 */
	private static boolean serialTaskPending() {
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		// The fields are read under the executor's lock, so mActive and mTasks are seen as one
		// state.
		synchronized (serial) {
			return ReflectionHelpers.getField(serial, "mActive") != null
					|| !((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
		}
	}

	/** Builds and shows the activity an intent names, as the phone would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) {
		try {
			ActivityController<T> screen = Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			settle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the shown TextViews under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// INVISIBLE and GONE views are skipped together with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
