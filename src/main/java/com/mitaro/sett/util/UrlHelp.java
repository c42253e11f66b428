package com.mitaro.sett.util;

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
            boolean start = url.startsWith(URL_HEAD);
            // 假如不是网络地址
            if (!start) {
                url = URL_HEAD + url;
            }
        }
        return url;
    }
}
