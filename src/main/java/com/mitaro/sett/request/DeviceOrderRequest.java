/*
 * Submits a device order with the contact name, phone, address and device id as GET query
 * parameters. Each value passes through UrlHelp.encodeParam before being joined. It returns a
 * DeviceOrderResponse holding only the state. The result is null when no HTTP response arrives or
 * when the body cannot be read or parsed.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.DeviceOrderResponse;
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

/**
 * 提交设备订单
 */
public class DeviceOrderRequest extends BaseRequestPacket {

	public static final String URL_METHOD = "/submitDeviceOrder.do";
	private String customerName;//联系人
	private String customerPhone;//联系电话
	private String address;//收货地址
	private String deviceId;//设备id

	public DeviceOrderRequest(String customerName, String customerPhone, String address, String deviceId) {
		super();
		this.customerName = customerName;
		this.customerPhone = customerPhone;
		this.address = address;
		this.deviceId = deviceId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
		// Remains null when an exception is caught below.
		DeviceOrderResponse deviceOrderResponse = null;
		DeviceOrderRequest request = (DeviceOrderRequest) packet;
		// Parameters go in the fixed order name, phone, address, device id, each as key=value
		// joined by '&'. Every value is encoded so that characters such as '&' or spaces in an
		// address do not split the query.
		String url = "http://service.example/mobile" + URL_METHOD + "?"
				+ RequestTagContant.ITEM_CUSTOMERNAME + "=" + UrlHelp.encodeParam(request.getCustomerName())
				+ "&" + RequestTagContant.ITEM_CUSTOMEPHONE + "=" + UrlHelp.encodeParam(request.getCustomerPhone())
				+ "&" + RequestTagContant.ITEM_ADDRESS + "=" + UrlHelp.encodeParam(request.getAddress())
				+ "&" + RequestTagContant.ITEM_DEVICEID + "=" + UrlHelp.encodeParam(request.getDeviceId());
		LogUtil.i("HttpTag", "DeviceOrderRequest url is :" + url);
		HttpResponse httpResponse = HttpUtil.dealUrlWithGet(url);
		if (ObjectHelp.isObjectNull(httpResponse)) {
			return null;
		}
		try {
			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.i("HttpTag", "DeviceOrderResponse result is :" + result);
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");
			// Only state is read here; what a given state means is left to the caller.
			deviceOrderResponse = new DeviceOrderResponse(state);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceOrderResponse;
	}

}
