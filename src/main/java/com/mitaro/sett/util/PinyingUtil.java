/*
 * Maps one character to the upper-case initials of its pinyin readings via pinyin4j, and falls
 * back to '#'.
 */
package com.mitaro.sett.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音首字母工具（拼音由 pinyin4j 提供）
 */
public class PinyingUtil {

	/**
	 * 取字符的拼音首字母（大写 A-Z），多音字返回多个首字母，常用读音在前；
	 * 英文字母转大写，数字、符号及查不到拼音的字符返回 '#'。结果至少有一个字符。
	 */
	public static char[] getHeadByChar(char c) {
		StringBuilder heads = new StringBuilder();
		// ASCII skips the pinyin lookup: 'a' gives A, while '5' adds nothing and ends as '#'.
		if (c < 0x80) {
			addHead(heads, c);
		} else {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null) {
				for (int i = 0; i < pinyins.length; i++) {
					addHead(heads, pinyins[i].charAt(0));
				}
			}
		}
		if (heads.length() == 0) {
			heads.append('#');
		}
		return heads.toString().toCharArray();
	}

	// 是字母且还没加过时，以大写加入
	private static void addHead(StringBuilder heads, char c) {
		char head = Character.toUpperCase(c);
		// Repeated initials are dropped, so the readings zhong1 and zhong4 add Z only once.
		if (head >= 'A' && head <= 'Z' && heads.indexOf(String.valueOf(head)) < 0) {
			heads.append(head);
		}
	}
}
