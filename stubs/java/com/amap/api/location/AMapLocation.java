// Stand-in for the AMap (Gaode) location SDK (no registry serves it): an Android fix plus its province, city and district.
package com.amap.api.location;

import android.location.Location;

/**
 * 高德定位结果：位置加省、市、区(县)
 */
public class AMapLocation extends Location {
	private String mProvince;
	private String mCity;
	private String mDistrict;

	public AMapLocation(Location location, String province, String city, String district) {
		super(location);
		mProvince = province;
		mCity = city;
		mDistrict = district;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}
