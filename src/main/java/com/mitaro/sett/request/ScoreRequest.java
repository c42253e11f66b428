/*
 * Sends a score for one audio item to the service and returns the reply's state as a
 * ScoreResponse. doHttpRequest puts audioId and score as they stand into a GET URL, logs it, and
 * parses the JSON body. No response, or an IO or JSON error, gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.ScoreResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRequest extends BaseRequestPacket {

	private String audioId;
	private String score;

	public static final String URL_METHOD = "/doScore.do";

	public ScoreRequest(String audioId, String score) {
		super();
		this.audioId = audioId;
		this.score = score;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	@Override
	public BaseResponsePacket doHttpRequest(
			BaseRequestPacket baseRequestPacket) {
		ScoreRequest scoreRequest = (ScoreRequest) baseRequestPacket;

		// Both values are inserted without encoding, e.g. audioId "7" and score "5" give
		// "...?audioId=7&score=5".
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_AUDIOID + "=" + scoreRequest.getAudioId() + "&"
				+ RequestTagContant.ITEM_SCORE + "=" + scoreRequest.getScore();
		
		LogUtil.i("HttpTag", "ScoreRequest url is:" + url);

		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}

		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "ScoreResponse result is:" + result);

			JSONObject jo = new JSONObject(result);
			// Only "state" is read; any other content in the reply is ignored.
			String state = jo.getString("state");

			return new ScoreResponse(state);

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
