/*
 * Holds one topic article's id, title, date and read flag. The date is a plain string, so no
 * parsing or ordering happens here.
 */
package com.mitaro.sett.model;

/**
 * 专题文章
 */
public class SpecialModel {

	/** 文章id **/
	String articleId;
	/** 标题 **/
	String title;
	/** 日期 **/
	String date;
	/** 是否已读 **/
	boolean isRead;

	public SpecialModel(String articleId, String title, String date,
			boolean isRead) {
		super();
		this.articleId = articleId;
		this.title = title;
		this.date = date;
		this.isRead = isRead;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isRead() {
		return isRead;
	}

	/**
	 * Paired with isRead() in the boolean getter style, so the setter is named setRead.
	 */
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
