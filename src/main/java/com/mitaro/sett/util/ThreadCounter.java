/*
 * Tracks a process-wide count that callers raise with increment and lower with decrement, logging
 * each new value with the caller's label. The count only balances when each increment has a
 * matching decrement.
 */
package com.mitaro.sett.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简   述: 线程计数工具类 
 */
public class ThreadCounter {
	private static final String TAG = "ThreadCounter";
	/**
	 * AtomicInteger lets concurrent threads update the count without losing changes.
	 */
	private static final AtomicInteger connectionCounter = new AtomicInteger(0);
	
	public static void increment(String object){
		int count = connectionCounter.incrementAndGet();
		LogUtil.i(TAG, "\n "+object +" increment current thread count:"+ count);
	}
	
	public static void decrement(String object){
		int count =connectionCounter.decrementAndGet();
		LogUtil.i(TAG, "\n "+object + " decrement current thread count:"+ count);
	}
}
