/*
 * Pairs a child category code with a count, both strings.
 */
package com.mitaro.sett.model;

/**
 * 小红点model
 */

public class MessageNew {
	String childCategoryCode;

	String count;

	/**
	 * The only constructor, so both values must be given; count stays text and is not parsed here.
	 */
	public MessageNew(String childCategoryCode, String count) {
		super();
		this.childCategoryCode = childCategoryCode;
		this.count = count;
	}

	public String getChildCategoryCode() {
		return childCategoryCode;
	}

	public void setChildCategoryCode(String childCategoryCode) {
		this.childCategoryCode = childCategoryCode;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
