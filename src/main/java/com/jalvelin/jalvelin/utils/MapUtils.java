/*
 * Static helpers for an AMap map that add a fixed marker and jump the camera, including to the
 * location stored on the application object.
 */
package com.jalvelin.jalvelin.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jalvelin.jalvelin.application.SportsApplication;

public final class MapUtils {

	public static Marker createMarker(AMap aMap, LatLng latLng, BitmapDescriptor descriptor, String title, String snippet) {
	     MarkerOptions markerOption = new MarkerOptions();
	     markerOption.position(latLng);
	     // Places the centre of the icon exactly on latLng.
	     markerOption.anchor(0.5F, 0.5F);
	     markerOption.icon(descriptor);
	     markerOption.draggable(false);
	     markerOption.title(title);
	     markerOption.snippet(snippet);
	     return aMap.addMarker(markerOption);
	}
	
	public static void moveToCurrentLocation(AMap aMap) {
		// Uses the application's last stored location (held as strings). A null lat or lng throws
		// when parsed.
		moveCamera(aMap, Double.valueOf(SportsApplication.getInstance().location.lat), Double.valueOf(SportsApplication.getInstance().location.lng), 16F);
	}
	
	/**
	 * Jumps to the position without animation, looking straight down with bearing 0 at the given
	 * zoom; a null lat or lng throws when unboxed.
	 */
	public static void moveCamera(AMap aMap, Double lat, Double lng, float zoom) {
		LatLng position = new LatLng(lat, lng);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoom, 0, 0)));
	}
	
}
