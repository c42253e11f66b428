/*
 * Holds one device's id, name, small and large image paths and price as strings.
 */
package com.mitaro.sett.model;

/**
 * 设备model
 */

public class DeviceModel {
	
	String deviceId;
	
	String deviceName;
	
	String deviceSmallPath;
	
	String deviceBigPath;
	
	/**
	 * Price is kept as text, so no number formatting or arithmetic happens here.
	 */
	String devicePrice;

	/**
	 * The only constructor, so every instance needs all five values; arguments follow field order
	 * and are stored as passed.
	 */
	public DeviceModel(String deviceId, String deviceName,
			String deviceSmallPath, String deviceBigPath, String devicePrice) {
		super();
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceSmallPath = deviceSmallPath;
		this.deviceBigPath = deviceBigPath;
		this.devicePrice = devicePrice;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceSmallPath() {
		return deviceSmallPath;
	}

	public void setDeviceSmallPath(String deviceSmallPath) {
		this.deviceSmallPath = deviceSmallPath;
	}

	public String getDeviceBigPath() {
		return deviceBigPath;
	}

	public void setDeviceBigPath(String deviceBigPath) {
		this.deviceBigPath = deviceBigPath;
	}

	public String getDevicePrice() {
		return devicePrice;
	}

	public void setDevicePrice(String devicePrice) {
		this.devicePrice = devicePrice;
	}

}
