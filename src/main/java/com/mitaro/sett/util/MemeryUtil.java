/*
 * Reports total device RAM, read once from /proc/meminfo and cached, and currently available RAM
 * from ActivityManager.
 */
package com.mitaro.sett.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class MemeryUtil {
	private static long mTotalMemory = -1;
	 public static long getTotalMemory() { // 系统内存查询
	        // -1 means not read yet; a failed read leaves it at -1, so the next call tries again.
	        if (mTotalMemory < 0) {
	            String memInfoPath = "/proc/meminfo";// 系统内存信息文件
	            String memTotal;
	            FileInputStream fin = null;
	            try {
	                fin = new FileInputStream(memInfoPath);
	                Properties properties = new Properties();
	                properties.load(fin);
	                // Properties splits "MemTotal: 2048000 kB" at the colon; stripping "kB" leaves
	                // 2048000, times 1024 is 2097152000 bytes. A missing MemTotal key throws a
	                // NullPointerException, which is not caught here.
	                memTotal = ((String) properties.get("MemTotal")).replace("kB", "").trim();
	                mTotalMemory = Long.parseLong(memTotal) * 1024;
	            } catch (IOException e) {
	            } finally {
	                // 关闭文件
	                try {
	                    if (fin != null) {
	                        fin.close();
	                    }
	                } catch (IOException e) {
	                }
	            }
	        }
	        return mTotalMemory;
	    }
	 public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
	        ActivityManager am = (ActivityManager) context
	                .getSystemService(Context.ACTIVITY_SERVICE);
	        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	        // availMem is reported in bytes.
	        am.getMemoryInfo(mi);
	        // 当前系统的可用内存
	        return mi.availMem;
	    }
}
