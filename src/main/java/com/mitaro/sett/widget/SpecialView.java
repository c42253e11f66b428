/*
 * Shows a header with a title and an HTML panel inflated from specia_list_main_head; refresh loads
 * HTML into the web view, or hides the panel when there is no content.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.util.StringUtil;

public class SpecialView extends LinearLayout {
	private TextView titleTextView;
	private LinearLayout headLayout, webLayout;
	private WebView webView;

	public SpecialView(Context context) {
		super(context);
		initUI();
	}

	public void initUI() {
		headLayout = (LinearLayout) inflate(getContext(), R.layout.specia_list_main_head, this);
		webLayout = (LinearLayout) headLayout.findViewById(R.id.layout_web);
		webView = (WebView) headLayout.findViewById(R.id.webView_detail);
		titleTextView = (TextView) headLayout.findViewById(R.id.tv_webview_title);
	}

	public void refresh(String content) {
		// Null or empty content sets the panel to GONE so it takes no space; otherwise the HTML
		// loads as UTF-8 with no base URL.
		if (!StringUtil.isNull(content)) {
			webLayout.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		} else {
			webLayout.setVisibility(View.GONE);
		}
	}

	public void initTitle(String title) {
		// A null or empty title is ignored and the previous text stays; the int overload below has
		// no such check.
		if (!StringUtil.isNull(title)) {
			titleTextView.setText(title);
		}
	}

	public void initTitle(int id) {
		titleTextView.setText(id);
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public LinearLayout getWebLayout() {
		return webLayout;
	}

	public void setWebLayout(LinearLayout webLayout) {
		this.webLayout = webLayout;
	}
}
