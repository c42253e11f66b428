/*
 * Reports a click on an advertisement by sending a GET to the click-count endpoint with
 * advertisingId as the only query parameter, then wraps the JSON state field in a plain
 * BaseResponsePacket. It returns null when HttpUtil gives no response or when reading or parsing
 * the body fails.
 */
package com.mitaro.sett.request;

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

public class AdvertTotalRequest extends BaseRequestPacket {
    public static String URL_METHOD = "/clickCountOfAdvertising.do";
    private String      advertisingId;

    public AdvertTotalRequest(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    @Override
    public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
        // The values come from the packet argument, not from this object, and the argument must be
        // an AdvertTotalRequest or the cast throws.
        AdvertTotalRequest request = (AdvertTotalRequest) packet;
        // advertisingId is joined into the query as it is, so it must already be URL-safe.
        String url = SERVICE_URL + URL_METHOD + "?advertisingId=" + request.getAdvertisingId();
        LogUtil.i("HttpTag", "AdvertTotalRequest url is：" + url);
        HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
        if (ObjectHelp.isObjectNull(httpResponse))
            return null;
        try {
            String result = EntityUtils.toString(httpResponse.getEntity());
            LogUtil.i("HttpTag", "BaseResponsePacket result is：" + result);
            JSONObject object = new JSONObject(result);
            // A body with no state key throws JSONException, which ends in the null return below.
            String state = object.getString("state");
            return new BaseResponsePacket(state);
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
