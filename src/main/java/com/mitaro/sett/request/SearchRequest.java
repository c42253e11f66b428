/*
 * Runs a keyword search against the service and maps the matching audio entries into a
 * SearchResponse. doHttpRequest encodes the keyword, adds the page number and size, and sends a
 * GET. When state is "1" it builds a MusicModel for each "audios" entry. Any other state gives a
 * response with only the state; no response, or an IO or JSON error, gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SearchResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.UrlHelp;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索请求类
 */
public class SearchRequest extends BaseRequestPacket {
	private String keyWord;
	private String pageNum;
	private String pageSize;

	public static final String URL_METHOD = "/search.do";

	public SearchRequest(String keyWord, String pageNum, String pageSize) {
		super();
		this.keyWord = keyWord;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	/**
	 * A default instance has all three fields null until the setters fill them; null page values
	 * would go into the URL as the text "null".
	 */
	public SearchRequest() {
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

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
	public BaseResponsePacket doHttpRequest(
			BaseRequestPacket baseRequestPacket) {
		SearchRequest searchRequest = (SearchRequest) baseRequestPacket;
		// Only the keyword passes through UrlHelp.encodeParam; pageNum and pageSize are
		// concatenated as they stand.
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_KEYWORD + "=" + UrlHelp.encodeParam(searchRequest.getKeyWord()) + "&"
				+ RequestTagContant.ITEM_PAGENUM + "=" + searchRequest.getPageNum() + "&"
				+ RequestTagContant.ITEM_PAGESIZE + "=" + searchRequest.getPageSize();

		LogUtil.i("HttpTag", "SearchRequest url is :" + url);

		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}

		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "SearchResponse result is：" + result);

			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");

			// Only state "1" carries an audio list.
			if (state.equals("1")) {
				JSONArray audios = jo
						.getJSONArray("audios");
				ArrayList<MusicModel> arrayList = new ArrayList<MusicModel>();
				for (int i = 0; i < audios.length(); i++) {
					JSONObject subJo = audios.getJSONObject(i);
					String audioId = subJo
							.getString("audioId");
					String audioName = subJo
							.getString("audioName");
					String rank = subJo.getString("rank");
					String popular = subJo
							.getString("popular");
					// The playback path comes from audioId through ResourceUtil, not from the
					// reply.
					String path = ResourceUtil.urlGetAudioRecord(audioId);
					// The category is read from each entry, since this request carries none of its
					// own.
					String mainCategoryCode = subJo
							.getString("mainCategoryCode");
					// secret arrives as a string and is converted to an int for MusicModel.
					int secret = Integer.valueOf(subJo
							.getString("secret"));
					String controlFlag = subJo
							.getString("controlFlag");
					MusicModel musicModel = new MusicModel(audioId, audioName,
							rank, popular, path, mainCategoryCode, secret,
							controlFlag);
					arrayList.add(musicModel);
					
				}
				return new SearchResponse(
						state, arrayList);
			} else {
				return new SearchResponse(state);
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
