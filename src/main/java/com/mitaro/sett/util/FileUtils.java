package com.mitaro.sett.util;

import java.io.File;

/**
 * 文件操作工具（下载用）
 */
public class FileUtils {

	/**
	 * 文件或目录是否存在，路径为 null 时不存在
	 */
	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件大小（字节），文件不存在时为 0
	 */
	public static long fileSize(String path) {
		return isExist(path) ? new File(path).length() : 0;
	}

	/**
	 * 删除文件，路径为 null 或文件不存在时不做处理
	 */
	public static void delete(String path) {
		if (isExist(path)) {
			new File(path).delete();
		}
	}

	/**
	 * 创建目录（含缺少的上级目录）
	 */
	public static void creatDir(String dir) {
		new File(dir).mkdirs();
	}

	/**
	 * 取 url 最后一个 '/' 之后的部分作为文件名，url 为 null 时返回 ""
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 音频名加上 .mp3 后缀
	 */
	public static String getMP3FileName(String name) {
		return name + ".mp3";
	}

	/**
	 * 转换文件大小
	 */
	public static String FormetFileSize(long size) {
		return Constants.FormetFileSize(size);
	}
}
