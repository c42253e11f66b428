/*
 * Records a click on an audio item by sending its id to the click-count endpoint as a GET query.
 * The returned state is wrapped in an UpdateCollectResponse. A missing HTTP response or a caught
 * parse, IO or JSON error gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.UpdateCollectResponse;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.UrlHelp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击统计
 * 
 * 
 */
public class CliclkTotalRequest extends BaseRequestPacket {
    public static final String URL_METHOD = "/addClickCount.do";
    private String audioId;

    /**
     * This constructor leaves audioId null, so setAudioId must be called before the packet is
     * sent.
     */
    public CliclkTotalRequest() {}

    public CliclkTotalRequest(String audioId) {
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
        // The values come from the packet argument, which must be a CliclkTotalRequest or the cast
        // throws.
        CliclkTotalRequest request = (CliclkTotalRequest) packet;
        // audioId is encoded with UrlHelp.encodeParam before it is added to the query.
        String url = SERVICE_URL + URL_METHOD + "?audioId=" + UrlHelp.encodeParam(request.getAudioId());
        LogUtil.i("HttpTag", "CliclkTotalRequest url is:" + url);
        HttpResponse response = HttpUtil.dealUrlWithGet(url);
        if (ObjectHelp.isObjectNull(response))
            return null;
        try {
            String result = EntityUtils.toString(response.getEntity());
            LogUtil.i("HttpTag", "UpdateCollectResponse result is:" + url);
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // Any state value, success or not, is wrapped the same way, so callers must check it
            // themselves.
            return new UpdateCollectResponse(state);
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
