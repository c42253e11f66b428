package com.mitaro.sett.util;

import android.content.Context;

import com.mitaro.sett.manager.SettApplication;

/**
 * Toast 提示，交给 SettApplication 的 Toast（主线程显示，复用同一个 Toast）
 */
public class GToast {

	/**
	 * @param duration
	 *            显示时长（毫秒）。Toast 只有长短两档，3500 毫秒以下都是短提示，
	 *            调用处传的 1000、2000 都属于短提示，即 SettApplication 显示的时长
	 */
	public static void show(Context context, String msg, int duration) {
		((SettApplication) context.getApplicationContext()).ShowToast(msg);
	}

	/**
	 * 短提示，显示字符串资源
	 */
	public static void showShort(Context context, int resId) {
		((SettApplication) context.getApplicationContext()).ShowToast(context
				.getString(resId));
	}
}
