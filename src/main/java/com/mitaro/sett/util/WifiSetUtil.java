/*
 * Decides whether a download may start now. It needs a connection, and if the stored
 * download-in-wifi setting is on, that connection must also be Wi-Fi.
 */
package com.mitaro.sett.util;

import android.content.Context;

/**
 * 判断wifi
 */
public class WifiSetUtil {
    public static boolean dealNetOpreation(Context context) {
        boolean isdown = false;
        boolean isAvailable = NetworkChecker.isNetworkAvailable(context);
        // 有网络
        if (isAvailable) {
            boolean canDown = SettXmlUtil.getDownInWifi(context);
            if (!canDown) {
                isdown = true;
            } else {
                int netType = NetworkChecker.getNetworkType(context);
                // 不可以在非wifi网络下载
                if (netType == NetworkChecker.NETTYPE_WIFI) {
                    isdown = true;
                }
            }
        }
        return isdown;
    }
}
