package com.mitaro.sett.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkVersionUtil {

	
	public static String getApkVersion(Activity mContext){
		String version_name = null;
		PackageManager manager;
		PackageInfo info = null;
		manager = mContext.getPackageManager();
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version_name = info.versionName;
			int version_code = info.versionCode;
			String sa = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version_name;
	}
}
