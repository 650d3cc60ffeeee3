// Stand-in for the AMap SDK (not served by any registry): receives the fixes LocationManagerProxy delivers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
