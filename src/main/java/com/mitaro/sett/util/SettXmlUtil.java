/*
 * Reads and writes app settings in SharedPreferences. Most keys live in the "sett" file, while the
 * timed-stop song count has its own "timingsong" file. Each setter writes with commit, which saves
 * synchronously, and each getter supplies the value used before anything was written.
 */
package com.mitaro.sett.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettXmlUtil {
	/**
	 * 简 述：get是否是第一次进入
	 */
	public static boolean getShareFirst(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reads as first entry until setShareFirst stores
		// false.
		return sharedPreferences.getBoolean("star_first", true);
	}

	/**
	 * 简 述：是否是第一次进入
	 */
	public static void setShareFirst(Context context, boolean bool) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("star_first", bool);
		// commit writes to storage before returning; its boolean success result is ignored here.
		editor.commit();
	}
	
	/**
	 * 简 述：保存定时关闭播放的歌曲首数
	 */
	public static void setTimingSongNum(Context context, int songsnum) {
		// A separate preferences file, so this value is independent of everything stored under
		// "sett".
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("timingsong", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("songsnum", songsnum);
		editor.commit();
	}
	
	/**
	 * 简 述：得到定时关闭播放的歌曲首数
	 */
	public static int getTimingSongNum(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("timingsong", Context.MODE_PRIVATE);
		// Returns 0 when no count has been saved.
		return sharedPreferences.getInt("songsnum", 0);
	}

	
	/**
	 * 简 述：记住账号密码
	 */
	public static void setLoginModel(Context context, String name,
			String pass, String userId) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Name, password and user id are stored as plain strings under their own keys in "sett".
		editor.putString("name", name);
		editor.putString("password", pass);
		editor.putString("userId", userId);
		editor.commit();
	}
	
	/**
	 * 简 述：set故事同步时间
	 */
	public static void setStoryUpdate(Context context,String time){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Every sync time shares the "sett" file with the other settings, so each key name must
		// stay unique there.
		editor.putString("story_update", time);
		editor.commit();
	}
	
	/**
	 * 简 述：get故事同步时间
	 */
	public static String getStoryUpdate(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Returns null until a story sync time has been stored; the country and music getters
		// below behave the same way.
		return sharedPreferences.getString("story_update", null);
	}
	

	/**
	 * 简 述：设置国学同步时间
	 */
	public static void setCountryUpdate(Context context,String time){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("country_update", time);
		editor.commit();
	}
	
	/**
	 * 简 述：得到国学同步时间
	 */
	public static String getCountryUpdate(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		return sharedPreferences.getString("country_update", null);
	}
	
	/**
	 * 简 述：设置音乐同步时间
	 */
	public static void setMusicUpdate(Context context,String time){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("music_update", time);
		editor.commit();
	}
	
	/**
	 * 简 述：得到音乐同步时间
	 */
	public static String getMusicUpdate(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		return sharedPreferences.getString("music_update", null);
	}
	
	/**
	 * 简 述：获取下载设置消息
	 */
	public static boolean getDownInWifi(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return sharedPreferences.getBoolean("down_wifi", false);
		
	}
	
	/**
	 * 简 述：设置下载设置消息
	 */
	public static void setDownInWifi(Context context,boolean wifi){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("down_wifi", wifi);
		editor.commit();
	}
	
	/**
	 * 简 述：是否提示流量
	 */
	public static boolean getWifiRemaind(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Defaults to true, so the traffic reminder stays on until it is turned off.
		return sharedPreferences.getBoolean("wifi_remaind", true);
		
	}
	
	/**
	 * 简 述：设置是否提示流量
	 */
	public static void setWifiRemaind(Context context,boolean remaind){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("wifi_remaind", remaind);
		editor.commit();
	}
	
	/**
	 * 简 述：0列表循环，1随机，2单集。默认为列表循环
	 */
	public static int getCircleState(Context context){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Defaults to 0. The values use the 0/1/2 numbering that findEqualPremissonAfterComplete
		// switches on.
		return sharedPreferences.getInt("circle_state", 0);
	}
	
	/**
	 * 简 述：0列表循环，1随机，2单集
	 */
	public static void setCircleState(Context context,int circleState){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("sett", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("circle_state", circleState);
		editor.commit();
	}
	
}
