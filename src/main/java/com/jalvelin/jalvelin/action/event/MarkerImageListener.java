/*
 * Places a marker on activity.aMap at the stored lat and lng once an image load completes. The
 * icon is drawn from the view given to the constructor, and the stored tag is bound to the new
 * marker. The marker is then recorded in ActivityUsersLocAction.markers. Failed or cancelled loads
 * add no marker.
 */
package com.jalvelin.jalvelin.action.event;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.utils.MapUtils;

class MarkerImageListener implements ImageLoadingListener {
    final ActivityUsersLocAction activity;
    final Double lat;
    final Double lng;
    final View view;
    final Object tag;

    MarkerImageListener(final ActivityUsersLocAction activity, final Double lat,
            final Double lng, final View view, final Object tag) {
        this.activity = activity;
        this.lat = lat;
        this.lng = lng;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {

    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        LatLng ll = new LatLng(lat, lng);
        Marker createMarker = MapUtils.createMarker(activity.aMap, ll,
                BitmapDescriptorFactory.fromView(this.view), null, null);
        createMarker.setObject(tag);// object 的值跟marker绑定
        // markers holds only markers whose image finished loading, in completion order rather than
        // request order.
        this.activity.markers.add(createMarker);
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }
}
