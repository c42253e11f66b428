/*
 * Builds an audio file path as Constants.audioDir + name + ".mp3", with no separator inserted.
 */
package com.mitaro.sett.util;

/**
  *   简   述: 该类是存储数据的帮助类（存储音频文件地址）
  */
public class PlaySaveUtil {
	/**
	 * 简 述：得到音频保存路径
	 */
	public static String  getSaveFullPath(String audioName)
	{
		return new StringBuilder(String.valueOf(Constants.audioDir)).append(audioName).append(".mp3").toString();
	}
}
