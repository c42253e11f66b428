/*
 * Fetches one page of the audio entries in a user's collection with a GET request and turns the
 * JSON reply into a response object. doHttpRequest reads its parameters from the packet it is
 * given, not from this instance, so callers pass a populated CollectAboutAudioRequest. A null HTTP
 * response yields null. A reply with state "1" yields a list of MusicModel entries, and any other
 * state yields a response holding only that state.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CollectAboutAudioResponse;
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

/**
 * 我的音脉列表
 */
public class CollectAboutAudioRequest extends BaseRequestPacket {
	
	public static final String URL_METHOD="/getCollectAudio.do";
	private String userId;
	private String collectId;
	private String pageNum;
	/**
	 * Used by the three-argument constructor; the four-argument one overrides it, so pageSize is
	 * sent as "10" unless given.
	 */
	private String pageSize = "10";
	
	public CollectAboutAudioRequest(String userId,String collectId,String pageNum){
		this.userId = userId;
		this.collectId = collectId;
		this.pageNum = pageNum;
	}
	public CollectAboutAudioRequest(String userId,String collectId,String pageNum,String pageSize){
		this.userId = userId;
		this.collectId = collectId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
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
		CollectAboutAudioResponse collectAboutAudioResponse = null;
		// A packet of any other type makes this cast throw ClassCastException.
		CollectAboutAudioRequest collectAboutAudioRequest = (CollectAboutAudioRequest)packet;
		// Parameters are joined as they are, so a null field is sent as the text "null".
		String url = "http://service.example/mobile"+URL_METHOD+"?userId="+collectAboutAudioRequest.getUserId()
					+"&collectId="+collectAboutAudioRequest.getCollectId()+"&pageNum="+collectAboutAudioRequest.getPageNum()
					+"&pageSize="+collectAboutAudioRequest.getPageSize();
		LogUtil.i("HttpTag", "CollectAboutAudioRequest url is :"+url);
		HttpResponse response = HttpUtil.dealUrlWithGet(url);
		if(ObjectHelp.isObjectNull(response)){
			return null;
		}
		try {
			String result = EntityUtils.toString(response.getEntity());
			LogUtil.i("HttpTag", "CollectAboutAudioResponse result is"+result);	
			JSONObject json = new JSONObject(result);			
			String state = json.getString("state");
			// Only state "1" carries an audios array. A missing array, or any missing field in an
			// entry, throws JSONException, which is caught below; the method then returns null and
			// drops the entries already parsed.
			if(state.equals("1")){
				JSONArray jsonArray = json.getJSONArray("audios");
				ArrayList<MusicModel>mmList = new ArrayList<MusicModel>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String audioId = jsonObj.getString("audioId");
					String audioName = jsonObj.getString("audioName");
					String rank = jsonObj.getString("rank");
					String popular = jsonObj.getString("popular");
					// The resource URL is derived from audioId by ResourceUtil, not read from the
					// reply.
					String resourceUrl = ResourceUtil.urlGetAudioRecord(audioId);
					String mainCategoryCode = jsonObj.getString("mainCategoryCode");
					// A non-numeric secret throws NumberFormatException, which none of the catch
					// blocks handle, so it reaches the caller.
					int secret = Integer.valueOf(jsonObj.getString("secret"));
					MusicModel musicModel = new MusicModel(audioId,audioName,rank,popular,resourceUrl,mainCategoryCode,secret,"0");
					mmList.add(musicModel);
				}
				
				for(int i=0;i<mmList.size();i++){
					System.out.println("数据=="+mmList.get(i).getAudioName()+"0000");
				}
				collectAboutAudioResponse = new CollectAboutAudioResponse(state,mmList);
			}else{
				collectAboutAudioResponse = new CollectAboutAudioResponse(state);
			}		
			
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return collectAboutAudioResponse;
	}

}
