/*
 * Extends MusicModel with a position inside an age group. Every other argument goes unchanged to
 * the MusicModel constructor; only index is stored here.
 */
package com.mitaro.sett.model;

/**
 * 年龄分组中带序号的声音
 */
public class TagMusicModel extends MusicModel {

	// 在分组中的位置(从1开始)
	private int index;

	public TagMusicModel(int index, String audioId, String audioName,
			String rank, String popular, String pathAudio,
			String mainCategoryCode, int secret, String controlFlag) {
		super(audioId, audioName, rank, popular, pathAudio, mainCategoryCode,
				secret, controlFlag);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
