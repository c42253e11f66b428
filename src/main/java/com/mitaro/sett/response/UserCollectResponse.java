/*
 * Carries a list of collection models with the state, built the same way as CollectAllResponse.
 */
package com.mitaro.sett.response;

import com.mitaro.sett.model.CollectModel;

import java.util.ArrayList;

public class UserCollectResponse extends BaseResponsePacket {
    ArrayList<CollectModel> dataList;

    /**
     * Stores the caller's list directly, with no copy made.
     */
    public UserCollectResponse(String state, ArrayList<CollectModel> dataList) {
        super(state);
        this.dataList = dataList;
    }
    /**
     * Leaves dataList null, so check getDataList before iterating.
     */
    public UserCollectResponse(String state ) {
        super(state);
    }

    public ArrayList<CollectModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CollectModel> dataList) {
        this.dataList = dataList;
    }
}
