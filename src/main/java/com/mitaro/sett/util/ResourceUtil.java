package com.mitaro.sett.util;

/**
 * All links share one endpoint; ids and types are appended unencoded, so they must already be
 * query-safe.
 */
public class ResourceUtil {
	/** 取服务音频资源类型 */
	public static final String TYPE_AUDIO = "3";
	/** 取服务小图片资源类型 */
	public static final String TYPE_PIC_SMALL = "1";
	/** 取服务大图片资源类型 */
	public static final String TYPE_PIC_BIG = "2";

	/**
	 * 简 述：字符串拼接头
	 */
	private static String url_head = "http://app.example/mobile/getSource.do?";

	/**
	 * 简 述：得到服务获取音频资源链接
	 * <p>
	 * 参数：String id 获取音频资源ID(类型为3)
	 * <p>
	 * 返回值：String 完整的服务获取链接
	 * <p>
	 * 备注：文件名后缀需要另外获取
	 */
	public static String urlGetAudioRecord(String id) {
		// E.g. id "12" gives url_head + "audioId=12&type=3".
		return new StringBuilder(url_head).append("audioId=").append(id)
				.append("&").append("type=").append(ResourceUtil.TYPE_AUDIO)
				.toString();
	}

	/**
	 * 简 述：得到服务获取Audio小图片资源链接
	 * <p>
	 * 参数：String id 音频资源ID
	 * <p>
	 * 返回值：String 完整的服务获取链接
	 * <p>
	 * 备注：文件名后缀需要另外获取
	 */
	public static String urlGetAudioMiniPic(String id) {
		return new StringBuilder(url_head).append("audioId=").append(id)
				.append("&").append("type=")
				.append(ResourceUtil.TYPE_PIC_SMALL).toString();
	}

	/**
	 * 简 述：得到服务获取Audio大图片资源链接
	 * <p>
	 * 参数：String id 音频资源ID
	 * <p>
	 * 返回值：String 完整的服务获取链接
	 * <p>
	 * 备注：文件名后缀需要另外获取
	 */
	public static String urlGetAudioBigPic(String id) {
		return new StringBuilder(url_head).append("audioId=").append(id)
				.append("&").append("type=")
				.append(ResourceUtil.TYPE_PIC_BIG).toString();
	}

	/**
	 * 简 述：得到广告资源链接
	 * <p>
	 * 参数：String id 获取广告资源ID String type 大小图片资源标识类型，可以为大小图片
	 * <p>
	 * 返回值：String 完整的服务获取链接
	 * <p>
	 * 备注：文件名后缀需要另外获取
	 */
	public static String urlGetAdvertRecord(String id, String type) {
		// The type is passed through unchanged; for adverts it is meant to be the small or big
		// picture type.
		return new StringBuilder(url_head).append("advertisingId=").append(id)
				.append("&").append("type=").append(type).toString();
	}

	/**
	 * 简 述：得到设备资源链接
	 * <p>
	 * 参数：String id 获取设备资源ID String type 资源标识类型
	 * <p>
	 * 返回值：String 完整的服务获取链接
	 * <p>
	 * 备注：文件名后缀需要另外获取
	 */
	public static String urlGetDeviceRecord(String id, String type) {
		// The type is passed through unchanged, with no check against the TYPE_ constants.
		return new StringBuilder(url_head).append("deviceId=").append(id)
				.append("&").append("type=").append(type).toString();
	}
}
