// Stand-in for the Umeng social SDK (no registry serves it): share settings, only recorded.
package com.umeng.socialize.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享配置（只记录设置）
 */
public class SocializeConfig {
	private List<SHARE_MEDIA> mRemovedPlatforms = new ArrayList<SHARE_MEDIA>();
	private String mWXAppId;
	private String mWXContentUrl;
	private boolean mWXCircle;

	/**
	 * 去除分享平台
	 */
	public void removePlatform(SHARE_MEDIA... platforms) {
		mRemovedPlatforms.addAll(Arrays.asList(platforms));
	}

	/**
	 * 支持微信好友
	 */
	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		mWXAppId = appId;
		mWXContentUrl = contentUrl;
	}

	/**
	 * 支持微信朋友圈
	 */
	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		mWXAppId = appId;
		mWXContentUrl = contentUrl;
		mWXCircle = true;
	}
}
