/*
 * Holds a product-verification reply: the state goes to the base packet, while flag and msg are
 * kept here and can be changed through setters.
 */
package com.mitaro.sett.response;

/**
 * 提交产品验证返回
 */
public class SubmitVerifyResponse extends BaseResponsePacket {

    private String flag;
    private String msg;

    /**
     * The arguments come as state, flag, msg, while ResetPasswordResponse takes msg before flag.
     */
    public SubmitVerifyResponse(String state, String flag, String msg) {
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
