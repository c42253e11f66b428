/*
 * Settings page. The wifi-only toggle is loaded from SettXmlUtil and written back on each change.
 * The four rows share one onClick that dispatches by view id: sleep timer dialog, cache clearing,
 * sharing, or a toast showing the APK version.
 */
package com.mitaro.sett.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.mitaro.sett.R;
import com.mitaro.sett.util.ApkVersionUtil;
import com.mitaro.sett.util.FileReadAudioUtil;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.SettXmlUtil;
import com.mitaro.sett.widget.TimerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置页面：仅wifi下载、定时关闭、清除缓存、分享、版本
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ToggleButton wifiToggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		ItemFunctionUtil.addActivitToStack(this);
		getTopNavigation().setTitle(R.string.account_setting);
		initUI();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		findViewById(R.id.layout_sleep).setOnClickListener(this);
		findViewById(R.id.layout_clean).setOnClickListener(this);
		findViewById(R.id.layout_share).setOnClickListener(this);
		findViewById(R.id.layout_update).setOnClickListener(this);
		wifiToggleButton = (ToggleButton) findViewById(R.id.tglWifi);
		// Set before the listener is attached, so loading the saved state does not trigger a write
		// back.
		wifiToggleButton.setChecked(SettXmlUtil.getDownInWifi(this));
		wifiToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 只在wifi下下载
				SettXmlUtil.setDownInWifi(SettingActivity.this, isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one action; a click from any other view does nothing.
		int id = v.getId();
		if (id == R.id.layout_sleep) {
			timer();
		} else if (id == R.id.layout_clean) {
			clean();
		} else if (id == R.id.layout_share) {
			ItemFunctionUtil.share(this, getString(R.string.appshareContent));
		} else if (id == R.id.layout_update) {
			GToast.show(this, getString(R.string.about_version)
					+ ApkVersionUtil.getApkVersion(this), 2000);
		}
	}

	/**
	 * 计时器
	 */
	public void timer() {
		TimerDialog timerDialog = new TimerDialog(this, R.style.dialog);
		timerDialog.show();
	}

	/**
	 * 清除缓存：读物文本和图片缓存
	 */
	public void clean() {
		// Deletes the read-text files, then clears universal-image-loader's memory and disk
		// caches. The large images in the application's BitmapCache are not cleared by this
		// method.
		FileReadAudioUtil.deleteMyReadDirRead();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		GToast.show(this, "清除完成", 1000);
	}

}
