/*
 * Holds one stored search: an int id and the searched text.
 */
package com.mitaro.sett.model;

/**
 * 本地搜索记录model
 */

public class SearchModel {

	int searchid;
	
	String searchcontent;

	/**
	 * Leaves searchid at 0.
	 */
	public SearchModel(String searchcontent) {
		super();
		this.searchcontent = searchcontent;
	}

	public SearchModel(int searchid, String searchcontent) {
		super();
		this.searchid = searchid;
		this.searchcontent = searchcontent;
	}

	public SearchModel() {
		super();
	}

	public int getSearchid() {
		return searchid;
	}

	public void setSearchid(int searchid) {
		this.searchid = searchid;
	}

	public String getSearchcontent() {
		return searchcontent;
	}

	public void setSearchcontent(String searchcontent) {
		this.searchcontent = searchcontent;
	}

	/**
	 * Debug text; for example, id 3 with content abc gives SearchModel [searchid=3,
	 * searchcontent=abc].
	 */
	@Override
	public String toString() {
		return "SearchModel [searchid=" + searchid + ", searchcontent="
				+ searchcontent + "]";
	}
	
}
