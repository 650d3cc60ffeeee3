/*
 * Mirrors the end-marker listener for the local user. When the avatar load completes, markerView
 * is rendered as the icon, and the resulting marker is stored in myLocMarker at the position
 * captured at construction.
 */
package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.utils.MapUtils;

class StartMarkerImageListener implements ImageLoadingListener {
    final GoWithMapActivity activity;
    final Double lat;
    final Double lng;
    final View markerView;

    StartMarkerImageListener(GoWithMapActivity goWithMapActivity, Double d, Double d2, View view) {
        this.activity = goWithMapActivity;
        this.lat = d;
        this.lng = d2;
        this.markerView = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Failure and cancellation create no marker and leave myLocMarker as it was, possibly null.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // lat and lng are unboxed here, so both must be non-null.
        this.activity.myLocMarker = MapUtils.createMarker(this.activity.map, new LatLng(this.lat.doubleValue(), this.lng.doubleValue()), BitmapDescriptorFactory.fromView(this.markerView), null, null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
