/*
 * Carries the result of completing personal info: the state given to the base packet, plus a flag
 * and a message.
 */
package com.mitaro.sett.response;

/**
 * 完善个人信息返回
 */
public class CompleteInfoResponse extends BaseResponsePacket {

    private String flag;
    private String msg;

    /**
     * The argument order is state, flag, msg; swapping the two strings still compiles.
     */
    public CompleteInfoResponse(String state, String flag, String msg) {
        super(state);
        this.flag = flag;
        this.msg = msg;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
