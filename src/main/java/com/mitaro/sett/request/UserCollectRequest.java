package com.mitaro.sett.request;

import com.mitaro.sett.model.CollectModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.UserCollectResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的定制音脉分类(添加到分类弹框)
 */
public class UserCollectRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/getAllCollect.do";
	private String userId;

	public UserCollectRequest(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		UserCollectResponse response = null;
		UserCollectRequest request = (UserCollectRequest) packet;
		String url = "http://service.example/mobile" + URL_METHOD + "?userId=" + request.getUserId();
		LogUtil.i("HttpTag", "UserCollectRequest url is :" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "UserCollectResponse result is :" + result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			if (state.equals("1")) {
				JSONArray collects = json.getJSONArray("collects");
				ArrayList<CollectModel> dataList = new ArrayList<CollectModel>();
				for (int i = 0; i < collects.length(); i++) {
					JSONObject jsonObj = collects.getJSONObject(i);
					String collectId = jsonObj.getString("collectId");
					String collectName = jsonObj.getString("collectName");
					String num = jsonObj.getString("num");
					dataList.add(new CollectModel(collectId, collectName, num));
				}
				response = new UserCollectResponse(state, dataList);
			} else {
				response = new UserCollectResponse(state);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
