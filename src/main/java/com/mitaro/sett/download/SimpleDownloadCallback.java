/*
 * Implements every IDownloadCallback method with an empty body, so a subclass can override only
 * the download events it cares about and leave the rest as no-ops.
 */
package com.mitaro.sett.download;

public class SimpleDownloadCallback implements IDownloadCallback {

	@Override
	public void onDownBefore() {

	}

	@Override
	public void onDowning(long downed, long total, float progress,
			DownloadInfo info) {

	}

	@Override
	public void onDownError(long downed, float progress, DownloadInfo info) {

	}

	@Override
	public void onDownFinished(DownloadInfo info) {

	}

	@Override
	public void onCancelDown(DownloadInfo info) {

	}

	@Override
	public void onPauseDown(DownloadInfo info) {

	}

	@Override
	public void onResumeDown(DownloadInfo info) {

	}

}
