/*
 * Response containing only the inherited state value.
 */
package com.mitaro.sett.response;

public class UpdateCollectResponse extends BaseResponsePacket {
    public UpdateCollectResponse( String state) {
        super(state);
    }
}
