/*
 * Abstract base for the HTTP request packets: SERVICE_URL is the prefix joined to each subclass's
 * URL_METHOD, and doHttpRequest performs the call.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;

public abstract class BaseRequestPacket {
    public static final String SERVICE_URL = "http://audio-service.example/mobile";

    public static String TAG = "BaseRequestPacket";

    public abstract BaseResponsePacket doHttpRequest(BaseRequestPacket packet);
}
