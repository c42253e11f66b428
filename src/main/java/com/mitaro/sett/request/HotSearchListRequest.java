/*
 * Fetches one page of hot-search tags. doHttpRequest builds a GET URL from the packet's page
 * number and page size, reads the body as JSON, and for state "1" turns each entry of the tags
 * array into a HotSearch holding its tagId and tagName. Any other state gives a response carrying
 * only the state. A null HTTP response returns null. A parse, I/O or JSON error is printed and
 * also returns null, because the response is assigned only after parsing succeeds.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.HotSearch;
import com.mitaro.sett.model.TagModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.HotSearchListResponse;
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
 * 热门搜索标签(分页)
 */
public class HotSearchListRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/getHotSearchList.do";
	private String pageNum;//页号
	/**
	 * Sent as text; when not set, ten tags are requested per page.
	 */
	private String pageSize = "10";

	public HotSearchListRequest() {}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		HotSearchListResponse hotSearchListResponse = null;
		// Parameters come from the packet argument, not from this instance.
		HotSearchListRequest request = (HotSearchListRequest) packet;
		// pageNum has no default; if unset, string concatenation sends the text null.
		String url = "http://app.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_PAGENUM + "=" + request.getPageNum() + "&"
				+ RequestTagContant.ITEM_PAGESIZE + "=" + request.getPageSize();
		LogUtil.i("HttpTag", "HotSearchListRequest url is :" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "HotSearchListResponse result is :" + result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// Only the exact string "1" counts as success. A missing state field throws
			// JSONException, and the method returns null.
			if (state.equals("1")) {
				JSONArray tags = json.getJSONArray("tags");
				ArrayList<TagModel> dataList = new ArrayList<TagModel>();
				// An entry missing tagId or tagName throws JSONException, which discards the whole
				// page, not just that entry.
				for (int i = 0; i < tags.length(); i++) {
					JSONObject jsonObj = tags.getJSONObject(i);
					String tagId = jsonObj.getString("tagId");
					String tagName = jsonObj.getString("tagName");
					dataList.add(new HotSearch(tagId, tagName));
				}
				hotSearchListResponse = new HotSearchListResponse(state, dataList);
			} else {
				hotSearchListResponse = new HotSearchListResponse(state);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotSearchListResponse;
	}

}
