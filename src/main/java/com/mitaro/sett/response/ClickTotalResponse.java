/*
 * Response carrying just the inherited state string and nothing more.
 */
package com.mitaro.sett.response;

public class ClickTotalResponse extends BaseResponsePacket {


    public ClickTotalResponse(String state) {
        super(state);
    }
}
