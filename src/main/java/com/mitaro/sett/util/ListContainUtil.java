/*
 * Filters music models to those whose audio name contains the key as a case-sensitive substring.
 */
package com.mitaro.sett.util;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class ListContainUtil {

	public static ArrayList<MusicModel> getContainKeyList(
			ArrayList<MusicModel> originList, String keyName) {
		// An empty key, or a null or empty list, returns the input list itself. Otherwise a new
		// list is returned; for example, key "ab" over names "abc" and "xyz" keeps only "abc".
		// Names must be non-null.
		if (!StringUtil.isNull(keyName) && originList != null && !originList.isEmpty()&&
				originList.size() >= 1) {
			if (originList != null && originList.size() >= 1) {
				ArrayList<MusicModel> matchedList = new ArrayList<MusicModel>();
				for (int i = 0; i < originList.size(); i++) {
					MusicModel model = originList.get(i);
					String audioName = model.getAudioName();
					if (audioName.contains(keyName)) {
						matchedList.add(model);
					}
				}
				originList = matchedList;
			}
		}
		return originList;
	}

}
