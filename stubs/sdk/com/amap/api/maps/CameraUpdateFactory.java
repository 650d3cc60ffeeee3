// Stand-in for the AMap SDK (not served by any registry): builds camera moves for AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null);
	}

	// padding is in pixels; the stand-in has no view size, so it is ignored.
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, bounds);
	}
}
