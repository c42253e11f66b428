/*
 * Holds one advertisement's article id, picture path, page link and id as plain strings.
 */
package com.mitaro.sett.model;

/**
 * 广告实体
 */

public class AdvertModel {

	/** 文章categoryId **/
	String articleId;
	/** 广告图片地址 **/
	String picPath;
	/** 广告页面链接地址 **/
	String urlPath;

	/*** 广告编号 **/
	String advertisingId;

	/**
	 * Argument order differs from field order: urlPath comes before picPath, so callers must pass
	 * the link second and the picture third.
	 */
	public AdvertModel(String articleId, String urlPath, String picPath,
			String advertisingId) {
		this.articleId = articleId;
		this.urlPath = urlPath;
		this.picPath = picPath;
		this.advertisingId = advertisingId;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public AdvertModel() {
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

}
