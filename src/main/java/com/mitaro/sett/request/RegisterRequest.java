/*
 * Registers a user by sending the phone number as userName, the password, the SMS code and the
 * area as encoded GET parameters. It returns a RegisterResponse built from state, flag and msg.
 * The log line is built separately from the real URL, with the password and code masked. The
 * result is null when no HTTP response arrives or when reading or parsing fails.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.RegisterResponse;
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

/**
 * 注册请求
 */
public class RegisterRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/appRegister.do";//注册
	private String userName;//手机号
	private String password;
	private String code;//短信验证码
	private String area;//所在地区(省+市)

	public RegisterRequest(String userName, String password, String code, String area) {
		super();
		this.userName = userName;
		this.password = password;
		this.code = code;
		this.area = area;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		RegisterResponse registerResponse = null;
		RegisterRequest request = (RegisterRequest) packet;
		// Only this url is sent. The log line below is assembled on its own, so any change to the
		// parameters must be made in both places.
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_USERNAME + "=" + UrlHelp.encodeParam(request.getUserName())
				+ "&" + RequestTagContant.ITEM_PASSWORD + "=" + UrlHelp.encodeParam(request.getPassword())
				+ "&" + RequestTagContant.ITEM_CODE + "=" + UrlHelp.encodeParam(request.getCode())
				+ "&" + RequestTagContant.ITEM_AREA + "=" + UrlHelp.encodeParam(request.getArea());
		// 日志中不输出密码和验证码
		LogUtil.i("HttpTag", "RegisterRequest url is :" + "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_USERNAME + "=" + request.getUserName()
				+ "&" + RequestTagContant.ITEM_PASSWORD + "=***"
				+ "&" + RequestTagContant.ITEM_CODE + "=***"
				+ "&" + RequestTagContant.ITEM_AREA + "=" + UrlHelp.encodeParam(request.getArea()));
		// The request uses the unmasked url built above.
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "RegisterResponse result is：" + result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// All three fields are required. If any one is missing, getString throws and the
			// method returns null.
			String flag = json.getString("flag");
			String msg = json.getString("msg");
			registerResponse = new RegisterResponse(state, flag, msg);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return registerResponse;
	}

}
