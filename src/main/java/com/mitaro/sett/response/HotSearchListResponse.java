/*
 * Carries a list of tag models with the state; the state-only constructor starts with an empty
 * list instead of null.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.TagModel;

import java.util.ArrayList;

public class HotSearchListResponse extends BaseResponsePacket {
    /**
     * Fixed page size of 10, exposed publicly for other code; nothing in this class reads it.
     */
    public static final int PAGE_SIZE = 10;
    ArrayList<TagModel> dataList;

    /**
     * Stores the given list itself, so a null argument makes dataList null.
     */
    public HotSearchListResponse(String state, ArrayList<TagModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    public HotSearchListResponse(String state) {
        super(state);
        dataList = new ArrayList<>();
    }


    public ArrayList<TagModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<TagModel> dataList) {
        this.dataList = dataList;
    }
}
