package com.mitaro.sett.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 图片缓存
 */
public class BitmapCache extends LruCache<String, Bitmap> {

	private static final String TAG = "BitmapCache";

	private static final int DEFAULT_CAPACITY = 10;

	/**
	 * @param maxSize
	 *            for caches that do not override {@link #sizeOf}, this is the
	 *            maximum number of entries in the cache. For all other caches,
	 *            this is the maximum sum of the sizes of the entries in this
	 *            cache.
	 */
	public BitmapCache(int maxSize) {
		super(maxSize);
	}

	public BitmapCache() {
		this(DEFAULT_CAPACITY);
	}

	public boolean isCached(String url) {
		return this.get(url) != null;
	}

	/**
	 * 根据内存大小获取Cache实例
	 * @param context 上下文
	 * @return Cache实例
	 */
	public static BitmapCache newInstance(Context context) {
		int capacity ;
		// 由当前系统内存大小来计算，最小值5，最大30
		if(MemeryUtil.getTotalMemory() > 0L){
			// Integer division into units of 100,000,000, then times 4. For example, 500,000,000
			// gives 20, and anything from 800,000,000 up passes the cap of 30.
			capacity = (int) ((MemeryUtil.getTotalMemory() / (100 * 1000 * 1000)) * 4);
		}else {
			// Used when total memory is unknown: available memory in the same units, plus one,
			// times 4. For example, 250,000,000 gives (2 + 1) * 4 = 12.
			capacity = (int) ((MemeryUtil.getAvailMemory(context) / (100 * 1000 * 1000) + 1) * 4);
		}

		// The result is always clamped to the range 5 to 30.
		if (capacity > 30) {
			capacity = 30;
		} else if (capacity < 5) {
			capacity = 5;
		}
		Log.i(TAG, "capacity:" + capacity);
		return new BitmapCache(capacity);
	}

}
