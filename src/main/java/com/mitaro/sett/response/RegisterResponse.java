/*
 * Carries the result of registration: the state given to the base packet, plus a flag and a
 * message, both replaceable through setters.
 */
package com.mitaro.sett.response;

/**
 * 注册返回
 */
public class RegisterResponse extends BaseResponsePacket {

    private String flag;
    private String msg;

    public RegisterResponse(String state, String flag, String msg) {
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
