package com.mitaro.sett.download;

/**
 * DownloadManager calls these on status changes. onDownError may receive a null info when resume
 * finds nothing to restart.
 */
public interface IDownloadCallback {
	
	/** status is pause*/
	public void onPauseDown(DownloadInfo info);
	/** status is download finished */
	public void onDownFinished(DownloadInfo info);
	
	public void onDownBefore();
	
	/** status is downloading */
	public void onDowning(long downeSize,long allSize,float progress, DownloadInfo info);
	/** status is download error */
	public void onDownError(long downeSize,float progress,DownloadInfo info);
	
	/** status is resume download */
	public void onResumeDown(DownloadInfo info);
	
	/** status is cancel download  */
	public void onCancelDown(DownloadInfo info);
}
