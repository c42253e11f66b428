/*
 * Wraps a music list with the state; the state-only constructor leaves the list null, unlike
 * TagListResponse.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.MusicModel;

import java.util.ArrayList;

public class SearchResponse extends BaseResponsePacket {
    ArrayList<MusicModel> dataList;

    /**
     * Stores the list by reference without copying it.
     */
    public SearchResponse(String state, ArrayList<MusicModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    public SearchResponse(String state) {
        super(state);
    }
    public ArrayList<MusicModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MusicModel> dataList) {
        this.dataList = dataList;
    }
}
