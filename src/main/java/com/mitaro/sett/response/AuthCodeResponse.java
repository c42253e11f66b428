/*
 * Response that holds only the inherited state string, with no payload.
 */
package com.mitaro.sett.response;

public class AuthCodeResponse extends BaseResponsePacket {


    public AuthCodeResponse( String state) {
        super(state);
    }
}
