/*
 * Holds paths under external storage, fixed when the class loads, plus static helpers that report
 * folder sizes and trim a cache folder. deleteFile removes the oldest file in a folder and
 * recurses while the folder's total, as formatted by FormetFileSize, still reads above 1 M.
 * getFileSize supplies that byte total by walking subfolders.
 */
package com.mitaro.sett.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.TreeMap;

public class Constants {
	
	public static final String URL_PATH = "url_path";
	public static final String ORDER_INFO_BEAN_KEY = "order_info_bean_key";
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	
    /**
     * Directory constants end with a separator so callers can append a file name directly, as
     * FileReadAudioUtil does with audioRead.
     */
    public static final String settDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ShenErTingTing";
    public static final String bitMapDir = settDir + File.separator + "bitmap" + File.separator;
    public static final String audioDir = settDir + File.separator + "audio" + File.separator;
    public static final String cache = settDir + File.separator + "cache" + File.separator;
    public static final String audioRead = settDir + File.separator + "read" + File.separator;
	public static String IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "pad" + File.separator + "images"
			+ File.separator;
	public static String TMP_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "pad" + File.separator + "temp";
	public static String FILE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "pad";
	public static String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	public static String MUSIC_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "ShenErTingTing" + File.separator + "download"
			+ File.separator;
	
	Context context;

	public Constants(Context context) {
		super();
		this.context = context;
	}

	/*** 缓存文件，当空间大于1M时，就自动删除最早的文件，释放空间 */
	public static void deleteFile(String filepath) {
		// Keyed by lastModified, so firstKey is the oldest file. Files that share a timestamp
		// collapse into one entry, the last one in listFiles order.
		TreeMap<Long, File> tm = new TreeMap<Long, File>();
		File file = new File(filepath);
		if (!file.exists()) {
			return;
		}
		File[] subFile = file.listFiles();
		int fileNum = subFile.length;
		if (fileNum == 0) {
			return;
		}

		for (int i = 0; i < fileNum; i++) {
			Long tempLong = new Long(subFile[i].lastModified());
			tm.put(tempLong, subFile[i]);
		}

		try {
			System.out.println("缓存的大小==" + FormetFileSize(getFileSize(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("按时间从前到后排序--->");
		System.out.println("最早的一个文件的路径-->" + tm.get(tm.firstKey()).getPath()
				+ String.valueOf(tm.firstKey()));
		System.out.println("最近的一个文件的路径-->" + tm.get(tm.lastKey()).getPath()
				+ String.valueOf(tm.lastKey()));
		try {
			// Only an M suffix yields a number here. For example, 1.5 MB formats as "1.50M" and
			// parses to 1.5, so the oldest file goes, while "1.00M" parses to 1.0 and stops. For a
			// B, K or G suffix Double.valueOf throws, and the catch ends the pass without deleting
			// anything.
			double num = Double.valueOf(FormetFileSize(getFileSize(file))
					.split("M")[0]);
			System.out.println("num==" + num);
			// 每次删除最早的文件后递归重新计算大小
			if (num > 1) {
				System.out.println("有木有");
				File f = new File(tm.get(tm.firstKey()).getPath());
				// 删不掉时不再递归，免得无限重复
				if (f.delete()) {
					deleteFile(filepath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses 1024-based thresholds and two decimals: 1536 gives "1.50K" and 512 gives "512.00B". The
	 * #.00 pattern drops a leading zero, so 0 gives ".00B".
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/** 附上文件夹大小计算方法： */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		// Sums file lengths recursively through subdirectories. Directory entries themselves add
		// nothing to the total.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
}
