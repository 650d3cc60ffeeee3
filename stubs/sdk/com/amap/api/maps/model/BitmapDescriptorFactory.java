// Stand-in for the AMap SDK (not served by any registry): wraps marker image sources without rendering them.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
