/*
 * Carries a list of special models with the state string.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.SpecialModel;

import java.util.ArrayList;

public class SpecialListResponse extends BaseResponsePacket {
    ArrayList<SpecialModel> dataList;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public SpecialListResponse(String state, ArrayList<SpecialModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    /**
     * dataList stays null here, so getDataList can return null.
     */
    public SpecialListResponse(String state) {
        super(state);
    }
    public ArrayList<SpecialModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SpecialModel> dataList) {
        this.dataList = dataList;
    }
}
