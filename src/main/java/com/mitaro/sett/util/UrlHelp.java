package com.mitaro.sett.util;

import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * url处理，用于检查url是否是正常的url
 */
public class UrlHelp {
    public static final String URL_HEAD = "http://";

    /** @return 加网络头地址 */
    public static final String dealUrl(String url) {
        // Blank input, as judged by StringUtil.isNull, yields null rather than a bare prefix.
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

    /** @return 按 UTF-8 编码的查询参数值（null 原样写作 "null"） */
    public static String encodeParam(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        // Every Java platform must support UTF-8, so the catch only rethrows the checked exception
        // as an unchecked one.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
