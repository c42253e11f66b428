/*
 * Pairs a music list with the state string; the state-only constructor gives an empty list rather
 * than null.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

/**
 * 收藏列表相关的音频列表
 */
public class CollectAboutAudioResponse extends BaseResponsePacket {
    private ArrayList<MusicModel> dataList;

    /**
     * Keeps the passed list by reference, so later changes the caller makes to it show through
     * getDataList.
     */
    public CollectAboutAudioResponse(String state, ArrayList<MusicModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    public CollectAboutAudioResponse(String state) {
        super(state);
        dataList = new ArrayList<>();
    }

    public ArrayList<MusicModel> getDataList() {
        return dataList;
    }


    /**
     * Accepts null, which would undo the empty-list default of the state-only constructor.
     */
    public void setDataList(ArrayList<MusicModel> dataList) {
        this.dataList = dataList;
    }
}
