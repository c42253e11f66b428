// Stand-in for the AMap (Gaode) location SDK (no registry serves it): wraps Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 高德定位管理：用系统定位（"lbs" 即网络定位），地址由 Geocoder 解析
 */
public class LocationManagerProxy {
	private static final String TAG = "LocationManagerProxy";
	private static LocationManagerProxy mInstance;

	private Context mContext;
	private LocationManager mLocationManager;
	private HashMap<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationManagerProxy(context);
		}
		return mInstance;
	}

	/**
	 * 请求定位，每次定位结果以 AMapLocation 交给监听者
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// "lbs" is mapped to Android's network provider here, whereas the AMap SDK answers it with
		// its own network location.
		String systemProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener systemListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		try {
			mLocationManager.requestLocationUpdates(systemProvider, minTime, minDistance, systemListener);
			mListeners.put(listener, systemListener);
		} catch (SecurityException e) {
			// 没有定位权限，不定位
			Log.w(TAG, "no location permission", e);
		} catch (IllegalArgumentException e) {
			// 设备没有该定位方式，不定位
			Log.w(TAG, "no provider " + systemProvider, e);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener systemListener = mListeners.remove(listener);
		if (systemListener != null) {
			mLocationManager.removeUpdates(systemListener);
		}
	}

	/**
	 * 停止所有定位并释放
	 */
	public void destory() {
		for (LocationListener systemListener : mListeners.values()) {
			mLocationManager.removeUpdates(systemListener);
		}
		mListeners.clear();
		mInstance = null;
	}

	/**
	 * 用 Geocoder 解析省、市、区(县)，解析不到时为空字符串
	 */
	private AMapLocation toAMapLocation(Location location) {
		String province = "";
		String city = "";
		String district = "";
		// The address comes from Android's Geocoder here, not from the AMap service, and is empty
		// when it cannot be resolved.
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					province = nonNull(address.getAdminArea());
					city = nonNull(address.getLocality());
					district = nonNull(address.getSubLocality());
				}
			} catch (IOException e) {
				Log.w(TAG, "geocoder failed", e);
			}
		}
		return new AMapLocation(location, province, city, district);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
