/*
 * Adds a team marker to the MapActivity's map once the image loader reports completion. The marker
 * is placed at the stored coordinates with the captured view as its icon, and the TeamInfoModel is
 * attached to it. Failed and cancelled loads add nothing.
 */
package com.jalvelin.jalvelin.action.event;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.MapUtils;

class TeamMarkerListener implements ImageLoadingListener
{
	final MapActivity activity;
	final Double lat, lng;
	final View view;
	final TeamInfoModel model;
	
	TeamMarkerListener(MapActivity activity, Double lat, Double lng, View view, TeamInfoModel model)
	{
		this.activity = activity;
		this.lat = lat;
		this.lng = lng;
		this.view = view;
		this.model = model;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// The icon is the view captured at construction; the callback's view argument and
		// loadedImage are ignored.
		Marker marker = MapUtils.createMarker(activity.aMap, new LatLng(lat, lng), BitmapDescriptorFactory.fromView(this.view), null, null);
		marker.setObject(model);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
