/*
 * A MusicModel extended with audoId and time strings for a recently played entry.
 */
package com.mitaro.sett.model;

/**
 * 最近播放
 */

public class RecentModel extends MusicModel {

	String audoId;

	String time;

	/**
	 * audoId and time sit between mainCategoryCode and secret, unlike the parent's order; the rest
	 * goes to the parent unchanged.
	 */
	public RecentModel(String audioId, String audioName, String rank,
			String popular, String pathAudio, String mainCategoryCode,
			String audoId, String time, int secret, String controlFlag) {
		super(audioId, audioName, rank, popular, pathAudio, mainCategoryCode,
				secret, controlFlag);
		this.audoId = audoId;
		this.time = time;
	}

	public RecentModel() {
		super();
	}

	public String getAudoId() {
		return audoId;
	}

	public void setAudoId(String audoId) {
		this.audoId = audoId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
