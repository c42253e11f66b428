/*
 * Groups DownloadInfo entries under a Character key; the one-argument constructor starts with an
 * empty list.
 */
package com.mitaro.sett.model;

import com.mitaro.sett.download.DownloadInfo;

import java.util.ArrayList;

public class DownloadTagBean extends BaseTagBeen<Character, DownloadInfo> {
	public DownloadTagBean(Character t, ArrayList<DownloadInfo> list) {
		super(t, list);
	}

	public DownloadTagBean(Character t) {
		super(t);
	}
}
