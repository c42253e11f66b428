/*
 * Creates a named collection for a user through a GET request and returns the reply's state and
 * new collectId as a CreateCollectResponse. doHttpRequest reads userId and collectName from the
 * packet argument, which must be a CreateCollectRequest, and returns null when no HTTP response
 * arrives.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CreateCollectResponse;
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
 * 创建定制音脉
 */
public class CreateCollectRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/createCollect.do";
	private String userId;
	private String collectName;
	
	public CreateCollectRequest(String userId,String collectName){
		this.userId = userId;
		this.collectName = collectName;
	}
	
	/**
	 * Leaves userId and collectName null until they are set.
	 */
	public CreateCollectRequest(){
		
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		CreateCollectRequest ccr = (CreateCollectRequest)packet;
		CreateCollectResponse ccres = null;
		// Only collectName is passed through UrlHelp.encodeParam; userId is appended as it is.
		String url = "http://service.example/mobile"+URL_METHOD+"?userId="+ccr.getUserId()+"&collectName="+UrlHelp.encodeParam(ccr.getCollectName());
		LogUtil.i("HttpTag", "CreateCollectRequest url is："+url);
		HttpResponse response = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(response)){
			return null;
		}
		try {
			String result = EntityUtils.toString(response.getEntity());
			LogUtil.i("HttpTag", "CreateCollectResponse result is："+result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// collectId is read whatever the state, so a reply without it throws JSONException,
			// which is caught below and makes the method return null.
			String collectId = json.getString("collectId");
			ccres = new CreateCollectResponse(state,collectId);
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ccres;
	}

}
