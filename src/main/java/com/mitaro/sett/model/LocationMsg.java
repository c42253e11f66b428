/*
 * Holds one location result: latitude and longitude as doubles, plus province, city, district and
 * a description as strings. All are set in the constructor and each can be replaced through its
 * setter.
 */
package com.mitaro.sett.model;

/**
 * 定位信息
 */
public class LocationMsg {

	/** 纬度 **/
	double geoLat;
	/** 经度 **/
	double geoLng;
	/** 省 **/
	String province;
	/** 市 **/
	String city;
	/** 区(县) **/
	String district;
	/** 位置描述 **/
	String desc;

	/**
	 * Latitude comes before longitude. Swapping them still compiles but places the point
	 * elsewhere.
	 */
	public LocationMsg(double geoLat, double geoLng, String province,
			String city, String district, String desc) {
		super();
		this.geoLat = geoLat;
		this.geoLng = geoLng;
		this.province = province;
		this.city = city;
		this.district = district;
		this.desc = desc;
	}

	public double getGeoLat() {
		return geoLat;
	}

	public void setGeoLat(double geoLat) {
		this.geoLat = geoLat;
	}

	public double getGeoLng() {
		return geoLng;
	}

	public void setGeoLng(double geoLng) {
		this.geoLng = geoLng;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
