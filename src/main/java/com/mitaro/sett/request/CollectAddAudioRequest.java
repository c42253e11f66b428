/*
 * Adds one audio to a collection by sending collectId and audioId as a GET query, and wraps the
 * returned state in a CollectAddAudioResponse. doHttpRequest takes its values from the packet
 * argument, which must be a CollectAddAudioRequest, and returns null when no HTTP response
 * arrives.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CollectAddAudioResponse;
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
 * 把音频添加到定制音脉
 */
public class CollectAddAudioRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/addAudioToCollect.do";
	private String collectId;
	private String audioId;
	
	public CollectAddAudioRequest(String collectId,String audioId){
		this.collectId = collectId;
		this.audioId = audioId;
	}
	
	/**
	 * Leaves both ids null; set them before the object is passed as the request packet.
	 */
	public CollectAddAudioRequest(){
		
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// Stays null on every failure path, and that null is what the method returns then.
		CollectAddAudioResponse caar = null;
		CollectAddAudioRequest caarequest = (CollectAddAudioRequest)packet;
		String url = "http://service.example/mobile"+URL_METHOD+"?collectId="+caarequest.getCollectId()+"&audioId="+caarequest.getAudioId();
		LogUtil.i("HttpTag", " CollectAddAudioRequest url is: "+url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "CollectAddAudioResponse result is:"+result);
			JSONObject json = new JSONObject(result);
			// Only state is read. A reply without it throws JSONException, which is caught below,
			// so caar stays null and null is returned.
			String state = json.getString("state");
			caar = new CollectAddAudioResponse(state);
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return caar;
	}
}
