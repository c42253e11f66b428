/*
 * Submits a product verification for a user, with the buyer's name and phone, and returns the
 * server's state, flag and message. doHttpRequest URL-encodes the four fields of the passed
 * request into a query and sends it via HttpUtil. It reads state, flag and msg from the JSON reply
 * into a SubmitVerifyResponse. Null is returned when no response arrives or when reading or
 * parsing fails.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SubmitVerifyResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitVerifyRequest extends BaseRequestPacket{
	public static final String URL_METHOD = "/submitAppVerify.do";
	private String userId;
	private String productCode;//产品码
	private String buyPerson;//购买人姓名
	private String buyPersonPhone;//购买人电话
	
	public SubmitVerifyRequest(String userId, String productCode, String buyPerson, String buyPersonPhone) {
		super();
		this.userId = userId;
		this.productCode = productCode;
		this.buyPerson = buyPerson;
		this.buyPersonPhone = buyPersonPhone;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	 * All three of state, flag and msg must be present. If any is missing, getString throws
	 * JSONException and the method returns null.
	 */
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		SubmitVerifyResponse verifyResponse = null;
		SubmitVerifyRequest verifyRequest = (SubmitVerifyRequest)request;
		String url = "http://app.example/mobile" + URL_METHOD;
		// Every value is encoded, so a buyer name containing spaces or & cannot split the query;
		// for example, "A B&C" is sent as "A+B%26C".
		url = url + "?userId=" + encodeParam(verifyRequest.getUserId()) + "&productCode=" + encodeParam(verifyRequest.getProductCode())
				+ "&buyPerson=" + encodeParam(verifyRequest.getBuyPerson()) + "&buyPersonPhone=" + encodeParam(verifyRequest.getBuyPersonPhone());
		LogUtil.i("HttpTag", "SubmitVerifyRequest request is：" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){return verifyResponse;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "SubmitVerifyRequest result is：" + result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			String flag = jsonObject.getString("flag");
			String msg = jsonObject.getString("msg");
			verifyResponse = new SubmitVerifyResponse(state, flag, msg);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verifyResponse;
	}

	/**
	 * Encodes one query value as UTF-8 form data. A null value becomes the text null instead of
	 * throwing. Every Java platform must support UTF-8, so the IllegalStateException branch exists
	 * only to satisfy the checked exception.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
