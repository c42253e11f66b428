/*
 * Asks the service to set a new password for a phone number and wraps the reply's state, msg and
 * flag in a ResetPasswordResponse. doHttpRequest encodes both values into a GET URL and logs that
 * URL with the password masked. It then parses the JSON body. No response, or an IO or JSON error,
 * gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.ResetPasswordResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.UrlHelp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends BaseRequestPacket {

	private String phoneNum;
	private String newPassword;

	public static final String URL_METHOD = "/resetPwd.do";

	/**
	 * Both values are stored as given; encoding happens only when the URL is built.
	 */
	public ResetPasswordRequest(String phoneNum, String newPassword) {
		super();
		this.phoneNum = phoneNum;
		this.newPassword = newPassword;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public BaseResponsePacket doHttpRequest(
			BaseRequestPacket baseRequestPacket) {
		ResetPasswordRequest resetPasswordRequest = (ResetPasswordRequest) baseRequestPacket;

		// Both values pass through UrlHelp.encodeParam. The log below keeps everything before
		// "&newPassword=" and adds "=***", e.g. "...?phoneNum=138&newPassword=abc" is logged as
		// "...?phoneNum=138&newPassword=***".
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_PHONENUM + "=" + UrlHelp.encodeParam(resetPasswordRequest.getPhoneNum())
				+ "&" + RequestTagContant.ITEM_NEWPASSWORD + "="
				+ UrlHelp.encodeParam(resetPasswordRequest.getNewPassword());

		// 日志中不输出新密码
		LogUtil.i("HttpTag", "ResetPasswordRequest url is :"
				+ url.substring(0, url.indexOf("&" + RequestTagContant.ITEM_NEWPASSWORD + "="))
				+ "&" + RequestTagContant.ITEM_NEWPASSWORD + "=***");

		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}

		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag",
					"ResetPasswordResponse result is：" + result);

			JSONObject jo = new JSONObject(result);
			// All three keys are required; if any is missing, JSONException leads to a null return
			// instead of a response.
			String state = jo.getString("state");
			String msg = jo.getString("msg");
			String flag = jo.getString("flag");

			return new ResetPasswordResponse(
					state, msg, flag);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
