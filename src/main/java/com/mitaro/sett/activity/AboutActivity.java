/*
 * Shows the about page below the base activity's navigation bar, with a version line built from a
 * string resource followed by the APK version.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.util.ApkVersionUtil;
import com.mitaro.sett.util.ItemFunctionUtil;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity {
	private TextView versionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.about_title);
		initUI();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		// Must run after setContentView in onCreate, otherwise findViewById finds no view.
		versionTextView = (TextView) findViewById(R.id.tv_version);
		versionTextView.setText(getString(R.string.about_version)
				+ ApkVersionUtil.getApkVersion(this));
	}

}
