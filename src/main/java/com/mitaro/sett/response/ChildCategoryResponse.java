/*
 * Wraps a list of age-tag beans together with the state string.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.AgeTagBean;

import java.util.ArrayList;

public class ChildCategoryResponse extends BaseResponsePacket {
    private ArrayList<AgeTagBean> dataList;

    /**
     * Stores the caller's list by reference, so a null argument leaves dataList null.
     */
    public ChildCategoryResponse(String state, ArrayList<AgeTagBean> dataList) {
        super(state);
        this.dataList = dataList;
    }

    /**
     * Starts with an empty list rather than null, so getDataList returns an empty list when only a
     * state is given.
     */
    public ChildCategoryResponse(String state) {
        super(state);
        dataList = new ArrayList<>();
    }
    public ArrayList<AgeTagBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<AgeTagBean> dataList) {
        this.dataList = dataList;
    }
}
