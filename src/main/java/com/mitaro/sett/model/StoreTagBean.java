/*
 * Groups TagAudioItem entries under a Character key; the one-argument constructor starts with an
 * empty list.
 */
package com.mitaro.sett.model;

import java.util.ArrayList;

/***
 * 
 * 我的收藏
 */
public class StoreTagBean extends
		BaseTagBeen<Character, TagAudioItem> {

	public StoreTagBean(Character t, ArrayList<TagAudioItem> list) {
		super(t, list);
	}

	public StoreTagBean(Character t) {
		super(t);
	}
}
