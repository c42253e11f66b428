/*
 * Response holding nothing but its inherited state string.
 */
package com.mitaro.sett.response;

public class UserFeedbackResponse extends BaseResponsePacket {
    public UserFeedbackResponse(String state) {
        super(state);
    }
}
