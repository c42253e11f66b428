/*
 * Bare response type that only passes its state up to the base class.
 */
package com.mitaro.sett.response;

public class DeviceOrderResponse extends BaseResponsePacket {
    public DeviceOrderResponse(String state) {
        super(state);
    }
}
