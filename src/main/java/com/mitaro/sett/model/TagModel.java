/*
 * Holds one hot-search tag as a string id and a display name.
 */
package com.mitaro.sett.model;

/**
 * 标签(热门搜索关键字)
 */
public class TagModel {

	/** 标签id **/
	String tagId;
	/** 标签名称 **/
	String tagName;

	public TagModel(String tagId, String tagName) {
		super();
		this.tagId = tagId;
		this.tagName = tagName;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

}
