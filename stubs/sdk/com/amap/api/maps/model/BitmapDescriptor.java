// Stand-in for the AMap SDK (not served by any registry): a marker image source, held as given and never rendered.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
