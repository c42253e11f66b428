// Stand-in for the Umeng social SDK (no registry serves it): the share board is Android's share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * 分享服务：分享面板用系统的分享选择框
 */
public class UMSocialService {
	private SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/**
	 * 打开分享面板，分享设置的文字
	 */
	public void openShare(Activity activity, boolean isDirectShare) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
