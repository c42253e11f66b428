/*
 * Reports whether the system says memory is low, using ActivityManager.MemoryInfo.lowMemory.
 */
package com.mitaro.sett.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUntil {

	public static boolean needFreeMemory(Context mContext) {

		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass(); // 得到虚拟机分配内存信息
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		if (outInfo.lowMemory) {
			return true;
		}
		return false;
	}
}
