/*
 * Holds one custom collection category: its id, its name and the number of audios in it. The count
 * is a String, so callers must parse it to use it as a number.
 */
package com.mitaro.sett.model;

/**
 * 定制音脉(收藏分类)
 */
public class CollectModel {

	/** 分类id **/
	String collectId;
	/** 分类名称 **/
	String collectName;
	/** 分类中的音频数 **/
	String num;

	public CollectModel(String collectId, String collectName, String num) {
		super();
		this.collectId = collectId;
		this.collectName = collectName;
		this.num = num;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
