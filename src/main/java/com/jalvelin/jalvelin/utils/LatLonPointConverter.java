/*
 * Converts an AMap search LatLonPoint into a map LatLng with the same latitude and longitude.
 */
package com.jalvelin.jalvelin.utils;

import android.annotation.SuppressLint;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

@SuppressLint("SimpleDateFormat")
public class LatLonPointConverter {

	public static LatLng toLatLng(LatLonPoint point){
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
