/*
 * Shows the audio name of SettApplication's current MusicModel as the PlayerView title. When
 * ObjectHelp.isObjectNull reports no current model, the title is left unchanged.
 */
package com.mitaro.sett.util;

import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.widget.PlayerView;

/**
 * 简 述：显示播放的文件名称的类（在player刷新title调用）
 */
public class PlayerTitleUtil {
	/**
	 * 简 述：用当前播放的音频名称设置标题
	 */
	public static void initTitle(PlayerView player) {
		MusicModel currentModel = SettApplication.getInstance()
				.getCurrMusicModel();
		if (ObjectHelp.isObjectNull(currentModel))
			return;
		String title = currentModel.getAudioName();
		player.setTitle(title);
	}
}
