// Stand-in for the Umeng social SDK (no registry serves it): hands out the share service.
package com.umeng.socialize.controller;

/**
 * 分享服务工厂
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
