/*
 * Holds a reset-password reply: the state goes to the base packet, while flag and msg are kept
 * here and can be changed through setters.
 */
package com.mitaro.sett.response;

/**
 * 重置密码返回
 */
public class ResetPasswordResponse extends BaseResponsePacket {

    private String flag;
    private String msg;

    /**
     * The arguments come as state, msg, flag, while SubmitVerifyResponse takes flag before msg.
     */
    public ResetPasswordResponse(String state, String msg, String flag) {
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
