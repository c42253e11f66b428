// Stand-in for the Umeng analytics SDK (no registry serves it): does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计（无统计服务器，不做任何事）
 */
public class MobclickAgent {

	/**
	 * Every method is empty here, while Umeng records sessions and pages.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
