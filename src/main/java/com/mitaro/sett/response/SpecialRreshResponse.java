/*
 * Carries a list of advert models with the state string.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.AdvertModel;

import java.util.ArrayList;

public class SpecialRreshResponse extends BaseResponsePacket {
    ArrayList<AdvertModel> dataList;

    /**
     * Stores the given list by reference; later changes the caller makes to it show through the
     * getter.
     */
    public SpecialRreshResponse(String state, ArrayList<AdvertModel> dataList) {
        super(state);
        this.dataList = dataList;
    }

    /**
     * Leaves dataList null, so null-check getDataList when the response was built this way.
     */
    public SpecialRreshResponse(String state) {
        super(state);
    }
    public ArrayList<AdvertModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<AdvertModel> dataList) {
        this.dataList = dataList;
    }
}
