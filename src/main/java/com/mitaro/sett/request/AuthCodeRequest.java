/*
 * Requests an SMS verification code for a phone number with a GET to SERVICE_URL plus the method
 * path. It returns an AuthCodeResponse that holds only the state field. The result is null when no
 * HTTP response arrives or when the body cannot be read or parsed.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.AuthCodeResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码
 */
public class AuthCodeRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/getAuthCode.do";
	private String phoneNum;

	public AuthCodeRequest(String phoneNum) {
		super();
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// The phone number comes from the packet argument, not from this instance. The packet must
		// be an AuthCodeRequest or the cast throws.
		AuthCodeRequest request = (AuthCodeRequest) packet;
		String url = SERVICE_URL + URL_METHOD + "?"
				+ RequestTagContant.ITEM_PHONENUM + "=" + request.getPhoneNum();
		LogUtil.i("HttpTag", "AuthCodeRequest url is :" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "AuthCodeResponse result is：" + result);
			JSONObject json = new JSONObject(result);
			// getString throws when "state" is missing, and the catch below then ends in a null
			// return.
			String state = json.getString("state");
			return new AuthCodeResponse(state);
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
