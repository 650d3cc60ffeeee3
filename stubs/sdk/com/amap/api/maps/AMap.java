// Stand-in for the AMap SDK (not served by any registry): keeps markers, camera and listeners, draws nothing.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	// Stand-in default: looking at 0,0 from zoom 10, north up, flat.
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10F, 0F, 0F);
	/**
	 * Stored only: this stub never calls the marker-click, map-loaded or info-window listeners,
	 * while the AMap SDK calls them when the map loads or the user taps.
	 */
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapLoadedListener onMapLoadedListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private MyLocationStyle myLocationStyle;
	private boolean myLocationEnabled;
	private Location myLocation;

	/**
	 * Only records the latest fix; the SDK also draws the my-location dot in the set style, which
	 * this stub never does.
	 */
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	// Removes every marker.
	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.applyTo(cameraPosition);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		this.myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		this.locationSource = source;
	}

	// Enabling activates the location source (again on every call, as the app's resume paths
	// rely on); disabling deactivates it.
	public void setMyLocationEnabled(boolean enabled) {
		boolean wasEnabled = myLocationEnabled;
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(myLocationListener);
		} else if (wasEnabled) {
			locationSource.deactivate();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		this.onMapLoadedListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	// Called by MapView.onDestroy.
	void destroy() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		myLocationEnabled = false;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
