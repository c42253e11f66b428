/*
 * Holds the account and profile fields of one user, all as strings except a login-state flag;
 * SettApplication keeps the current one through setUserModel.
 */
package com.mitaro.sett.model;

/**
 * 用户实体
 */

public class UserModel {

	String userName;

	String userPassword;

	String userId;

	/**
	 * Starts as "0" only with the no-arg constructor; the full constructor replaces it with
	 * whatever is passed.
	 */
	String userVerity = "0";

	String userParentName;

	String userChildName;

	String userChildBirth;

	String userQQ;

	String userAddress;

	String userProductCode;

	String userProductName;

	String userProductPhone;

	String unPassReason;

	/**
	 * Starts true with both constructors, since neither takes it; only setLoginState changes it.
	 */
	private boolean loginState = true;


	/**
	 * Leaves every string null except userVerity.
	 */
	public UserModel() {

	}

	/**
	 * Takes thirteen strings in field order, from userName to unPassReason. With this many
	 * arguments of the same type, a swapped pair still compiles, so callers must match the order
	 * exactly.
	 */
	public UserModel(String userName, String userPassword, String userId,
			String userVerity, String userParentName, String userChildName,
			String userChildBirth, String userQQ, String userAddress,
			String userProductCode, String userProductName,
			String userProductPhone, String unPassReason) {
		super();
		this.userName = userName;
		this.userPassword = userPassword;
		this.userId = userId;
		this.userVerity = userVerity;
		this.userParentName = userParentName;
		this.userChildName = userChildName;
		this.userChildBirth = userChildBirth;
		this.userQQ = userQQ;
		this.userAddress = userAddress;
		this.userProductCode = userProductCode;
		this.userProductName = userProductName;
		this.userProductPhone = userProductPhone;
		this.unPassReason = unPassReason;
	}

	/**
	 * The setters replace values without checks, so empty or null strings are kept as given.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserVerity() {
		return userVerity;
	}

	public void setUserVerity(String userVerity) {
		this.userVerity = userVerity;
	}

	public String getUserParentName() {
		return userParentName;
	}

	public void setUserParentName(String userParentName) {
		this.userParentName = userParentName;
	}

	public String getUserChildName() {
		return userChildName;
	}

	public void setUserChildName(String userChildName) {
		this.userChildName = userChildName;
	}

	public String getUserChildBirth() {
		return userChildBirth;
	}

	public void setUserChildBirth(String userChildBirth) {
		this.userChildBirth = userChildBirth;
	}

	public String getUserQQ() {
		return userQQ;
	}

	public void setUserQQ(String userQQ) {
		this.userQQ = userQQ;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserProductCode() {
		return userProductCode;
	}

	public void setUserProductCode(String userProductCode) {
		this.userProductCode = userProductCode;
	}

	public String getUserProductName() {
		return userProductName;
	}

	public void setUserProductName(String userProductName) {
		this.userProductName = userProductName;
	}

	public String getUserProductPhone() {
		return userProductPhone;
	}

	public void setUserProductPhone(String userProductPhone) {
		this.userProductPhone = userProductPhone;
	}

	public String getUnPassReason() {
		return unPassReason;
	}

	public void setUnPassReason(String unPassReason) {
		this.unPassReason = unPassReason;
	}
	
	public boolean getLoginState(){
		return loginState;
	}
	
	public void setLoginState(boolean loginState){
		this.loginState=loginState;
	}

}
