// Stand-in for the AMap (Gaode) location SDK (no registry serves it): location listener.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 高德定位监听
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
