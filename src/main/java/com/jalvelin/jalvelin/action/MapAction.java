/*
 * Shows one place as a marker on an AMap map, or offers the current location for picking. onCreate
 * reads the extras and, in pick mode, swaps in the coordinates from app.location, then calls
 * showPlace. The option button calls returnPlace, which sends back the fields set in onCreate. The
 * MapView is forwarded each lifecycle call of the activity, as the map SDK expects.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.utils.MapUtils;

/**
 * Shows a place on the map, or picks one. Extras: "isLocation" (true = pick the current location),
 * "lat", "lng" and "address" as text, "optionName" the label of the pick button. A pick returns
 * RESULT_OK with "status" true and "lat", "lng", "address" as text.
 */
public class MapAction extends NoticeSettingActivity {

	private MapView mapView;
	private AMap map;
	private TextView addressText;
	private boolean isLocation;
	private String lat, lng, address;

	/**
	 * A blank or unreadable coordinate gives no marker.
	 */
	private void showPlace(String lat, String lng, String address) {
		// The address text is set before parsing, so it still shows when a coordinate cannot be
		// read.
		addressText.setText(address);
		try {
			Double latd = Double.valueOf(lat);
			Double lngd = Double.valueOf(lng);
			// Clearing first leaves only the new marker on the map.
			map.clear();
			MapUtils.createMarker(map, new LatLng(latd, lngd),
					BitmapDescriptorFactory.fromResource(R.drawable.map_aim), address, null);
			// The camera centers on the marker at zoom 16.
			MapUtils.moveCamera(map, latd, lngd, 16.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnPlace() {
		Intent intent = new Intent();
		intent.putExtra("status", true);
		// In pick mode these fields hold the current location taken in onCreate, not the extras
		// that were passed in.
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.map_action_option) {
			returnPlace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_map_action);
		mapView = (MapView) findViewById(R.id.map_action_map);
		// The MapView needs onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		addressText = (TextView) findViewById(R.id.map_action_address);
		Button optionButton = (Button) findViewById(R.id.map_action_option);

		isLocation = getIntent().getBooleanExtra("isLocation", false);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		address = getIntent().getStringExtra("address");
		if (isLocation) {
			setActionBarTitle("选择位置");
			// The place picked is where the device is now.
			lat = app.location.lat;
			lng = app.location.lng;
			// When the location has no name, the "address" extra is kept, so the caller's text
			// survives.
			if (app.location.name != null && !"".equals(app.location.name)) {
				address = app.location.name;
			}
			String optionName = getIntent().getStringExtra("optionName");
			optionButton.setText(optionName != null ? optionName : "确定");
			optionButton.setOnClickListener(this);
		} else {
			setActionBarTitle("位置");
			// Only pick mode has a button. A plain view has nothing to return.
			optionButton.setVisibility(View.GONE);
		}
		showPlace(lat, lng, address);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The map is torn down before the activity's own destroy runs.
		mapView.onDestroy();
		super.onDestroy();
	}
}
