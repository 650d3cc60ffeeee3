/*
 * Shows an AMap map with the user's own location and one marker per team, activity or gym passed
 * in as serializable intent lists, and opens the matching detail screen when a marker is tapped.
 * onCreate hands the saved state to the MapView, lets initMap fetch and set up the AMap, then adds
 * markers for each non-empty list. Every marker carries its model through setObject, and
 * onMarkerClick dispatches on that model's type. Location updates run between the map's calls to
 * activate and deactivate; onPause also calls deactivate. The MapView lifecycle is forwarded from
 * onResume, onPause, onDestroy and onSaveInstanceState.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.MapUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

public class MapActivity extends NoticeSettingActivity implements
		LocationSource, AMapLocationListener, OnMarkerClickListener {

	/**
	 * Fetched once from mapView; initMap only sets it up while it is still null.
	 */
	AMap aMap;
	private MapView mapView;
	/**
	 * Listener the map passes to activate; deactivate sets it back to null, and onLocationChanged
	 * checks it before forwarding a fix.
	 */
	private OnLocationChangedListener locationListener;
	/**
	 * Non-null only between activate and deactivate, so a repeated activate does not register for
	 * updates a second time.
	 */
	private LocationManagerProxy locationManager;
	private List<TeamInfoModel> teamList;
	private List<ActivityBean> activityList;
	private List<GymModel> gymList;

	/**
	 * The null check keeps a second call from repeating the style and listener setup.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMyLocation();
		}
	}

	/**
	 * Styles the own-location dot with a custom icon, a green 1 px ring and a fill with alpha 20
	 * of 255. setLocationSource(this) makes the map call activate and deactivate on this activity.
	 */
	private void setupMyLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.GREEN);
		myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);

		aMap.setOnMarkerClickListener(this);
		MapUtils.moveToCurrentLocation(aMap);
	}
	
	private void addTeamMarkers() {
		// Without a head_url the marker is built at once from a snapshot of the inflated view.
		// Otherwise the position, view and team go to TeamMarkerListener, and the image loads
		// asynchronously.
		for (TeamInfoModel team : this.teamList) {
			final Double lat = Double.valueOf(team.location.lat);
			final Double lng = Double.valueOf(team.location.lng);

			final View marker = LayoutInflater.from(this).inflate(
					R.layout.sp_team_marker, null);
			final SYNCImageView temaHeadIcon = (SYNCImageView) marker
					.findViewById(R.id.team_marker_head_icon);
			if (team.head_url == null || team.head_url.length() <= 0) {
				final Marker lastMarker = MapUtils.createMarker(aMap,
						new LatLng(lat, lng),
						BitmapDescriptorFactory.fromView(marker), null, null);
				// The stored model is what onMarkerClick reads back to pick the detail screen.
				lastMarker.setObject(team);
				continue;
			}
			temaHeadIcon.loadImage(team.head_url, new TeamMarkerListener(this,
					lat, lng, marker, team));
		}
	}
	
	private void addActivityMarkers() {
		for (ActivityBean activity : this.activityList) {
			final Double lat = Double.valueOf(activity.location.lat);
			final Double lng = Double.valueOf(activity.location.lng);

			final View marker = LayoutInflater.from(this).inflate(
					R.layout.sp_marker_activity, null);  
			final SYNCImageView activityHeadIcon = (SYNCImageView) marker
					.findViewById(R.id.marker_activity_head_icon);
            // The default event icon is set before any load, so a marker without a URL still shows
            // an image. The team layout gets no such default here.
            activityHeadIcon.setImageResource(R.drawable.ui_event_icon);
			if (activity.head_url == null || activity.head_url.length() <= 0) {
				final Marker lastMarker = MapUtils.createMarker(aMap,
						new LatLng(lat, lng),
						BitmapDescriptorFactory.fromView(marker), null, null);
				lastMarker.setObject(activity);
				continue;
			}
			activityHeadIcon.loadImage(activity.head_url, new ActivityMarkerListener(this,
					lat, lng, marker, activity));
		}
	}
	
	private void addGymMarkers() {
		for (GymModel gym : this.gymList) {
			final Double lat = Double.valueOf(gym.location.lat);
			final Double lng = Double.valueOf(gym.location.lng);

			final View marker = LayoutInflater.from(this).inflate(
					R.layout.sp_marker_gym, null);
			final SYNCImageView gymHeadIcon = (SYNCImageView) marker
					.findViewById(R.id.marker_gym_head_icon);
			// The gym default icon plays the same role as the event icon in addActivityMarkers.
			gymHeadIcon.setImageResource(R.drawable.ui_gym_icon);
			if (gym.head_url == null || gym.head_url.length() <= 0) {
				final Marker lastMarker = MapUtils.createMarker(aMap,
						new LatLng(lat, lng),
						BitmapDescriptorFactory.fromView(marker), null, null);
				lastMarker.setObject(gym);
				continue;
			}
			gymHeadIcon.loadImage(gym.head_url, new GymMarkerListener(this,
					lat, lng, marker, gym));
		}
	}

	/**
	 * Requests "lbs" updates at most every 2000 ms or after 10 m of movement, with this activity
	 * as the receiver.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(
					"lbs", 2000L, 10.0f, this);
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			// Updates are removed before the proxy is destroyed. Clearing the field afterwards
			// lets a later activate build a new proxy.
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.map);
		// Must run before initMap(), which calls getMap() on this view.
		mapView.onCreate(savedInstanceState); 
		initMap();
		
		// The three lists are read in turn. Each non-empty list sets the action bar title, so when
		// several are present the gym title set last wins.
		this.teamList = (List<TeamInfoModel>) getIntent().getSerializableExtra("intent_team_data");
		if (this.teamList != null && this.teamList.size() > 0) {
			addTeamMarkers();
			setActionBarCustomView("找圈子", -1);
		}	
		this.activityList = (List<ActivityBean>) getIntent().getSerializableExtra("intent_activity_data");
		if (this.activityList != null && this.activityList.size() > 0) {
			addActivityMarkers();
			setActionBarCustomView("找活动", -1);
		}	
		this.gymList = (List<GymModel>) getIntent().getSerializableExtra("intent_gym_data");
		if (this.gymList != null && this.gymList.size() > 0) {
			addGymMarkers();
			setActionBarCustomView("找场馆", -1);
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * The plain Location overload does nothing; only AMapLocation fixes reach the map.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (locationListener != null && aLocation != null) {
			locationListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		final Object obj = marker.getObject();
		if (obj instanceof TeamInfoModel) {
			final TeamInfoModel team = (TeamInfoModel) obj;
			final Intent intent = new Intent(this, CircleViewAction.class);
			intent.putExtra("tid", team.id);
			startActivity(intent);
		} else if (obj instanceof ActivityBean) {
			final ActivityBean activity = (ActivityBean) obj;
			final Intent intent = new Intent(this, EventsInfoAction.class);
			intent.putExtra("aid", activity.id);
			startActivity(intent);			
		} else if (obj instanceof GymModel) {
			final GymModel gym = (GymModel) obj;
			final Intent intent = new Intent(this, GymViewAction.class);
			intent.putExtra("gid", gym.id);
			startActivity(intent);					
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Home finishes the screen, and the item is still passed on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while paused; onResume only resumes the map view.
		deactivate();
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
