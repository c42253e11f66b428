/*
 * Fetches the details of one audio item by its id. It sends a GET to the audio-detail endpoint
 * and, when state is "1", builds an AudioDetailModel from the description, comment and length
 * fields. Any other state gives a response holding only the state, and a missing HTTP response or
 * a caught parse, IO or JSON error gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.AudioDetailModel;
import com.mitaro.sett.response.AudioDetailResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据音乐id查询音乐的具体信息
 * 
 */
public class AudioDetailRequset extends BaseRequestPacket {
    private String audioId;
    public static final String URL_METHOD = "/getAudioDetailByAudioId.do";

    public AudioDetailRequset(String audioId) {
        super();
        this.audioId = audioId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
        AudioDetailRequset request = (AudioDetailRequset) packet;
        // audioId is joined into the query without encoding, so it must already be URL-safe.
        String url = SERVICE_URL + URL_METHOD + "?audioId=" + request.getAudioId();
        LogUtil.i("HttpTag", "AudioDetailRequset url is:" + url);
        HttpResponse response = HttpUtil.dealUrlWithGet(url);
        if (ObjectHelp.isObjectNull(response))
            return null;
        try {
            String result = EntityUtils.toString(response.getEntity());
            LogUtil.i("HttpTag", "AudioDetailResponce result is:" + result);
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("1")) {
                // The picture and record values are set to empty strings here and are not taken
                // from the response.
                String audioPic = "";
                String audioRecord = "";
                // audioDesc, audioComment and length are all required; if any is missing,
                // getString throws JSONException and the method returns null.
                String audioDesc = json.getString("audioDesc");
                String audioComment = json.getString("audioComment");
                String length = json.getString("length");
                AudioDetailModel model =
                        new AudioDetailModel(audioPic, audioRecord, audioDesc, audioComment, length);
                return new AudioDetailResponse(state, model);
            }
            else {
                return new AudioDetailResponse(state);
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
