/*
 * Lists DeviceModel entries with a name, a price prefixed by the money_sign string, and a buy
 * button that opens DeviceOrderActivity. The order screen receives the device's id, name, signed
 * price and big-picture URL, each only when StringUtil.isNull does not report it missing.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.DeviceOrderActivity;
import com.mitaro.sett.model.DeviceModel;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;

import java.util.List;

public class DeviceAdpter extends ListAdapter<DeviceModel> {

	public DeviceAdpter(Activity context, List<DeviceModel> list) {
		super(context, list);
	}

	public DeviceAdpter(Activity context) {
		super(context);
	}

	/**
	 * Cached views of one device row.
	 */
	class ViewHold {

		private ImageView deviceLogo;
		private TextView deviceName;
		private TextView devicePrice;
		private TextView deviceBuy;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate and cache the holder only for new rows; recycled rows reuse the tag set here.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.specail_list_device_item, null);
			ViewHold viewHold = new ViewHold();

			viewHold.deviceLogo = (ImageView) convertView.findViewById(R.id.device_logo);
			viewHold.deviceName = (TextView) convertView.findViewById(R.id.device_name);
			viewHold.devicePrice = (TextView) convertView.findViewById(R.id.device_price);
			viewHold.deviceBuy = (TextView) convertView.findViewById(R.id.device_buy);

			convertView.setTag(viewHold);
		}
		ViewHold viewHold = (ViewHold) convertView.getTag();
		final DeviceModel deviceModel = (DeviceModel) getItem(position);

		String name = deviceModel.getDeviceName();
		String price = deviceModel.getDevicePrice();

		// Empty text is set when the name or price is missing so a recycled row does not keep the
		// previous device's values. A price of "99" displays as the money_sign string followed by
		// "99".
		if (!StringUtil.isNull(name)) {
			viewHold.deviceName.setText(name);
		} else {
			viewHold.deviceName.setText("");
		}

		if (!StringUtil.isNull(price)) {
			viewHold.devicePrice.setText(mContext.getString(R.string.money_sign) + price);
		} else {
			viewHold.devicePrice.setText("");
		}

		// The listener is rebound on each call so it captures the current deviceModel.
		viewHold.deviceBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, DeviceOrderActivity.class);
				// If the model is null, the intent still starts, with no extras.
				if (!ObjectHelp.isObjectNull(deviceModel)) {
					// The big-picture URL is built by ResourceUtil from the device id with
					// TYPE_PIC_BIG.
					String bigPath = ResourceUtil.urlGetDeviceRecord(deviceModel.getDeviceId(), ResourceUtil.TYPE_PIC_BIG);

					if (!StringUtil.isNull(deviceModel.getDeviceId())) {
						intent.putExtra("deviceId", deviceModel.getDeviceId());
					}
					if (!StringUtil.isNull(deviceModel.getDeviceName())) {
						intent.putExtra("deviceName", deviceModel.getDeviceName());
					}
					if (!StringUtil.isNull(deviceModel.getDevicePrice())) {
						// The signed price goes under the key "articleId", so the order screen
						// must read it from that key.
						intent.putExtra("articleId", mContext.getString(R.string.money_sign) + deviceModel.getDevicePrice());
					}
					if (!StringUtil.isNull(bigPath)) {
						intent.putExtra("bigPath", bigPath);
					}

				}

				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		return convertView;
	}
}
