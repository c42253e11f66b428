/*
 * Plain response class whose only content is the inherited state.
 */
package com.mitaro.sett.response;

public class CollectAddAudioResponse extends BaseResponsePacket {


    public CollectAddAudioResponse(String state) {
        super(state);
    }
}
