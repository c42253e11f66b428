/*
 * Renames one of a user's collections and returns the server's state. doHttpRequest URL-encodes
 * userId, collectId and newName from the passed request into a query. It sends the query via
 * HttpUtil and wraps the JSON state field in an UpdateCollectResponse. Null comes back when no
 * response arrives or when reading or parsing the body fails.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.UpdateCollectResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCollectRequest extends BaseRequestPacket {
	public static final String URL_METHOD = "/updateCollectName.do";
	private String userId;//用户ID
	private String collectId;//收藏夹ID
	private String newName;//收藏夹名称（修改过后的收藏夹名称）
	
	public UpdateCollectRequest(String userId, String collectId, String newName) {
		super();
		this.userId = userId;
		this.collectId = collectId;
		this.newName = newName;
	}
	/**
	 * This constructor leaves all fields null, so fill them with the setters first; encodeParam
	 * turns each null into the text null in the query.
	 */
	public UpdateCollectRequest() {}
	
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

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		UpdateCollectResponse updateCollectResponse = null;
		UpdateCollectRequest updateCollectRequest = (UpdateCollectRequest)request;
		String url = "http://app.example/mobile" + URL_METHOD;
		// Encoding matters most for newName, which is free text; for example, a name such as "My
		// list" is sent as "My+list".
		url = url + "?userId=" + encodeParam(updateCollectRequest.getUserId()) + "&collectId=" + encodeParam(updateCollectRequest.getCollectId())
				+ "&newName=" + encodeParam(updateCollectRequest.getNewName());
		LogUtil.i("HttpTag", "UpdateCollectRequest url is:" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){return updateCollectResponse;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "UpdateCollectResponse result is:" + result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			updateCollectResponse = new UpdateCollectResponse(state);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateCollectResponse;
	}

	/**
	 * Applies UTF-8 form encoding and passes null through as the text null. The
	 * unsupported-charset branch cannot be reached with UTF-8 and is rethrown as an unchecked
	 * exception.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
