/*
 * Holds the detail of one audio item: large picture path, audio path, description, comment and
 * length, all as strings.
 */
package com.mitaro.sett.model;

/**
 * 单条详情模型
 */
public class AudioDetailModel {
	/**
	 * 大图路径
	 */
	private String bigPicPath;
	/**
	 * 路径
	 */
	private String audioPath;
	/**
	 * 描述
	 */
	private String audioDesc;
	/**
	 * 评论
	 */
	private String audioComment;
	/**
	 * 时长
	 */
	private String length;

	/**
	 * Length is text, so any arithmetic on it needs parsing first.
	 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * Arguments follow field order, with length last; the no-arg constructor below leaves all five
	 * fields null.
	 */
	public AudioDetailModel(String bigPicPath, String audioPath,
			String audioDesc, String audioComment, String length) {
		super();
		this.bigPicPath = bigPicPath;
		this.audioPath = audioPath;
		this.audioDesc = audioDesc;
		this.audioComment = audioComment;
		this.length = length;
	}

	public AudioDetailModel() {
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public void setBigPicPath(String bigPicPath) {
		this.bigPicPath = bigPicPath;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getAudioDesc() {
		return audioDesc;
	}

	public void setAudioDesc(String audioDesc) {
		this.audioDesc = audioDesc;
	}

	public String getAudioComment() {
		return audioComment;
	}

	public void setAudioComment(String audioComment) {
		this.audioComment = audioComment;
	}

}
