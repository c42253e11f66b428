/*
 * Fetches one page of audio items for a main category from the mobile service and turns the JSON
 * reply into a MainPageAudioInfoResponse. doHttpRequest builds a GET URL from the request's
 * strings, sends it through HttpUtil, then reads "state". When state is "1" it maps each "audios"
 * entry to a MusicModel. When a lastDate was sent, it also maps "newrecode" entries to MessageNew
 * items. No response, or an IO or JSON error, gives null; any other state gives a response holding
 * only that state.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.MessageNew;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.MainPageAudioInfoResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页类目下的宝贝音频列表请求请求类
 */
public class MainPageAudioInfoRequest extends BaseRequestPacket {

	/**
	 * Every value is held as a String and concatenated as it stands into the query string by
	 * doHttpRequest.
	 */
	public String mainCategoryCode;
	public String sortTypeCode;
	public String pageNum;
	public String pageSize;
	/**
	 * A non-empty lastDate adds a lastDate parameter, and it also makes doHttpRequest require a
	 * "newrecode" array in the reply.
	 */
	public String lastDate;
	
	/**
	 * Path appended to the service base URL to form the endpoint.
	 */
	public static String URL_METHOD = "/getMainPageAudioInfo.do";

	/**
	 * 首页类似下宝贝音频的初始化请求
	 * @param mainCategoryCode
	 * @param sortTypeCode
	 * @param pageNum
	 * @param pageSize
	 * @param lastDate
	 */
	public MainPageAudioInfoRequest(String mainCategoryCode,
			String sortTypeCode, String pageNum, String pageSize,
			String lastDate) {
		this.mainCategoryCode = mainCategoryCode;
		this.sortTypeCode = sortTypeCode;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.lastDate = lastDate;
	}

	/**
	 * 不带lastDate的初始化请求
	 * @param mainCategoryCode
	 * @param sortTypeCode
	 * @param pageNum
	 * @param pageSize
	 */
	public MainPageAudioInfoRequest(String mainCategoryCode,
			String sortTypeCode, String pageNum, String pageSize) {
		// lastDate is left null here, for requests that send no lastDate parameter and read no
		// newrecode counts.
		this.mainCategoryCode = mainCategoryCode;
		this.sortTypeCode = sortTypeCode;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public MainPageAudioInfoRequest(String mainCategoryCode, String sortTypeCode,
			String pageNum) {
		// Page size defaults to "10", so for example ("a", "b", "1") asks for page 1 with 10 items
		// per page.
		this(mainCategoryCode, sortTypeCode, pageNum, "10");
	}

	public String getMainCategoryCode() {
		return mainCategoryCode;
	}

	public void setMainCategoryCode(String mainCategoryCode) {
		this.mainCategoryCode = mainCategoryCode;
	}

	public String getSortTypeCode() {
		return sortTypeCode;
	}

	public void setSortTypeCode(String sortTypeCode) {
		this.sortTypeCode = sortTypeCode;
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
	
	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	@Override
	public BaseResponsePacket doHttpRequest(
			BaseRequestPacket baseRequestPacket) {
		// Values are read from the passed packet, not from this instance; passing any other
		// BaseRequestPacket type throws ClassCastException.
		MainPageAudioInfoRequest request = (MainPageAudioInfoRequest) baseRequestPacket;
		final String lastDate = request.getLastDate();
		String url = "";
		// The two URLs differ only in the trailing lastDate pair, e.g. codes "a" and "b", page
		// "1", size "10" and lastDate "x" give
		// "...?mainCategoryCode=a&sortTypeCode=b&pageNum=1&pageSize=10&lastDate=x".
		if(!StringUtil.isNull(lastDate)) {
			url = "http://service.example/mobile" + URL_METHOD
					+ "?" + RequestTagContant.ITEM_MAINCATEGORYCODE + "="
					+ request.getMainCategoryCode() + "&" + RequestTagContant.ITEM_SORTTYPECODE
					+ "=" + request.getSortTypeCode() + "&" + RequestTagContant.ITEM_PAGENUM
					+ "=" + request.getPageNum() + "&" + RequestTagContant.ITEM_PAGESIZE + "="
					+ request.getPageSize() + "&"+ RequestTagContant.ITEM_LASTDATE + "=" + request.getLastDate();
		} else {
			url = "http://service.example/mobile" + URL_METHOD
					+ "?" + RequestTagContant.ITEM_MAINCATEGORYCODE + "="
					+ request.getMainCategoryCode() + "&" + RequestTagContant.ITEM_SORTTYPECODE
					+ "=" + request.getSortTypeCode() + "&" + RequestTagContant.ITEM_PAGENUM
					+ "=" + request.getPageNum() + "&" + RequestTagContant.ITEM_PAGESIZE + "="
					+ request.getPageSize();
		}

		LogUtil.i("HttpTag", "MainPageAudioInfoRequest url is：" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		// With no HTTP response the method returns null, the same result as a parse failure below.
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "MainPageAudioInfoResponse result is：" + result);
			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");
			// Only state "1" carries data; any other state returns a response with the state alone
			// and no list.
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
					String rank = subJo
							.getString("rank");
					String popular = subJo
							.getString("popular");
					// The playback path is derived from audioId by ResourceUtil and is not taken
					// from the reply.
					String path = ResourceUtil.urlGetAudioRecord(audioId);
					int secret = Integer.valueOf(subJo
							.getString("secret"));
					String controlFlag = subJo
							.getString("controlFlag");
					// Every item gets the category code of the request, because these entries
					// carry no category of their own.
					MusicModel musicModel = new MusicModel(audioId, audioName,
							rank, popular, path, request.getMainCategoryCode(),
							secret, controlFlag);
					arrayList.add(musicModel);
				}
				ArrayList<MessageNew> newList = new ArrayList<MessageNew>();
				// "newrecode" is read only when lastDate was sent; if the array is absent,
				// getJSONArray throws JSONException and the whole call returns null.
				if(!StringUtil.isNull(lastDate)){
					final JSONArray newJsonArr = jo.getJSONArray("newrecode");
					if(newJsonArr.length() > 0){
						for (int i = 0; i < newJsonArr.length(); i++) {
							JSONObject json = newJsonArr.getJSONObject(i);
							String id = json.getString("id");
							String count = json.getString("count");
							MessageNew model = new MessageNew(id, count); 
							newList.add(model);
						}
					}
				}
				MainPageAudioInfoResponse mainPageAudioInfoResponse = new MainPageAudioInfoResponse(
						state, arrayList);
				// An empty list is never attached, so setNewList runs only when at least one entry
				// was parsed.
				if(newList.size() > 0){
					mainPageAudioInfoResponse.setNewList(newList);
				}
				return mainPageAudioInfoResponse;
			} else {
				return new MainPageAudioInfoResponse(state);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
