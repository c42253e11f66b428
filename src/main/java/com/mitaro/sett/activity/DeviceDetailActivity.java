/*
 * Shows one device's HTML description in a WebView. onCreate reads the device id from the intent,
 * sets up the WebView, then requests the description through a DialogTask with a progress dialog.
 * Only a successful response with a non-empty description is rendered; an error, an empty result
 * or a blank description leaves the page empty.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.DeviceDetailRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.DeviceDetailRespose;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.StringUtil;

/**
 * 设备详情页面
 * 
 */
public class DeviceDetailActivity extends BaseActivity {
	private WebView webView;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_detail_main);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.specail_detail);
		deviceId = getIntent().getStringExtra(AppConstant.INTENT_DEVICEID);
		initUI();
		getDeviceDesc(deviceId);
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		webView = (WebView) findViewById(R.id.webView_detail);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing URLs to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认编码
		// A color of 0 is fully transparent, so the layout's background shows behind the HTML.
		webView.setBackgroundColor(0);
	}

	/**
	 * 获取设备详细描述
	 */
	public void getDeviceDesc(String deviceId) {
		DialogTask dialogTask = new DialogTask(this, DialogTask.DialogMode.NORMAL) {

			@Override
			public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

			}

			@Override
			public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
				DeviceDetailRespose response = (DeviceDetailRespose) result;
				String desc = response.getDesc();
				// isNull also rejects the literal string "null", so a JSON null description is not
				// displayed as text.
				if (!StringUtil.isNull(desc)) {
					// The description is loaded as inline HTML in UTF-8. Because the base URL is
					// null, relative links in it have no page to resolve against.
					webView.loadDataWithBaseURL(null, desc, "text/html",
							"utf-8", null);
				}
			}
		};
		DeviceDetailRequest request = new DeviceDetailRequest(deviceId,
				AppConstant.DEVICE_TYPE_LONG);
		dialogTask.execute(new BaseRequestPacket[] { request });
	}

}
