// Stand-in for the AMap SDK (not served by any registry): a camera move, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLngBounds bounds;

	CameraUpdate(CameraPosition position, LatLngBounds bounds) {
		this.position = position;
		this.bounds = bounds;
	}

	// A bounds update centres on the box and keeps zoom, tilt and bearing: with no view size
	// there is no fitting zoom to compute.
	CameraPosition applyTo(CameraPosition current) {
		if (position != null) {
			return position;
		}
		LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		return new CameraPosition(center, current.zoom, current.tilt, current.bearing);
	}
}
