/*
 * An AudioItem copy that adds a list position and its own showChild flag.
 */
package com.mitaro.sett.model;

import com.mitaro.sett.db.AudioItem;

/***
 * 
 * 我的收藏
 */
public class TagAudioItem extends AudioItem {

	// 位置
	private int index;

	private boolean showChild;

	/**
	 * Copies each field of audioItem through its getters into the parent constructor, so audioItem
	 * must not be null.
	 */
	public TagAudioItem(AudioItem audioItem, int index, boolean showChild) {
		super(audioItem.getMainCategoryCode(), audioItem.getAudioId(),
				audioItem.getAudioName(), audioItem.getRank(), audioItem
						.getPopular(), audioItem.getPathAudio(), audioItem
						.getSecret(), audioItem.getControlFlag(), audioItem
						.getLetter());
		this.index = index;
		this.showChild = showChild;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * These overrides use this class's own field, so any showChild value held by the parent is
	 * bypassed.
	 */
	@Override
	public boolean getShowChild() {
		return showChild;
	}

	@Override
	public void setShowChild(boolean showChild) {
		this.showChild = showChild;
	}
}
