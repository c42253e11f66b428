/*
 * Looks up a device's description by deviceId and type through a GET request and returns it in a
 * DeviceDetailRespose. doHttpRequest reads both values from the packet argument, which must be a
 * DeviceDetailRequest. It returns null when no HTTP response arrives or the reply cannot be
 * parsed.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.DeviceDetailRespose;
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
 * 获取设备详情信息
 */

public class DeviceDetailRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/getDeviceDetailById.do";
	private String deviceId;
	private String type;
	
	public DeviceDetailRequest(String deviceId,String type){
		this.deviceId = deviceId;
		this.type = type;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// Stays null on every error path.
		DeviceDetailRespose response = null;
		DeviceDetailRequest request = (DeviceDetailRequest)packet;
		String url = "http://service.example/mobile"+URL_METHOD+"?deviceId="+request.getDeviceId()+"&type="+request.getType();
		LogUtil.i("HttpTag", "DeviceDetailRequest url is :"+url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "DeviceDetailResponse result is :"+result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// desc is read only for state "1". Any other state builds a response holding the state
			// alone, so a failure reply needs no desc key.
			if(state.equals("1")){
				// If a state "1" reply lacks desc, JSONException is caught below and null is
				// returned.
				String desc = json.getString("desc");
				response = new DeviceDetailRespose(state,desc);
			}else{
				response = new DeviceDetailRespose(state);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return response;
	}

}
