package com.mitaro.sett.util;

/**
 * 字符串判空工具
 */
public class StringUtil {

	/**
	 * 为 null、"" 或 "null"（JSONObject.getString 对 JSON null 返回的字符串）时为空，不去空格
	 */
	public static boolean isNull(String str) {
		return ObjectHelp.isObjectNull(str) || "null".equals(str);
	}

	/**
	 * 去掉首尾空格后判空
	 */
	public static boolean isNullWithTrim(String str) {
		return str == null || ObjectHelp.isObjectNull(str.trim());
	}
}
