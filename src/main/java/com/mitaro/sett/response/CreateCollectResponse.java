/*
 * Carries a collectId string with the state; its single constructor requires both, so a collectId
 * must be supplied even when it has no value.
 */
package com.mitaro.sett.response;

public class CreateCollectResponse extends BaseResponsePacket {
    private String collectId;


    public CreateCollectResponse(String state,String collectId) {
        super(state);
        this.collectId = collectId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
