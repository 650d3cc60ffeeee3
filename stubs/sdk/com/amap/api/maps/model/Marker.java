// Stand-in for the AMap SDK (not served by any registry): a marker kept by AMap, holding its options and object.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private Object object;
	private boolean infoWindowShown;

	// Called by AMap.addMarker; owner is the map's marker list, which destroy() leaves.
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	// Nothing is drawn; the info window adapter is not called.
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	// Removes the marker from its map.
	public void destroy() {
		infoWindowShown = false;
		if (owner != null) {
			owner.remove(this);
		}
	}
}
