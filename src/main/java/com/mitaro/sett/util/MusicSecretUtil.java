/*
 * Decodes an encoded local audio file into a temporary file in Constants.audioDir through one
 * Utils instance, and returns that path. deleteTemp removes such files afterwards.
 */
package com.mitaro.sett.util;

import java.io.File;

public class MusicSecretUtil {
	Utils utils = new Utils();

	public void stopDecode() {
		utils.stopDecode();
	}

	public void startDecode() {
		utils.startDecode();
	}

	private static final String key = "h*9s3";

	/**
	 * Synchronized, so one decode runs per instance at a time. The temp name is the directory,
	 * then the path's hashCode, then the current millis, so repeated decodes of one file get
	 * different names. A missing source returns the input path undecoded.
	 */
	public synchronized String decodeLocalMusic(String audioUrl) {

		startDecode();
		StringBuilder tempFile = new StringBuilder();
		tempFile.append(Constants.audioDir);
		tempFile.append(audioUrl.hashCode());
		tempFile.append(System.currentTimeMillis());
		String tempPath = tempFile.toString();
		File temp = new File(tempPath);
		if (temp.exists()) {
			temp.delete();
		}

		File src = new File(audioUrl);

		if (src.exists()) {
			utils.decode(audioUrl, tempPath, key, true);
			return tempPath;
		} else {
			return audioUrl;
		}

	}

	public static void deleteTemp(String tempPath) {
		if (!StringUtil.isNull(tempPath)) {
			File temp = new File(tempPath);
			if (temp.exists()) {
				temp.delete();
			}
		}
	}
}
