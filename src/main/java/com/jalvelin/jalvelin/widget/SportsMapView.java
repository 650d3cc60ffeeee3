/*
 * Map view subclass that only passes the XML constructor arguments to the map SDK's MapView.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

public class SportsMapView extends MapView {
    public SportsMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
