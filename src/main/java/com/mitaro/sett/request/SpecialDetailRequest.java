/*
 * Fetches one article by id and turns the reply into a SepcialDetailResponse with title, content,
 * source, audio list and device list. doHttpRequest sends a GET with the articleId parameter. When
 * state is "1" it reads the text fields, maps "audios" to MusicModel and "devices" to DeviceModel;
 * the media and picture URLs are derived from the ids through ResourceUtil. Any other state gives
 * a state-only response; no response, or an IO or JSON error, gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.DeviceModel;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SepcialDetailResponse;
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

public class SpecialDetailRequest extends BaseRequestPacket {

	private String articleId;

	public static final String URL_METHOD = "/getSubDetailBySubId.do";

	public SpecialDetailRequest(String articleId) {
		super();
		this.articleId = articleId;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	@Override
	public BaseResponsePacket doHttpRequest(
			BaseRequestPacket baseRequestPacket) {
		// Values are read from the passed packet; any other packet type throws ClassCastException.
		SpecialDetailRequest specialDetailRequest = (SpecialDetailRequest) baseRequestPacket;

		// The article id is the only parameter and is inserted without encoding.
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_ARTICLEID + "=" + specialDetailRequest.getArticleId();
		
		LogUtil.i("HttpTag", "SpecialDetailRequest url is：" + url);

		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}

		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "SpecialDetailResponse result is：" + result);
			JSONObject jo = new JSONObject(result);
			String state = jo.getString("state");

			// On success all of title, content, from, audios and devices must be present; one
			// missing key throws JSONException and the call returns null.
			if (state.equals("1")) {
				String title = jo.getString("title");
				String content = jo
						.getString("content");
				String from = jo.getString("from");
				JSONArray audios = jo
						.getJSONArray("audios");
				JSONArray devices = jo
						.getJSONArray("devices");
				ArrayList<MusicModel> arrayList = new ArrayList<MusicModel>();
				ArrayList<DeviceModel> deviceList = new ArrayList<DeviceModel>();

				for (int i = 0; i < audios.length(); i++) {
					JSONObject subOne = audios.getJSONObject(i);
					String audioId = subOne
							.getString("audioId");
					String audioName = subOne
							.getString("audioName");
					String rank = subOne
							.getString("rank");
					String popular = subOne
							.getString("popular");
					// The audio path is built from audioId, not read from the entry.
					String path = ResourceUtil.urlGetAudioRecord(audioId);
					String mainCategoryCode = subOne
							.getString("mainCategoryCode");
					int secret = Integer.valueOf(subOne
							.getString("secret"));
					String controlFlag = subOne
							.getString("controlFlag");
					MusicModel musicModel = new MusicModel(audioId, audioName,
							rank, popular, path, mainCategoryCode, secret,
							controlFlag);
					arrayList.add(musicModel);
				}

				// For each device, only name and price come from the JSON; both picture URLs are
				// derived from deviceId, one for each size constant.
				for (int i = 0; i < devices.length(); i++) {
					JSONObject subJo = devices.getJSONObject(i);
					String deviceId = subJo
							.getString("deviceId");
					String deviceName = subJo
							.getString("deviceName");
					// "1" 小图, "2" 大图
					String deviceSmallPath = ResourceUtil.urlGetDeviceRecord(
							deviceId, ResourceUtil.TYPE_PIC_SMALL);
					String deviceBigPath = ResourceUtil.urlGetDeviceRecord(
							deviceId, ResourceUtil.TYPE_PIC_BIG);
					String devicePrice = subJo
							.getString("devicePrice");
					// devicePrice stays a string exactly as the server sent it.
					DeviceModel deviceModel = new DeviceModel(deviceId,
							deviceName, deviceSmallPath, deviceBigPath,
							devicePrice);
					deviceList.add(deviceModel);
				}
				return new SepcialDetailResponse(
						state, title, content, from, arrayList, deviceList);
			} else {
				// A non-"1" state yields a response with no text fields and no lists.
				return new SepcialDetailResponse(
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
