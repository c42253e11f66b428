/*
 * Reports one download of an audio by sending its audioId in a GET request, and returns the
 * reply's state in a plain BaseResponsePacket rather than a dedicated response type. doHttpRequest
 * reads audioId from the packet argument, which must be a DownloadTotalRequest.
 */
package com.mitaro.sett.request;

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
 * 下载统计
 */
public class DownloadTotalRequest extends BaseRequestPacket {

	 /**
	  * The field is not final, so assigning it changes the endpoint for every instance of this
	  * class.
	  */
	 public static String URL_METHOD = "/downloadCountAdd.do";//下载统计
	 private String audioId;
	 
	 public DownloadTotalRequest(String audioId){
		 this.audioId = audioId;
	 }
	public String getAudioId() {
		return audioId;
	}
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		DownloadTotalRequest dtr = (DownloadTotalRequest)packet;
		BaseResponsePacket brp = null;
		String url = "http://service.example/mobile"+URL_METHOD+"?audioId="+dtr.getAudioId();
		LogUtil.i("HttpTag", "DownloadTotalRequest url is："+url);
		HttpResponse response = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(response)){
			return null;
		}
		try {
			String result = EntityUtils.toString(response.getEntity());	
			LogUtil.i("HttpTag", "BaseResponsePacket result is："+result);
			JSONObject json = new JSONObject(result);
			// A missing state or an unparsable body is caught below and leaves brp null; null is
			// also returned when no HTTP response arrives.
			String state = json.getString("state");
			brp = new BaseResponsePacket(state);
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return brp;
	}

}
