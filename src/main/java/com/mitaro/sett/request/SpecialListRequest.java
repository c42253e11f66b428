/*
 * Lists the articles under a main category and marks each one read or unread from the local
 * SpecialDB. doHttpRequest sends a GET with mainCategoryCode and parses "articles" into
 * SpecialModel items. For each article it asks SpecialDB whether the articleId is stored, and that
 * lookup sets isRead. State "1" gives the list; any other state gives a state-only response. No
 * response, or an IO or JSON error, gives null.
 */
package com.mitaro.sett.request;

import android.content.Context;

import com.mitaro.sett.db.SpecialDB;
import com.mitaro.sett.model.SpecialModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SpecialListResponse;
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
 * This class does not extend BaseRequestPacket; its doHttpRequest needs an Android Context for the
 * database lookup, so it is called directly, not through the packet base type.
 */
public class SpecialListRequest {

	private String mainCategoryCode;

	public static final String URL_METHOD = "/getSubListByMainCode.do";

	public SpecialListRequest(String mainCategoryCode) {
		super();
		this.mainCategoryCode = mainCategoryCode;
	}

	public SpecialListRequest() {
	}

	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
	}

	/**
	 * The URL is built from the passed request, not from this instance, so the two may differ.
	 */
	public BaseResponsePacket doHttpRequest(
			SpecialListRequest specialListRequest, Context context) {
		// The category code is inserted without encoding.
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_MAINCATEGORYCODE + "="
				+ specialListRequest.getMainCategoryCode();
		
		LogUtil.i("HttpTag", "SpecialListRequest url is：" + url);
		
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}

		try {

			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "SpecialListResponse result is：" + result);
			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");
			if (state.equals("1")) {
				JSONArray articles = jo
						.getJSONArray("articles");
				ArrayList<SpecialModel> arrayList = new ArrayList<SpecialModel>();

				for (int i = 0; i < articles.length(); i++) {
					JSONObject subJo = articles.getJSONObject(i);
					String articleId = subJo
							.getString("articleId");
					String title = subJo
							.getString("title");
					String date = subJo
							.getString("date");
					// Read state comes only from the local database: true when SpecialDB already
					// holds this articleId, and the server reply has no say in it.
					boolean isRead = SpecialDB.getInstance(context)
							.containArticleId(articleId);
					SpecialModel specialModel = new SpecialModel(articleId, title,
							date, isRead);
					arrayList.add(specialModel);
				}

				return new SpecialListResponse(state,
						arrayList);
			} else {
				return new SpecialListResponse(
						state);
			}

		} catch (ParseException e) {
			// Each caught failure prints the stack trace and ends with the null return.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
