// Stand-in for the AMap SDK (not served by any registry): supplies my-location fixes to an AMap.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
