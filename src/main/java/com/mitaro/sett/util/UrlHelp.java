package com.mitaro.sett.util;

import android.webkit.URLUtil;

/**
 * url处理，用于检查url是否是正常的url
 */
public class UrlHelp {
    public static final String URL_HEAD = "http://";

    /** @return 加网络头地址 */
    public static final String dealUrl(String url) {
        if (StringUtil.isNull(url)) {
            url = null;
        } else {
            boolean start = URLUtil.isNetworkUrl(url);
            // 假如不是网络地址
            if (!start) {
                url = URL_HEAD + url;
            }
        }
        return url;
    }
}
