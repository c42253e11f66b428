/*
 * Shows up to two recommended devices side by side, with a switch row that expands or collapses
 * them. refreshData stores the device list and picks INIT_NO, INIT_ONE or INIT_ALL by its size.
 * refreshUI then fills in the names, the prices prefixed with a money sign, and the logos loaded
 * through ImageLoader. onClick routes clicks by view id: the switch toggles visibility, while buy
 * and detail resolve the left or right device through getDeviceByType and start
 * DeviceOrderActivity or DeviceDetailActivity. deviceList is the state these paths share, and it
 * stays null until refreshData is called.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.DeviceDetailActivity;
import com.mitaro.sett.activity.DeviceOrderActivity;
import com.mitaro.sett.model.DeviceModel;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.util.WifiSetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义显示热门商品推荐的View，根据后台的数据自己配置
 * 
 * 严格来说是特供下载页面的top部分
 * 
 * 
 * 
 */
public class DeviceView extends LinearLayout implements View.OnClickListener {
	/**
	 * Slot selectors for order, detail and getDeviceByType: left is list index 0, right is index
	 * 1.
	 */
	private static final int TYPE_LEFT = 1;// 左边
	private static final int TYPE_RIGHT = 2;
	/**
	 * Values that refreshUI accepts; refreshData picks them for zero, one, and two or more
	 * devices.
	 */
	public static final int INIT_NO = 1;
	public static final int INIT_ONE = 2;
	public static final int INIT_ALL = 3;
	private LinearLayout rootLayout;
	private LinearLayout switchLayout;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private ImageView switchImageView;
	private ImageView logoLeft;
	private TextView nameLeft;
	private TextView priceLeft;
	private TextView buyLeft;
	private TextView detailLeft;
	private ImageView logoRight;
	private TextView nameRight;
	private TextView priceRight;
	private TextView buyRight;
	private TextView detailRight;
	/**
	 * Starts out expanded, although initUI hides both panels until data arrives; dealSwitch flips
	 * it on every switch click.
	 */
	private boolean deviceOpen = true; // 展开
	/**
	 * setSwitchImage shows index 0 while expanded and index 1 while collapsed.
	 */
	private int[] switchLogo = {R.drawable.device_open,
			R.drawable.device_close}; // 收缩
	private List<DeviceModel> deviceList; // 取数据的地方
	private Activity activity;
	/**
	 * Shows the small device logo while an image loads and when the URI is empty, and caches
	 * images in memory and on disc.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.device_small_logo)
			.showImageForEmptyUri(R.drawable.device_small_logo).cacheInMemory()
			.cacheOnDisc().build();

	public DeviceView(Activity activity) {
		super(activity);
		initUI();
		// initUI does not read activity, so assigning it afterwards is enough; refreshUI later
		// uses it for strings and the network check.
		this.activity = activity;
	}

	public DeviceView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		initUI();
		this.activity = activity;
	}

	public void initUI() {
		// Inflating with this view as the root attaches the children to this and returns it, so
		// rootLayout and this are the same view, and findViewById works on either.
		rootLayout = (LinearLayout) inflate(getContext(),
				R.layout.specia_list_main_bottom, this);
		// controll

		switchLayout = (LinearLayout) rootLayout
				.findViewById(R.id.layout_switch);
		leftLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_left);
		rightLayout = (LinearLayout) rootLayout
				.findViewById(R.id.layout_right);
		switchImageView = (ImageView) findViewById(R.id.iv_switch);
		// model
		logoLeft = (ImageView) rootLayout.findViewById(R.id.device_logo_left);
		nameLeft = (TextView) rootLayout.findViewById(R.id.device_name_left);
		priceLeft = (TextView) rootLayout
				.findViewById(R.id.device_price_left);
		buyLeft = (TextView) rootLayout.findViewById(R.id.device_buy_left);
		detailLeft = (TextView) rootLayout
				.findViewById(R.id.device_detail_left);
		logoRight = (ImageView) rootLayout
				.findViewById(R.id.device_logo_right);
		nameRight = (TextView) rootLayout
				.findViewById(R.id.device_name_right);
		priceRight = (TextView) rootLayout
				.findViewById(R.id.device_price_right);
		buyRight = (TextView) rootLayout.findViewById(R.id.device_buy_right);
		detailRight = (TextView) rootLayout
				.findViewById(R.id.device_detail_right);
		// 无数据的设备
		leftLayout.setVisibility(View.INVISIBLE);
		rightLayout.setVisibility(View.INVISIBLE);
		// 设置点击事件
		switchLayout.setOnClickListener(this);
		buyLeft.setOnClickListener(this);
		buyRight.setOnClickListener(this);
		detailLeft.setOnClickListener(this);
		detailRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.layout_switch :
				dealSwitch();
				break;
			case R.id.device_buy_left :
				order(TYPE_LEFT);
				break;
			case R.id.device_detail_left :
				detail(TYPE_LEFT);
				break;
			case R.id.device_buy_right :
				order(TYPE_RIGHT);
				break;
			case R.id.device_detail_right :
				detail(TYPE_RIGHT);
				break;
		}
	}

	public void dealSwitch() {
		// The flag flips even when there are no devices, but the panels and the switch image
		// change only when the list has at least one entry. For example, with three devices a
		// collapse hides both panels, because any size of two or more is handled alike.
		deviceOpen = !deviceOpen;
		int size = 0;
		if (deviceList != null) {
			size = deviceList.size();
		}
		if (size != 0) {
			if (size == 1) {

				if (deviceOpen) // 展开
				{
					leftLayout.setVisibility(View.VISIBLE);
				} else {
					leftLayout.setVisibility(View.INVISIBLE);
				}
			} else if (size >= 2) {
				if (deviceOpen) // 展开
				{
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
				} else {
					leftLayout.setVisibility(View.INVISIBLE);
					rightLayout.setVisibility(View.INVISIBLE);
				}
			}
			setSwitchImage();
		}
	}

	// 根据开关状态设置图片
	public void setSwitchImage() {
		if (deviceOpen) // 展开
		{
			switchImageView.setImageResource(switchLogo[0]);
		} else {
			switchImageView.setImageResource(switchLogo[1]);
		}
	}

	/**
	 * Only non-empty fields become extras: deviceId, deviceName, the price with the money_sign
	 * prefix under the "articleId" key, and the big picture URL built from the device id.
	 */
	public void order(int type) {
		DeviceModel deviceModel = getDeviceByType(type);
		if (!ObjectHelp.isObjectNull(deviceModel)) {
			Intent intent = new Intent(getContext(), DeviceOrderActivity.class);
			String bigPath = ResourceUtil.urlGetDeviceRecord(
					deviceModel.getDeviceId(), ResourceUtil.TYPE_PIC_BIG);
			if (!StringUtil.isNull(deviceModel.getDeviceId())) {
				intent.putExtra("deviceId", deviceModel.getDeviceId());
			}
			if (!StringUtil.isNull(deviceModel.getDeviceName())) {
				intent.putExtra("deviceName", deviceModel.getDeviceName());
			}
			if (!StringUtil.isNull(deviceModel.getDevicePrice())) {
				intent.putExtra(
						"articleId",
						getContext().getString(R.string.money_sign)
								+ deviceModel.getDevicePrice());
			}
			if (!StringUtil.isNull(bigPath)) {
				intent.putExtra("bigPath", bigPath);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	public void detail(int type)// type1是左边2是右边
	{
		// Detail needs a device id, so a device without one opens nothing.
		DeviceModel deviceModel = getDeviceByType(type);
		if (!ObjectHelp.isObjectNull(deviceModel)
				&& !StringUtil.isNull(deviceModel.getDeviceId())) {
			Intent intent = new Intent(getContext(),
					DeviceDetailActivity.class);
			intent.putExtra("deviceId", deviceModel.getDeviceId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}

	}

	/**
	 * Returns null when there is no data, for the right slot when only one device exists, and for
	 * any other type value. For example, with one device TYPE_RIGHT gives null and TYPE_LEFT gives
	 * index 0.
	 */
	public DeviceModel getDeviceByType(int type) {
		DeviceModel deviceModel = null;
		if (deviceList == null || deviceList.size() == 0) // 无数据
		{
			return deviceModel;
		}
		if (type == TYPE_LEFT) {
			deviceModel = deviceList.get(0);
		} else if (type == TYPE_RIGHT) {
			if (deviceList.size() >= 2) {
				deviceModel = deviceList.get(1);
			}
		}
		return deviceModel;
	}

	public void refreshData(ArrayList<DeviceModel> deviceList) {
		this.deviceList = deviceList;
		// The list is dereferenced at once, so callers must pass a non-null list; an empty one
		// hides both panels.
		if (this.deviceList.isEmpty()) {
			refreshUI(INIT_NO);
		} else if (this.deviceList.size() == 1) {
			refreshUI(INIT_ONE);
		} else if (this.deviceList.size() >= 2) {
			refreshUI(INIT_ALL);
		}

	}

	/**
	 * Text is overwritten only when the model's value is non-empty, so a blank name or price
	 * leaves the earlier text in place.
	 */
	public void refreshUI(int initType) {
		if (initType == INIT_NO) {
			leftLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
		} else if (initType == INIT_ONE) {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
			DeviceModel deviceModel = deviceList.get(0);
			if (!StringUtil.isNull(deviceModel.getDeviceName())) {
				nameLeft.setText(deviceModel.getDeviceName());
			}
			if (!StringUtil.isNull(deviceModel.getDevicePrice())) {
				priceLeft.setText(activity.getString(R.string.money_sign)
						+ deviceModel.getDevicePrice());
			}
			// 通过图片加载框架加载图片
			String path = "";
			// The model's own big path is used first; otherwise a URL is built from the device id
			// with TYPE_PIC_BIG.
			if (!StringUtil.isNull(deviceModel.getDeviceBigPath())) {
				path = deviceModel.getDeviceBigPath();
			} else {
				path = ResourceUtil.urlGetDeviceRecord(deviceModel.getDeviceId(),
						ResourceUtil.TYPE_PIC_BIG);
			}
			if (!StringUtil.isNull(path)) {
				// With one device, the logo is requested only when WifiSetUtil.dealNetOpreation
				// returns true.
				boolean net = WifiSetUtil.dealNetOpreation(activity);
				// 以下代码通过wifi状态判断
				if (net) {
					ImageLoader.getInstance().displayImage(path, logoLeft,
							options);
				}

			}

		} else if (initType == INIT_ALL) {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			DeviceModel deviceModelLeft = deviceList.get(0);
			DeviceModel deviceModelRight = deviceList.get(1);
			if (!StringUtil.isNull(deviceModelLeft.getDeviceName())) {
				nameLeft.setText(deviceModelLeft.getDeviceName());
			}
			if (!StringUtil.isNull(deviceModelLeft.getDevicePrice())) {
				priceLeft.setText(activity.getString(R.string.money_sign)
						+ deviceModelLeft.getDevicePrice());
			}
			if (!StringUtil.isNull(deviceModelRight.getDeviceName())) {
				nameRight.setText(deviceModelRight.getDeviceName());
			}
			if (!StringUtil.isNull(deviceModelRight.getDevicePrice())) {
				priceRight.setText(activity.getString(R.string.money_sign)
						+ deviceModelRight.getDevicePrice());
			}
			String path = "";
			if (!StringUtil.isNull(deviceModelLeft.getDeviceBigPath())) {
				path = deviceModelLeft.getDeviceBigPath();
			} else {
				path = ResourceUtil.urlGetDeviceRecord(
						deviceModelLeft.getDeviceId(), ResourceUtil.TYPE_PIC_BIG);
			}
			// Only null is checked here, with no network check, so an empty path still reaches the
			// loader, and the options then show the small device logo.
			if (path != null) {
				ImageLoader.getInstance().displayImage(path, logoLeft, options);
			}
			String pathRight = "";
			if (!StringUtil.isNull(deviceModelRight.getDeviceBigPath())) {
				pathRight = deviceModelRight.getDeviceBigPath();
			} else {
				pathRight = ResourceUtil.urlGetDeviceRecord(
						deviceModelRight.getDeviceId(), ResourceUtil.TYPE_PIC_BIG);
			}
			if (pathRight != null) {
				ImageLoader.getInstance()
						.displayImage(pathRight, logoRight, options);
			}
		}
	}
}
