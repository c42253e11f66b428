/*
 * Builds music file paths under Constants.MUSIC_PATH and checks whether a saved file already
 * exists.
 */
package com.mitaro.sett.download;

import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.FileUtils;
import com.mitaro.sett.util.StringUtil;

public class DownloadUntil {

	public static String getSavePathByFileName(String fileName) {
		return Constants.MUSIC_PATH
				+ FileUtils.getMP3FileName(fileName);
	}

	/**
	 * A null or empty name, a missing file, or a file of zero or negative size all give false.
	 */
	public static boolean isExistInSD(String fileName) {

		boolean isExist = false;
		if (!StringUtil.isNull(fileName)) {
			String savePathByFileName = getSavePathByFileName(fileName);
			isExist = FileUtils.isExist(savePathByFileName);
			if (isExist) {
				long fileSize = FileUtils.fileSize(savePathByFileName);
				if (fileSize <= 0) {
					isExist = false;
					return isExist;
				}
			}
		}

		return isExist;
	}

}
