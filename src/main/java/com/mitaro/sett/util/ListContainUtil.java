package com.mitaro.sett.util;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class ListContainUtil {

	public static ArrayList<MusicModel> getContainKeyList(
			ArrayList<MusicModel> orignList, String keyName) {
		if (!StringUtil.isNull(keyName) && orignList != null && !orignList.isEmpty()&&
				orignList.size() >= 1) {
			if (orignList != null && orignList.size() >= 1) {
				ArrayList<MusicModel> disUntilModelList = new ArrayList<MusicModel>();
				for (int i = 0; i < orignList.size(); i++) {
					MusicModel model = orignList.get(i);
					String audioName = model.getAudioName();
					if (audioName.contains(keyName)) {
						disUntilModelList.add(model);
					}
				}
				orignList = disUntilModelList;
			}
		}
		return orignList;
	}

}
