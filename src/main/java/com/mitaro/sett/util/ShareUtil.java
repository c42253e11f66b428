/*
 * Configures the Umeng social share controller, a single static UMSocialService created at class
 * load and shared by all callers. getController strips several platforms from its config and
 * returns it. share registers the WeChat friend and circle platforms with an app id and content
 * URL, then sets the text to share. Neither method opens a share screen itself.
 */
package com.mitaro.sett.util;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ShareUtil {

	/**
	 * Static, so platform removals and share content set by one caller are seen by every other
	 * caller.
	 */
	static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	Context context;
	
	public ShareUtil(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 简    述：友盟分享的基本配置
	 * <p>返 回 值：UMSocialService
	 */
	public static UMSocialService getController()
	{
		/*去除不需要的分享平台*/
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SMS, SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.EMAIL);
		return mController;
	}
	
	/**
	 * 简    述：初始化微信配置
	 * <p>参    数：Context context 上下文对象
	 *           String shareContent 分享内容
	 */
	public static void share(Context context,String shareContent) {
		//设置微信好友及朋友圈
		String appID = "YOUR_WECHAT_APP_ID";
		String contentUrl = "http://www.share.example/";
		// Both platforms are registered with the same app id and URL before the content is set.
		mController.getConfig().supportWXPlatform(context, appID, contentUrl);
		mController.getConfig().supportWXCirclePlatform(context, appID, contentUrl);
		mController.setShareContent(shareContent);
	}
}
