/*
 * Carries a sound's id, name, rank, popularity and audio path as strings, with no parsing or
 * checks.
 */
package com.mitaro.sett.model;

/**
 * 声音基础信息
 */
public class AudioBaseModel {

	private String audioId;

	private String audioName;

	/**
	 * Rank and popular are text, so any numeric comparison needs parsing by the caller.
	 */
	private String rank;

	private String popular;

	private String pathAudio;

	/**
	 * Arguments follow field order; the values are stored exactly as passed, nulls included.
	 */
	public AudioBaseModel(String audioId, String audioName, String rank,
			String popular, String pathAudio) {
		super();
		this.audioId = audioId;
		this.audioName = audioName;
		this.rank = rank;
		this.popular = popular;
		this.pathAudio = pathAudio;
	}

	/**
	 * All five fields start null here.
	 */
	public AudioBaseModel() {
		super();
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPopular() {
		return popular;
	}

	public void setPopular(String popular) {
		this.popular = popular;
	}

	public String getPathAudio() {
		return pathAudio;
	}

	public void setPathAudio(String pathAudio) {
		this.pathAudio = pathAudio;
	}
}
