/*
 * Reports one audio item to the collect-count endpoint and returns only the server's state.
 * doHttpRequest reads audioId from the passed request and appends it as the single query
 * parameter. It sends the request via HttpUtil and wraps the JSON state field in a plain
 * BaseResponsePacket, since no specific response subclass is built.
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

public class StoreTotalRequsest extends BaseRequestPacket{
	public static String URL_METHOD = "/collectCountAdd.do";
	private String audioId;

	public StoreTotalRequsest(String audioId) {
		super();
		this.audioId = audioId;
	}
	
	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	/**
	 * The result is null when no response arrives, or when reading or parsing the body fails,
	 * including a body with no state field.
	 */
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		String url = "http://app.example/mobile" + URL_METHOD;
		StoreTotalRequsest storeTotalRequsest = (StoreTotalRequsest)request;
		url += "?audioId=" + storeTotalRequsest.getAudioId();
		LogUtil.i("HttpTag", "StoreTotalRequsest url is：" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		BaseResponsePacket baseResponsePacket = null;
		if(ObjectHelp.isObjectNull(httpResponse)){return baseResponsePacket;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "BaseResponsePacket result is：" + result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			baseResponsePacket = new BaseResponsePacket(state);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseResponsePacket;
	}

}
