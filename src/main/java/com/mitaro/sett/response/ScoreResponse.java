/*
 * Response made up solely of the inherited state string.
 */
package com.mitaro.sett.response;

public class ScoreResponse extends BaseResponsePacket {
    public ScoreResponse( String state) {
        super(state);
    }
}
