/*
 * Loads one page of audio items for a tag and turns them into a TagAboutAudioResponse of
 * MusicModel entries. doHttpRequest puts tagId, pageNum and pageSize from the passed request into
 * a query, sends it via HttpUtil, and parses the JSON reply. When state is "1", each audio entry
 * becomes a MusicModel; otherwise the response carries only the state. A missing response or a
 * read or JSON failure gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.TagAboutAudioResponse;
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

public class TagAboutAudioRequest extends BaseRequestPacket {
	public static final String URL_METHOD = "/getAudioListByTagId.do";
	private String tagId;//标签id
	/**
	 * The page values are kept as strings and copied into the query text exactly as given.
	 */
	private String pageNum;//页号
	private String pageSize;
	
	public TagAboutAudioRequest(String tagId, String pageNum, String pageSize) {
		super();
		this.tagId = tagId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	/**
	 * This constructor leaves all fields null. The setters must fill them before the object
	 * reaches doHttpRequest, because string concatenation would put the text null into the query
	 * for each one.
	 */
	public TagAboutAudioRequest() {}
	
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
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
	public BaseResponsePacket doHttpRequest(BaseRequestPacket request) {
		TagAboutAudioResponse tagAboutAudioResponse = null;
		TagAboutAudioRequest tagAboutAudioRequest = (TagAboutAudioRequest)request;
		String url = "http://app.example/mobile" + URL_METHOD;
		url = url + "?tagId=" + tagAboutAudioRequest.getTagId() + "&pageNum=" + tagAboutAudioRequest.getPageNum()
				+ "&pageSize=" + tagAboutAudioRequest.getPageSize();
		LogUtil.i("HttpTag", "TagAboutAudioRequest url is :" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(httpResponse)){return tagAboutAudioResponse;}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "TagAboutAudioResponse result is :" + result);
			JSONObject jsonObject = new JSONObject(result);
			String state = jsonObject.getString("state");
			if(state.equals("1")){
				JSONArray audios = jsonObject.getJSONArray("audios");
				
				ArrayList<MusicModel> musicModels = new ArrayList<MusicModel>();
				// A failing getString in any entry aborts the whole parse and the method returns
				// null, because the response is built only after the loop.
				for(int i = 0; i < audios.length() ; i++){
					JSONObject js2 = audios.getJSONObject(i);
					String audioId= js2.getString("audioId");
					String audioName = js2.getString("audioName");
					String rank = js2.getString("rank");
					String popular = js2.getString("popular");
					// ResourceUtil builds the record URL from audioId; it is not read from the
					// entry.
					String audioRecordUrl = ResourceUtil.urlGetAudioRecord(audioId);
					
					String mainCategoryCode = js2.getString("mainCategoryCode");
					// secret arrives as a string and is parsed to an int, so "1" becomes 1.
					int secret = Integer.valueOf(js2.getString("secret"));
					MusicModel musicModel = new MusicModel(audioId, audioName, rank, 
							popular, audioRecordUrl, mainCategoryCode, secret,"0");
					musicModels.add(musicModel);
				}
				
				tagAboutAudioResponse = new TagAboutAudioResponse(state, musicModels);
			}else{
				tagAboutAudioResponse = new TagAboutAudioResponse(state);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tagAboutAudioResponse;
	}

}
