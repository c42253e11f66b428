/*
 * Sends a user's profile details (real name, child name and birth, qq and address) as an encoded
 * GET query, and wraps the reply's state, flag and msg in a CompleteInfoResponse. doHttpRequest
 * reads every value from the packet argument, which must be a CompleteInfoRequest. It returns null
 * when no HTTP response arrives, when the reply cannot be read, or when the reply lacks one of the
 * three keys.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CompleteInfoResponse;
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
 *完善个人信息 
 */

public class CompleteInfoRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/completeInfo.do";
	private String userId;
	private String realName;
	private String childName;
	private String childBir;
	private String qq;
	private String address;
	
	public CompleteInfoRequest(String userId, String realName,String childName,String childBir,String qq,String address){
		this.userId = userId;
		this.realName = realName;
		this.childName = childName;
		this.childBir = childBir;
		this.qq = qq;
		this.address = address;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// Remains null unless parsing reaches the constructor call.
		CompleteInfoResponse completeInfoResponse = null;
		CompleteInfoRequest request = (CompleteInfoRequest)packet;
		// Each value goes through UrlHelp.encodeParam before being joined into the query. The
		// literal "?" in this string is what the log line relies on: indexOf never returns -1, so
		// substring keeps everything before the query.
		String url = "http://service.example/mobile"+URL_METHOD+"?userId="+UrlHelp.encodeParam(request.getUserId())
				+"&realName="+UrlHelp.encodeParam(request.getRealName())+"&childName="+UrlHelp.encodeParam(request.getChildName())+"&childBir="+UrlHelp.encodeParam(request.getChildBir())
				+"&qq="+UrlHelp.encodeParam(request.getQq())+"&address="+UrlHelp.encodeParam(request.getAddress());
		// 查询串含个人信息，日志只记接口
		LogUtil.i("HttpTag", "CompleteInfoRequest url is :"+url.substring(0, url.indexOf("?")));
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "AuthCodeResponse result is："+result);
			JSONObject json = new JSONObject(result);
			// All three keys are required whatever the state; if any is missing, JSONException is
			// caught below and null is returned.
			String state = json.getString("state");
			String flag = json.getString("flag");
			String msg = json.getString("msg");
			completeInfoResponse = new CompleteInfoResponse(state,flag,msg);
		
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return completeInfoResponse;
	}

}
