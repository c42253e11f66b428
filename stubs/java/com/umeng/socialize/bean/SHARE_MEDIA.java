// Stand-in for the Umeng social SDK (no registry serves it): share platforms.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
	/**
	 * This has fewer values than Umeng's enum, which also has SINA.
	 */
	RENREN, DOUBAN, QQ, QZONE, SMS, GOOGLEPLUS, EMAIL
}
