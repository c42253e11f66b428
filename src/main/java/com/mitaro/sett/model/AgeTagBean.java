package com.mitaro.sett.model;

import java.util.ArrayList;

public class AgeTagBean extends BaseTagBeen<AgeAudio, TagMusicModel> {
	public AgeTagBean(AgeAudio t, ArrayList<TagMusicModel> list) {
		super(t, list);
	}
}
