/*
 * Common base of every response class here, holding a single public state string.
 */
package com.mitaro.sett.response;

public class BaseResponsePacket {
    public String state;

    public BaseResponsePacket(String state) {
        this.state = state;
    }

    /**
     * Leaves state null; the no-argument MainPageAudioInfoResponse constructor reaches this one
     * implicitly.
     */
    public BaseResponsePacket() {

    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
