/*
 * Reports whether external storage is mounted, and its free and total space in whole megabytes,
 * read via StatFs.
 */
package com.mitaro.sett.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡状态与空间
 */
public class SDUtil {

	/**
	 * SD 卡是否已挂载
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * SD 卡剩余空间（MB）
	 */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The long cast comes before the multiply: 1,000,000 blocks of 4096 bytes give 3906 MB
		// instead of overflowing int.
		return (long) sf.getAvailableBlocks() * sf.getBlockSize() / 1024 / 1024;
	}

	/**
	 * SD 卡总空间（MB）
	 */
	public static long getSDAllSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		return (long) sf.getBlockCount() * sf.getBlockSize() / 1024 / 1024;
	}
}
