/*
 * Fetches the advert list for one main category code and turns it into a SpecialRreshResponse of
 * AdvertModel entries. doHttpRequest builds a query from the passed request's code, sends it
 * through HttpUtil, logs the URL and the body, and parses the JSON reply. A state of "1" yields
 * the parsed advert list, while any other state yields a response carrying only the state. A
 * missing HTTP response or a parse, IO or JSON failure yields null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.AdvertModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SpecialRreshResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialRreshRequest extends BaseRequestPacket{
	public static final String URL_METHOD = "/getAdListByMainCode.do";
	/**
	 * This is the only query parameter; doHttpRequest reads it from the request argument, not from
	 * this instance.
	 */
	private String mainCategoryCode;

	public SpecialRreshRequest(String mainCategoryCode){
		this.mainCategoryCode = mainCategoryCode;
	}
	
	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
	}

	/**
	 * The argument must be a SpecialRreshRequest, or the cast throws ClassCastException.
	 */
	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		SpecialRreshResponse specialRreshResponse = null;
		
		SpecialRreshRequest specialRreshRequest = (SpecialRreshRequest)request;
		String url = "http://app.example/mobile" + URL_METHOD + "?mainCategoryCode=" + specialRreshRequest.getMainCategoryCode();
		LogUtil.i("HttpTag", "SpecialRreshRequest url is：" +url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		// With no response, null is returned before any parsing starts.
		if(ObjectHelp.isObjectNull(httpResponse)){return specialRreshResponse;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "SpecialRreshResponse result is：" +result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			if(state.equals("1")){
				JSONArray advertisings = jsonObject.getJSONArray("advertisings");
				
				ArrayList<AdvertModel> advertModels = new ArrayList<AdvertModel>();
				// An empty array gives a state-1 response with an empty list. A JSONException on
				// any entry discards the whole list and returns null, because the response is
				// built only after the loop.
				for(int i = 0; i < advertisings.length() ; i++){
					JSONObject js2 = advertisings.getJSONObject(i);
					String articleId= js2.getString("articleId");
					String urlPath = js2.getString("urlPath");
					String advertisingId = js2.getString("advertisingId");
					// The icon URL is not read from the entry; ResourceUtil builds it from
					// advertisingId at the big picture size.
					String iconUrl = ResourceUtil.urlGetAdvertRecord(advertisingId, ResourceUtil.TYPE_PIC_BIG);
					
					AdvertModel advertModel = new AdvertModel(articleId, urlPath, iconUrl, advertisingId);
					advertModels.add(advertModel);
				}
				
				specialRreshResponse = new SpecialRreshResponse(state, advertModels);
			}else{
				specialRreshResponse = new SpecialRreshResponse(state);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return specialRreshResponse;
	}

}
