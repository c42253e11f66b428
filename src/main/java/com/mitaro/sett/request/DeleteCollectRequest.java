/*
 * Deletes a user's collection by sending userId and collectId as a GET query, and wraps the
 * reply's state in a DeleteCollectResponse. doHttpRequest reads both values from the packet
 * argument, which must be a DeleteCollectRequest, not from the instance it is called on.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.DeleteCollectResponse;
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
 * 删除定制音脉
 */
public class DeleteCollectRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/deleteCollect.do";
	private String userId;
	private String collectId;
	
	public DeleteCollectRequest(String userId,String collectId){
		this.userId = userId;
		this.collectId = collectId;
	}
	
	/**
	 * Fields stay null until the setters are called.
	 */
	public DeleteCollectRequest(){
		
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		DeleteCollectResponse dcresponse= null;
		DeleteCollectRequest dcrequest = (DeleteCollectRequest)packet;
		// Both ids are joined without encoding, so a null id is sent as the text "null".
		String url = "http://service.example/mobile"+URL_METHOD+"?userId="+dcrequest.getUserId()+"&collectId="+dcrequest.getCollectId();
		LogUtil.i("HttpTag", " DeleteCollectRequest url is: "+url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "DeleteCollectResponse result is:"+result);
			JSONObject json = new JSONObject(result);
			// Only state is read. A missing key or an unparsable body leaves dcresponse null and
			// null is returned, as it is when no HTTP response arrives.
			String state = json.getString("state");
			dcresponse = new DeleteCollectResponse(state);
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return dcresponse;
	}

}
