// Stand-in for the AMap SDK (not served by any registry): the settings a marker is created from.
package com.amap.api.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;
	float anchorU = 0.5F;
	float anchorV = 1.0F;
	boolean draggable;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
