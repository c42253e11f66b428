package com.mitaro.sett;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (Robolectric): Robolectric's own TabHost shadows only record the tabs. These let the real
 * TabHost run and build each tab's activity once, as the phone's LocalActivityManager would.
 */
public class HostShadows {

	/** Pass-through: the real TabHost runs. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/** Pass-through: the real TabSpec runs. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/**
	 * A receiver registered by an activity gets that activity as its context on the phone; Robolectric hands
	 * it the activity's ContextImpl instead. This hands on the outer context, as the phone does.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ContextImplShadow extends ShadowContextImpl {
		/**
		 * Robolectric injects the real ContextImpl behind this shadow.
		 */
		@RealObject
		private Context contextImpl;
		private final Map<BroadcastReceiver, BroadcastReceiver> outerReceivers = new HashMap<BroadcastReceiver, BroadcastReceiver>();

		@Override
		@Implementation
		protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
			// getOuterContext is hidden API, so it is reached by reflection. For an activity's
			// context it returns the activity.
			final Context outer = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
			BroadcastReceiver forward = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					receiver.onReceive(outer, intent);
				}
			};
			// Keyed by the app's own receiver, because unregisterReceiver is handed that one and
			// must remove the wrapper that was actually registered.
			outerReceivers.put(receiver, forward);
			return super.registerReceiver(forward, filter);
		}

		@Override
		@Implementation
		protected void unregisterReceiver(BroadcastReceiver receiver) {
			BroadcastReceiver forward = outerReceivers.remove(receiver);
			// A receiver without a wrapper is unregistered as given.
			super.unregisterReceiver(forward == null ? receiver : forward);
		}
	}

	/** Builds a tab's activity once per id and hands back its window. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// Later calls for the same id return the existing activity and ignore the new intent,
			// so switching back to a tab keeps its state.
			Activity activity = activities.get(id);
			if (activity == null) {
				// visible() is left out because TabHost adds the returned window's decor view to
				// its own content.
				activity = Robolectric.buildActivity(classOf(intent), intent).create().start()
						.postCreate(null).resume().get();
				activities.put(id, activity);
			}
			return activity.getWindow();
		}

		/** The tab's activity, once built. */
		public Activity get(String id) {
			return activities.get(id);
		}

		@SuppressWarnings("unchecked")
		private static Class<Activity> classOf(Intent intent) {
			try {
				// The intent must name an explicit component, or getComponent() is null here.
				return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
