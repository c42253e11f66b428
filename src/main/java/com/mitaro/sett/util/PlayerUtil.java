/*
 * Keeps a PlayerView in step with playback broadcasts. MUSIC_CURRENT intents drive progress,
 * buffering, title, play state and time labels; CTL_ACTION resets the view and shows the error as
 * a toast; load intents toggle the loading state. initTitle does the same title lookup as
 * PlayerTitleUtil.initTitle.
 */
package com.mitaro.sett.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.widget.PlayerView;

/**
  *   简   述: 用来分装播放器固定逻辑的类（初始化数据，接收回调显示数据）
  */
public class PlayerUtil {
	/**
	 *  简 述：初始播放集合中播放的歌，显示（不改变播放状态）
	  *  参数：PlayerView player
	  *  返回值：无
	 */
	public static void initTitle(PlayerView player)
	{
		MusicModel currentModel 
		= SettApplication.getInstance().getCurrMusicModel();
		if(ObjectHelp.isObjectNull(currentModel))
		{
			return;
		}
		
		String title = currentModel.getAudioName();
		player.setTitle(title);
	}
	
	/**
	 * 简 述：根据服务返回值初始化界面
	 */
	public static void initPlayerByCall(Context context,
			Intent intent, PlayerView player) {
		// Nothing happens without a player or intent, and an action that matches none of the
		// branches is ignored.
		if (player == null || intent == null)
			return;
		
		/** 页面需要根据计算好的百分比来初始化进度条 */
		String action = intent.getAction();
		if (action.equals("com.sett.action.MUSIC_CURRENT")
				|| action.equals("com.sett.action.MUSIC_CURRENT_ERROR")) {
			
			int current = intent.getIntExtra("current", -1);
			int duration = intent.getIntExtra("duration", -1);
			boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
			
			/** 计算百分比 */
			int progress = 0;
			// Percent of the track played, with the multiplication done in long. For example,
			// current 30000 and duration 120000 give 3000000 / 120000 = 25. A zero duration leaves
			// progress at 0.
			if (duration != 0) {
				progress = (int) (current * 100L) / duration;
			}
			
			/** 设置下载进度，主要是监控下载音频的 */
			if (player != null && SettApplication.getInstance() != null
					&& SettApplication.getInstance().getCurrMusicModel() != null) {
				/** 刷新进度条 */
				int loadPercent = intent.getIntExtra("load_percent", -1);
				// -1 means the intent carried no load_percent, so the buffered bar keeps its last
				// value.
				if (loadPercent != -1) {
					player.setSecondaryProgress(loadPercent);
				}
				player.setSeekProgress(progress);
				/** 设置当前播放音频的标题 */
				String title = SettApplication.getInstance().getCurrMusicModel().getAudioName();
				player.setTitle(title);
				// Play state, time labels and the document view are refreshed only while playing;
				// a paused update changes just the bars and the title.
				if(isPlaying)
				{
					/** 刷新播放状态,设置为播放状态 */
					player.refrushState(isPlaying);
					/** 更新当前时间和总播放时间 */
					player.setCurrentValue(current);
					player.setAllValue(duration);
					/** 显示当前音频信息 */
					player.refreshDoc(current, duration);
				}
			}
		}
		else if (action.equals("com.sett.action.CTL_ACTION")) {
			String errorMsg = intent.getStringExtra("errorMsg");
			player.setSeekProgress(0);
			player.refrushState(false);
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
		}
		else if(action.equals("com.sett.action.load"))
		{
			// An intent without load_state counts as finished loading.
			boolean loadFinish = intent.getBooleanExtra("load_state", true);
			player.refreshLoadState(loadFinish);
		}
	}
}
