/*
 * Carries tag models with the state and defaults to an empty list when only a state is given.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.TagModel;

import java.util.ArrayList;

public class TagListResponse extends BaseResponsePacket {
    ArrayList<TagModel> dataList;

    /**
     * No copy is made, and a null argument is stored as null.
     */
    public TagListResponse(String state, ArrayList<TagModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    public TagListResponse(String state) {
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
