/*
 * Sends a user's feedback text and contact details and returns the server's state. doHttpRequest
 * URL-encodes both fields from the passed request into a query, sends it via HttpUtil, and wraps
 * the JSON state field in a UserFeedbackResponse. It returns null when no response arrives or when
 * the body cannot be read or parsed.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.UserFeedbackResponse;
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

public class UserFeedbackRequest extends BaseRequestPacket {
	public static final String URL_METHOD = "/submitSuggest.do";
	private String suggest;//反馈内容
	private String contact;//联系方式
	
	public UserFeedbackRequest(String suggest, String contact) {
		super();
		this.suggest = suggest;
		this.contact = contact;
	}
	
	/**
	 * This constructor leaves both fields null until the setters fill them; otherwise each is sent
	 * as the text null.
	 */
	public UserFeedbackRequest() {}
	
	public String getSuggest() {
		return suggest;
	}
	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		UserFeedbackResponse userFeedbackResponse = null;
		UserFeedbackRequest userFeedbackRequest = (UserFeedbackRequest)request;
		String url = "http://app.example/mobile" + URL_METHOD;
		// Feedback is free text, so encoding keeps characters such as & or = from breaking the
		// query; for example, "a=b" is sent as "a%3Db".
		url = url + "?suggest=" + encodeParam(userFeedbackRequest.getSuggest()) + "&contact=" + encodeParam(userFeedbackRequest.getContact());
		LogUtil.i("HttpTag", " UserFeedbackRequest url is: " + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){return userFeedbackResponse;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "UserFeedbackResponse result is:" + result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			userFeedbackResponse = new UserFeedbackResponse(state);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userFeedbackResponse;
	}

	/**
	 * Encodes one value as UTF-8 form data and turns null into the text null. The
	 * unsupported-charset branch cannot be reached with UTF-8.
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
