/*
 * Pairs the state with a desc string; the state-only constructor leaves desc null, so readers of
 * getDesc must allow for it.
 */
package com.mitaro.sett.response;

public class DeviceDetailRespose extends BaseResponsePacket {

    String desc;

    public DeviceDetailRespose(String state, String desc) {
        super(state);
        this.desc = desc;
    }
    public DeviceDetailRespose(String state) {
        super(state);
    }
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
