/*
 * Checks a verification code for a phone number by sending both values as a GET query to the
 * verify endpoint. When state is "1" it returns a CheckAuthCodeResponse that also carries the
 * server's msg and flag. Any other state gives a response holding only the state, and a missing
 * HTTP response or a caught parse, IO or JSON error gives null.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.CheckAuthCodeResponse;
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

public class CheckAuthCodeRequest extends BaseRequestPacket {
    private String phoneNum;
    private String code;
    public static final String URL_METHOD = "/verifyCode.do";

    public CheckAuthCodeRequest(String phoneNum, String code) {
        super();
        this.phoneNum = phoneNum;
        this.code = code;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
        CheckAuthCodeRequest request = (CheckAuthCodeRequest) packet;
        // Both values go through UrlHelp.encodeParam, so characters that are not URL-safe do not
        // break the query.
        String url = SERVICE_URL + URL_METHOD + "?phoneNum=" + UrlHelp.encodeParam(request.getPhoneNum()) + "&code=" + UrlHelp.encodeParam(request.getCode());
        // the query holds the verification code, so only the endpoint is logged
        LogUtil.i("HttpTag", "CheckAuthCodeRequest url is :" + SERVICE_URL + URL_METHOD);
        HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
        if (ObjectHelp.isObjectNull(httpResponse))
            return null;
        try {
            String result = EntityUtils.toString(httpResponse.getEntity());
            // The response body is still logged in full, whatever msg and flag it holds.
            LogUtil.i("HttpTag", "CheckAuthCodeResponse result is：" + result);
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // msg and flag are read only on success; if either key is missing there, JSONException
            // leads to the null return.
            if (state.equals("1")) {
                String msg = json.getString("msg");
                String flag = json.getString("flag");
                return new CheckAuthCodeResponse(state, msg, flag);
            }
            else {
                return new CheckAuthCodeResponse(state);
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
