/*
 * Holds one sound's id, name, rank, popularity, path, category code, secret value and control
 * flag. It also carries UI flags for showing children, stored state and downloaded state.
 * SettApplication keeps its playlist as a list of these.
 */
package com.mitaro.sett.model;

/**
 * 声音
 */

public class MusicModel {
	/**
	 * Defaults to "0" only with the no-arg constructor; the full constructor overwrites it with
	 * whatever is passed, null included.
	 */
	private String controlFlag = "0";
	private String audioId;

	private String audioName;

	private String rank;

	private String popular;

	private String pathAudio;

	private int secret;

	private String mainCategoryCode;

	private boolean showChild;

	
	private boolean isStore;

	private boolean isDownload;

	/**
	 * Leaves the other strings null, secret at 0 and all three flags false.
	 */
	public MusicModel() {
		super();
	}

	/**
	 * Argument order ends with mainCategoryCode, secret, controlFlag; showChild, isStore and
	 * isDownload are not set here and start false.
	 */
	public MusicModel(String audioId, String audioName, String rank,
			String popular, String pathAudio, String mainCategoryCode,
			int secret,String controlFlag) {
		super();
		this.audioId = audioId;
		this.audioName = audioName;
		this.rank = rank;
		this.popular = popular;
		this.pathAudio = pathAudio;
		this.mainCategoryCode = mainCategoryCode;
		this.secret = secret;
		this.controlFlag=controlFlag;
	}

	public int getSecret() {
		return secret;
	}

	public void setSecret(int secret) {
		this.secret = secret;
	}

	public boolean getShowChild() {
		return showChild;
	}

	public void setShowChild(boolean showChild) {
		this.showChild = showChild;
	}

	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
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

	/**
	 * The stored and downloaded flags are only changed through these setters.
	 */
	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public String getControlFlag() {
		return controlFlag;
	}

	public void setControlFlag(String controlFlag) {
		this.controlFlag = controlFlag;
	}

}
