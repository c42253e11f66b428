/*
 * Logs a user in by sending the user name and password as encoded GET parameters, and turns the
 * JSON reply into a LoginResponse. doHttpRequest reads both credentials from the packet argument,
 * which must be a LoginRequest. A flag of "0" produces a response with the full profile, and any
 * other flag produces one with only state, flag and msg. Null comes back when no HTTP response
 * arrives or the reply cannot be read.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.LoginResponse;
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
 * 登陆页请求
 */
public class LoginRequest extends BaseRequestPacket {
	
	public static final String URL_METHOD	= "/appLogin.do";//登陆
	private String userName;
	private String password;
	
	public LoginRequest(String userName,String password){
		this.userName = userName;
		this.password = password;
	}
	
	/**
	 * Leaves both credentials null until they are set.
	 */
	public LoginRequest(){
		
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

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		LoginRequest loginRequest = (LoginRequest)packet;
		LoginResponse loginResponse = null;
		// The masking in the log line rebuilds the password part with the same encodeParam call,
		// so the replaced text matches exactly what was placed in this URL.
		String url = "http://service.example/mobile"+URL_METHOD+"?userName="+UrlHelp.encodeParam(loginRequest.getUserName())
					+"&password="+UrlHelp.encodeParam(loginRequest.getPassword());
		
		// the password is masked so it never reaches the log
		LogUtil.i("HttpTag", "LoginRequest url is :"+url.replace("&password="+UrlHelp.encodeParam(loginRequest.getPassword()), "&password=***"));
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){
			return null;
		}
		
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "LoginResponse result is："+result);
			JSONObject json = new JSONObject(result);
			// state, flag and msg are required in every reply.
			String state = json.getString("state");
			String flag = json.getString("flag");
			String msg = json.getString("msg");
			// The branch follows flag, not state. On flag "0" all eleven profile keys must be
			// present; otherwise JSONException is caught below and null is returned.
			if(flag.equals("0")){
				String userId = json.getString("userId");
				String verifyStatus = json.getString("verifyStatus");
				String realName = json.getString("realName");
				String childName = json.getString("childName");
				String childBir = json.getString("childBir");
				String qq = json.getString("qq");
				String address = json.getString("address");
				String productCode = json.getString("productCode");
				String buyPerson = json.getString("buyPerson");
				String buyPersonPhone = json.getString("buyPersonPhone");
				String unPassReason = json.getString("unPassReason");
				loginResponse = new LoginResponse(state,flag,msg,userId,verifyStatus,realName,childName,childBir,qq,address,productCode,buyPerson,buyPersonPhone,unPassReason);
			}else{
				loginResponse = new LoginResponse(state,flag,msg);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		
		return loginResponse;
	}

}
