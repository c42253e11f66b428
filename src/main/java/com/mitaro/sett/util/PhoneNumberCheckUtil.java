/*
 * Checks a trimmed string against the 11-digit mainland mobile pattern; a null argument throws
 * from trim().
 */
package com.mitaro.sett.util;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class PhoneNumberCheckUtil {

	// 大陆手机号：1 开头，第二位 3-9，共 11 位
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为大陆手机号，先去掉首尾空格
	 */
	public static boolean isMobile(String phone) {
		return MOBILE.matcher(phone.trim()).matches();
	}
}
