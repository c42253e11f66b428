/*
 * Login result carrying a message, flag, user id and verification status, plus optional profile
 * and purchase details. Three constructors cover increasing detail: the three-argument one chains
 * to the five-argument one, and only the fourteen-argument one fills the profile and purchase
 * fields. Any field a constructor does not set stays null.
 */
package com.mitaro.sett.response;

/**
 * 登录返回
 */
public class LoginResponse extends BaseResponsePacket {

    private String msg;
    private String flag;
    private String userId;
    /**
     * The "0" initializer never survives construction, because every constructor assigns
     * verifyStatus, the three-argument one through chaining.
     */
    private String verifyStatus="0";
    private String realName;
    private String childName;
    private String childBir;
    private String qq;
    private String address;
    private String productCode;
    private String buyPerson;
    private String buyPersonPhone;
    private String unPassReason;


    /**
     * Note the argument order: flag comes before msg here, while the fields are declared msg then
     * flag; swapping them at a call site still compiles because both are String.
     */
    public LoginResponse(String state, String flag, String msg, String userId,String verifyStatus) {
        super(state);
        this.msg = msg;
        this.userId = userId;
        this.flag = flag;
        this.verifyStatus=verifyStatus;
    }


    /**
     * Takes the same leading five arguments as the shorter constructor, then nine profile and
     * purchase strings in declaration order; the last one, reason, is stored in unPassReason.
     */
    public LoginResponse(String state, String flag, String msg, String userId,String verifyStatus,String realName,String childName,String childBir,String qq,String address,String productCode,String buyPerson,String buyPersonPhone,String reason) {
        super(state);
        this.msg = msg;
        this.userId = userId;
        this.flag = flag;
        this.verifyStatus=verifyStatus;
        this.realName=realName;
        this.childName=childName;
        this.childBir=childBir;
        this.qq=qq;
        this.address=address;
        this.productCode=productCode;
        this.buyPerson=buyPerson;
        this.buyPersonPhone=buyPersonPhone;
        this.unPassReason=reason;
    }
    /**
     * Passes empty strings for userId and verifyStatus, so these two are non-null while every
     * profile and purchase field stays null.
     */
    public LoginResponse(String state, String flag, String msg) {
        this(state, flag, msg, "","");
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildBir() {
        return childBir;
    }

    public void setChildBir(String childBir) {
        this.childBir = childBir;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getBuyPerson() {
        return buyPerson;
    }

    public void setBuyPerson(String buyPerson) {
        this.buyPerson = buyPerson;
    }

    public String getBuyPersonPhone() {
        return buyPersonPhone;
    }

    public void setBuyPersonPhone(String buyPersonPhone) {
        this.buyPersonPhone = buyPersonPhone;
    }

    /**
     * Only the fourteen-argument constructor or setUnPassReason gives this a value; otherwise it
     * returns null.
     */
    public String getUnPassReason() {
        return unPassReason;
    }

    public void setUnPassReason(String unPassReason) {
        this.unPassReason = unPassReason;
    }
}
