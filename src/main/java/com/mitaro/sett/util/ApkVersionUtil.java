/*
 * Reads the app's own versionName from the PackageManager. It returns null when the package lookup
 * fails, because the exception is only printed.
 */
package com.mitaro.sett.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkVersionUtil {

	
	public static String getApkVersion(Activity activity){
		String versionName = null;
		PackageManager manager;
		PackageInfo info = null;
		manager = activity.getPackageManager();
		try {
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
}
