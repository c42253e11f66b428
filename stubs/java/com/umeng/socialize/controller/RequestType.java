// Stand-in for the Umeng social SDK (no registry serves it): request types.
package com.umeng.socialize.controller;

/**
 * 友盟服务类型
 */
public enum RequestType {
	SOCIAL
}
