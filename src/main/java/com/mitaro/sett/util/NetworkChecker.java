/*
 * Sorts the active connection into the three NETTYPE codes and tells whether a usable connection
 * exists.
 */
package com.mitaro.sett.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkChecker {
    // 未连接网络或者连接的网络不可用

	public static final int NETTYPE_NO_NET = 1;
    // 连接上WiFi网络
    public static final int NETTYPE_WIFI = 2;
    // 连接上手机网络，如3G或者CMNET/CMWAP
    public static final int NETTYPE_PHONE = 3;

    private static final String TAG = "NetworkAvailable";

    /**
     * No active network, or a lookup that threw, counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo active = getActiveNetworkInfo(context);
        return active != null && active.isAvailable();
    }

    /**
     * Swallows any exception from getActiveNetworkInfo and returns null instead.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cmManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = null;
        try {
            info = cmManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        return info;
    }
    
    @Deprecated
    public static boolean isConnected(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Skip if no connection, or background data disabled
        boolean flag = false;
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null || !mConnectivity.getBackgroundDataSetting()) {
            return flag;
        }

        // Only WiFi, or UMTS when not roaming, counts as connected
        int netType = info.getType();
        int netSubtype = info.getSubtype();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            flag = info.isConnected();
            return flag;
        } else if (netType == ConnectivityManager.TYPE_MOBILE
                && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS && !mTelephony.isNetworkRoaming()) {
            flag = info.isConnected();
            return flag;
        }

        return flag;
    }

    /**
     * Reads only the network type, not whether it is connected. No network, or a type other than
     * Wi-Fi or mobile (such as Ethernet), gives NETTYPE_NO_NET. remianToast uses NETTYPE_PHONE
     * from here.
     */
    public static int getNetworkType(Context context) {
        int netType = NETTYPE_NO_NET;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mConnectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = NETTYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netType = NETTYPE_PHONE;
            }
        }
        return netType;
    }
}
