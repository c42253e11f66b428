/*
 * Response with no fields of its own beyond the inherited state.
 */
package com.mitaro.sett.response;

public class DeleteCollectResponse extends BaseResponsePacket {

    public DeleteCollectResponse(String state) {
        super(state);
    }
}
