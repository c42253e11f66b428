/*
 * Sends GET requests with a 30-second connect and read timeout, after percent-escaping only the
 * characters a URI cannot hold. dealUrlWithGet builds a new client for each call and uses the JVM
 * http.proxyHost/http.proxyPort properties when they are set. It shuts the client down in finally,
 * which is why the body is copied into memory before the response is returned. Any exception or
 * bad status comes back as null.
 */
package com.mitaro.sett.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.nio.charset.Charset;

/**
 * 网络请求工具（接口请求都走 GET）
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	private static final int TIME_OUT = 30 * 1000;

	// URI 中可以原样出现的字符（字母数字之外），'%' 单独判断；'#' 会截断查询串，要转义
	private static final String URI_CHARS = "-._~:/?@!$&'()*+,;=";

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * GET 请求。响应体已读入内存，可反复读取；响应没声明编码时按 UTF-8。
	 * 失败或状态码不是 2xx 时返回 null。设置了 http.proxyHost/http.proxyPort 时走该代理。
	 * 日志中不输出 url（含密码等参数）。
	 */
	public static HttpResponse dealUrlWithGet(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			String proxyHost = System.getProperty("http.proxyHost");
			if (!StringUtil.isNull(proxyHost)) {
				// A port that is not a number throws here, and the catch below turns that into a
				// null result.
				int proxyPort = Integer.parseInt(System.getProperty(
						"http.proxyPort", "80"));
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, proxyPort));
			}

			HttpResponse response = client.execute(new HttpGet(escape(url)));
			int code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// Any status outside 200–299, such as 301 or 404, also yields null, as does a reply
			// with no body.
			if (code / 100 != 2 || entity == null) {
				LogUtil.e(TAG, "request failed, status " + code);
				return null;
			}

			// 读入内存，连接关闭后仍可读取
			ByteArrayEntity buffered = new ByteArrayEntity(
					EntityUtils.toByteArray(entity));
			Header type = entity.getContentType();
			String contentType = type == null ? "text/plain" : type.getValue();
			// A type that already names a charset is kept; "application/json" becomes
			// "application/json; charset=UTF-8".
			if (contentType.toLowerCase().indexOf("charset") < 0) {
				contentType = contentType + "; charset=UTF-8";
			}
			buffered.setContentType(contentType);
			response.setEntity(buffered);
			return response;
		} catch (Exception e) {
			LogUtil.e(TAG, "request failed: " + e.getClass().getSimpleName());
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 只转义 URI 中不合法的字符（空格、中文、引号等，按 UTF-8 编码）；
	 * 已编码的 %XX 以及 + & = ? / 保持原样，不会重复编码
	 */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < url.length()) {
			char c = url.charAt(i);
			// ASCII letters, digits and URI_CHARS pass through. A null url throws in this loop,
			// and the caller returns null for it.
			if (c < 0x80 && (Character.isLetterOrDigit(c) || URI_CHARS.indexOf(c) >= 0)) {
				sb.append(c);
				i++;
			} else if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1))
					&& isHex(url.charAt(i + 2))) {
				// A '%' is kept only when two hex digits follow, so "%2F" stays as it is and "50%"
				// becomes "50%25".
				sb.append(c);
				i++;
			} else {
				// 代理对（如表情）两个 char 一起编码
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				byte[] bytes = url.substring(i, end).getBytes(Charset.forName("UTF-8"));
				for (int j = 0; j < bytes.length; j++) {
					// The & 0xF masks the sign extension of negative bytes; '中' (UTF-8 bytes E4 B8
					// AD) becomes %E4%B8%AD, and a space becomes %20.
					sb.append('%').append(HEX.charAt((bytes[j] >> 4) & 0xF))
							.append(HEX.charAt(bytes[j] & 0xF));
				}
				i = end;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return "0123456789ABCDEFabcdef".indexOf(c) >= 0;
	}
}
