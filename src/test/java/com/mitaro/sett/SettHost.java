package com.mitaro.sett;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitaro.sett.server.SettServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (Robolectric), shared by the tests and the launcher: the server replacement reached as
 * the app's HTTP proxy, the phone's card, and letting the main looper and AsyncTasks settle.
 */
public class SettHost {

	private static SettServer server;

	/** Starts SettServer once and points the app's hosts at it. */
	public static synchronized SettServer server() {
		if (server == null) {
			server = SettServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Runs the main looper until it and the AsyncTasks have nothing left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || serialTaskPending()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * AsyncTask.execute() goes through the serial executor: a task is queued there, or active from its hand-off
	 * to the pool (before the pool counts it) until its result is posted to the main looper.
	 */
	private static boolean serialTaskPending() {
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		synchronized (serial) {
			return ReflectionHelpers.getField(serial, "mActive") != null
					|| !((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
		}
	}

	/** The texts of the shown TextViews under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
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
