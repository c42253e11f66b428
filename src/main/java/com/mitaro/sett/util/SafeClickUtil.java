/*
 * Gates clicks with a flag. A caller clears it with setCanClick(false) and calls startSleep, whose
 * new thread sets it back to true after sleep milliseconds (1000 by default).
 */
package com.mitaro.sett.util;

/**
 * 简   述: 安全点击工具类 
 */
public class SafeClickUtil {
	private long sleep= 1000l;
	private boolean canClick = true;
	
	public long getSleep() {
		return sleep;
	}
	public void setSleep(long sleep) {
		this.sleep = sleep;
	}
	public boolean isCanClick() {
		return canClick;
	}
	/*点击的时候改变状态*/
	public synchronized void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
	
	/*开启计时线程*/
	public void startSleep()
	{
		TimeThread tt = new TimeThread();
		tt.start();
	}
	
	/*计时处理线程*/
	private class TimeThread extends Thread
	{
		@Override
		public void run() {
			try {
				sleep(SafeClickUtil.this.sleep);
				SafeClickUtil.this.canClick=true;
			} catch (Exception e) {
				// If the thread is interrupted during the wait, canClick is not reset and stays
				// false.
				e.printStackTrace();
			}
		}
	}
}
