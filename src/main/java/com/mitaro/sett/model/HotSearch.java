/*
 * A TagModel carrying a hot-search tag id and name, with nothing added.
 */
package com.mitaro.sett.model;

/***
 * 
 * 热门搜搜
 */
public class HotSearch extends TagModel {
	public HotSearch(String tagId, String tagName) {
		super(tagId, tagName);

	}

}
