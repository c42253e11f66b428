/*
 * Groups TagMusicModel items under one AgeAudio tag, storing the given list as is.
 */
package com.mitaro.sett.model;

import java.util.ArrayList;

public class AgeTagBean extends BaseTagBeen<AgeAudio, TagMusicModel> {
	public AgeTagBean(AgeAudio tag, ArrayList<TagMusicModel> list) {
		super(tag, list);
	}
}
