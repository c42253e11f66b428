/*
 * Carries the result of an auth-code check: the state given to the base packet, plus a flag and a
 * message. The one-argument constructor leaves flag and msg null.
 */
package com.mitaro.sett.response;

/**
 * 校验验证码返回
 */
public class CheckAuthCodeResponse extends BaseResponsePacket {

    private String flag;
    private String msg;

    /**
     * The argument order is state, msg, flag, unlike CompleteInfoResponse and RegisterResponse,
     * which take flag before msg.
     */
    public CheckAuthCodeResponse(String state, String msg, String flag) {
        super(state);
        this.flag = flag;
        this.msg = msg;
    }

    public CheckAuthCodeResponse(String state) {
        super(state);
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
