package com.mitaro.sett.util;

/**
 * LRU 缓存，即 android.util.LruCache，加上 clear()
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	/**
	 * @param maxSize
	 *            未重写 sizeOf 时为最多缓存的条数
	 */
	public LruCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		evictAll();
	}
}
