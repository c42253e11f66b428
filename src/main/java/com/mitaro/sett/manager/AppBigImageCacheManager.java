/*
 * Loads large drawable resources as bitmaps sized for the screen density and keeps them in the
 * application-wide image cache under block code strings. addImageToCache decodes through
 * readBitmap, which may rescale through scaleImageKeepRatio, then stores the result.
 * getBitmapFromImageCache reads back the entry stored under the same block code. All methods are
 * static and share the single cache reached through SettApplication.
 */
package com.mitaro.sett.manager;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class AppBigImageCacheManager {
	public static final String BLOCK_START_UP = "start_up"; // 开机图片
	public static final String BLOCK_ORDER_DEVICES_BIG = "order_big";// 开机页面大图

	public static final String BLOCK_COUNTRY_1 = "main_country_1";// 主界面国学
	public static final String BLOCK_COUNTRY_2 = "main_country_2";
	public static final String BLOCK_COUNTRY_3 = "main_country_3";
	public static final String BLOCK_COUNTRY_4 = "main_country_4";
	public static final String BLOCK_COUNTRY_5 = "main_country_5";
	public static final String BLOCK_AD_COUNTRY = "ad_county";

	public static final String BLOCK_MUSIC_1 = "main_music_1";// 主界面音乐
	public static final String BLOCK_MUSIC_2 = "main_music_2";
	public static final String BLOCK_MUSIC_3 = "main_music_3";
	public static final String BLOCK_MUSIC_4 = "main_music_4";
	public static final String BLOCK_MUSIC_5 = "main_music_5";
	public static final String BLOCK_AD_MUSIC = "ad_music";

	public static final String BLOCK_STORY_1 = "main_story_1";// 主界面故事
	public static final String BLOCK_STORY_2 = "main_story_2";
	public static final String BLOCK_STORY_3 = "main_story_3";
	public static final String BLOCK_STORY_4 = "main_story_4";
	public static final String BLOCK_STORY_5 = "main_story_5";
	public static final String BLOCK_AD_STORY = "ad_story";

	public static final String BLOCK_SEARCH_1 = "main_search";// 主界面搜索

	public static final String BLOCK_APP_WELCOME_1 = "app_welcome_1"; // 欢迎页广告
	public static final String BLOCK_APP_WELCOME_2 = "app_welcome_2";
	public static final String BLOCK_APP_WELCOME_3 = "app_welcome_3";
	public static final String BLOCK_APP_WELCOME_4 = "app_welcome_4";

	/**
	 * Groups the four welcome-page block codes so callers can walk them in order.
	 */
	public static final String[] BLOCK_APP_WELCOME_ARR = { BLOCK_APP_WELCOME_1,
			BLOCK_APP_WELCOME_2, BLOCK_APP_WELCOME_3, BLOCK_APP_WELCOME_4 };

	/**
	 * On an OutOfMemoryError the whole shared cache is emptied and the decode is tried once more.
	 * A second OutOfMemoryError is not caught and reaches the caller. The put stores the bitmap
	 * under blockCode, in the same cache that getBitmapFromImageCache reads.
	 */
	public static void addImageToCache(Context context, String blockCode,
			int resId) {
		Bitmap bitmap;
		try {
			bitmap = AppBigImageCacheManager.readBitmap(context, resId);
		} catch (OutOfMemoryError e) {
			SettApplication.getInstance().getImageCache().clear();
			bitmap = AppBigImageCacheManager.readBitmap(context, resId);
		}
		SettApplication.getInstance().getImageCache().put(blockCode, bitmap);
	}

	/**
	 * Decodes a raw resource and, when the screen density is above 2, enlarges it by density/2 on
	 * both axes. For example, at density 3 a 720-pixel-wide image becomes 1080 wide, and its
	 * height grows by the same factor of 1.5. At density 2 or less the decoded bitmap is returned
	 * unscaled.
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		// 获取资源图片
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of
		// ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		// The stream is closed as soon as decoding is done, and a failure to close is ignored
		// because the bitmap is already built.
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap b = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}

		// 对于dpi>2的大屏手机，宽按dpi/2缩放，高按同一比例调整，也就是等比例缩放
		float dpi = context.getResources().getDisplayMetrics().density;
		if (dpi > 2) {
			int width = (int) (b.getWidth() * dpi / 2);
			// Passing 0 as the height makes the height ratio 0, so the width ratio wins and sets
			// the scale for both axes.
			b = scaleImageKeepRatio(b, width, 0);
		}

		return b;
	}

	/**
	 * Scales both axes by the larger of w/width and h/height, so the result covers at least w by h
	 * and keeps its aspect ratio. For example, with a 400 by 300 source and an 800 by 300 target
	 * the factors are 2 and 1, and 2 gives 800 by 600.
	 */
	public static Bitmap scaleImageKeepRatio(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		scaleWidth = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		// Returns an immutable ARGB_4444 copy of the scaled bitmap, which uses two bytes per pixel
		// and a 4-bit alpha channel.
		return resizeBitmap.copy(Bitmap.Config.ARGB_4444, false);
	}

	/**
	 * Looks up blockCode in the same shared cache that addImageToCache writes to.
	 */
	public static Bitmap getBitmapFromImageCache(String blockCode) {
		return SettApplication.getInstance().getImageCache().get(blockCode);
	}
}
