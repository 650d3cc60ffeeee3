/*
 * Shows the last reported positions of an event's members on an AMap map and lets the user switch
 * sharing of their own position on or off. initViews reads the "members" and "activity" extras.
 * loadMemberLocations sends the members' ids to EventsAPI, and parseLocations turns a JSON "users"
 * array into markers, each carrying its BaseUserInfo so that a tap opens that user's profile. The
 * map follows the Activity lifecycle: onResume installs this class as location source and as
 * marker and load listener, onPause stops location updates, and the MapView is forwarded each
 * lifecycle call. finish returns the activity model so the caller receives mine.gps_enabled.
 */
package com.jalvelin.jalvelin.action.event;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.utils.MapUtils;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUsersLocAction extends NoticeSettingActivity implements OnClickListener,
	LocationSource, OnMapLoadedListener, OnMarkerClickListener, AMapLocationListener{

	private MapView mapView;
	
	private ArrayList<BaseUserInfo> members = null;
	
	AMap aMap = null;
	ActivityInfoModel activityInfo = null;
	/**
	 * Every marker added so far; onMapLoaded fits the camera to all of them.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Comma-separated member ids, built once and reused by later refreshes.
	 */
	private String memberIds = "";
	
	private OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;
	
	private TextView gpsText = null;
	
private  void loadMemberLocations() {
		
		// The ids are built only while the string is empty. For members 3 and 7 the loop yields
		// "3,7," and the trailing comma is cut, giving "3,7". With no members the string stays
		// empty, so the next refresh tries again.
		if(memberIds.equals("")) {
			
			//尝试获取用户的id字符串
			for(BaseUserInfo info : members) {
				memberIds += info.id + ",";
			}
			
			if("".equals(memberIds)) {
				showToast("没有用户");
				return;
			}
			
			memberIds = memberIds.substring(0, memberIds.length() - 1);
		}
		
		// The response is handled by LocationSaveCallback, which is given this activity.
		EventsAPI.getInstance().getUsersLocation(memberIds, new LocationSaveCallback(this));
	}
	
	private void initViews(Bundle bundle) {
		mapView = (MapView) findViewById(R.id.map);
		gpsText = (TextView) findViewById(R.id.gps_tv);
		gpsText.setOnClickListener(this);		
		
		members = (ArrayList<BaseUserInfo>) getIntent().getSerializableExtra("members");
		activityInfo = (ActivityInfoModel) getIntent().getSerializableExtra("activity");
		
		updateGpsButton();// 更新发播定位状态相关的视图
		
		// 生成地图
		mapView.onCreate(bundle);
		// The map is fetched and cleared only once, while aMap is still null.
		if(aMap == null) {
			aMap = mapView.getMap();
			aMap.clear();
		}
	}
	
	/**
	 * 添加标记
	 */
	private void addMarker(final Object o, String head_url, final Double lat, final Double lng) {
		
		//默认显示
		View convertView = LayoutInflater.from(this).inflate(R.layout.sp_team_marker, null);
		SYNCImageView head_icon = (SYNCImageView) convertView.findViewById(R.id.team_marker_head_icon);
		
		// With a URL, the marker is created later by MarkerImageListener once the image loads.
		// Without one (null or empty), a plain marker is added at once.
		if(head_url != null && head_url.length() != 0) {
				// 这里将加载成功的头像图片添加到界面上
			head_icon.loadImage(head_url + "!c60x60.jpg", new MarkerImageListener(
					ActivityUsersLocAction.this, lat, lng, convertView, o));
			
		} else {
			
			Marker marker = MapUtils.createMarker(aMap, new LatLng(lat, lng), BitmapDescriptorFactory.fromView(convertView), null, null);
			// The user object stored on the marker is what onMarkerClick reads back to open the
			// profile.
			marker.setObject(o);
			markers.add(marker);
		}
		
		//调整视野以显示所有标记
		onMapLoaded();
	}
	
	void parseLocations(String jsonData) {
		try {
			JSONObject json1 = new JSONObject(jsonData);
			JSONArray dataArray = json1.getJSONArray("users");
			// Each entry of the users array is matched against every member by id. A member with
			// several matching entries gets several markers, and entries with no matching member
			// are skipped. Latitude and longitude arrive as strings and are parsed with
			// Double.valueOf.
			for (int i = 0; i < dataArray.length(); i++) {
				for (BaseUserInfo info : members) {
					JSONObject loc = dataArray.getJSONObject(i);
					if (loc.getInt("id") == info.id) {
						addMarker(info, info.head_url,
								Double.valueOf(loc.getString("lat")),
								Double.valueOf(loc.getString("lng")));
					}
				}
			}

		} catch (JSONException e) {
			// A malformed response or a missing key stops parsing at that point; markers already
			// added stay on the map.
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs from onResume each time the screen returns, so the listeners and the location source
	 * are set again after onPause turned updates off.
	 */
	private void initMap() {
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		
		MapUtils.moveToCurrentLocation(aMap);
	}
	
	final void updateGpsButton(){
		// If mine is null, the button keeps the text from its layout.
		if(activityInfo.mine != null){
			if(activityInfo.mine.gps_enabled){
				gpsText.setText("关闭自己的位置共享");
			}else{
				gpsText.setText("打开自己的位置共享");
			}
		}
	}
	
	
	// region 地图实现
	@Override
	public void activate(OnLocationChangedListener listener) {
		
		locationChangedListener = listener;
		// The proxy is created only once per activation. deactivate releases it and sets it back
		// to null, so the next activate creates a new one.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);

			// 每隔固定时间发起一次定位请求，在deactivate()中调用removeUpdates()和destroy()结束定位
			locationManager.requestLocationUpdates("lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}
	// end region




	// region 生命周期和基类回调
	
	@Override
	public void finish() {
		// for update mine's gps_enabled

		Intent intent = new Intent();
		// The activity model goes back with RESULT_OK on every way out, including the home button,
		// so the caller receives activityInfo as it stands, with mine.gps_enabled.
		intent.putExtra("activity", activityInfo);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gps_tv) {
			// The request asks for the opposite of the current state. Which callback class handles
			// the reply depends on the direction.
			if (activityInfo.mine.gps_enabled) {
				progressDialog.show();
				EventsAPI.getInstance().setGpsState(activityInfo.id, false, new GpsDisableCallback(this));
			} else {
				progressDialog.show();
				EventsAPI.getInstance().setGpsState(activityInfo.id, true, new GpsEnableCallback(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_activityusers);
		
		setActionBarTitle("我的伙伴们");

		initViews(savedInstanceState);
		// Member positions are requested once on creation and again from the refresh menu item.
		loadMemberLocations();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sp_refresh, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are forwarded to the map only while it holds a listener, that is, between activate
		// and deactivate.
		if (locationChangedListener != null && aLocation != null) {
			 
			locationChangedListener.onLocationChanged(aLocation);
		}
	}

	@Override
	public void onMapLoaded() {
		if (markers != null && markers.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : markers) {
				builder.include(marker.getPosition());
			}
			LatLngBounds bounds = builder.build();

			// The second argument is the padding in pixels and equals the marker count, so three
			// markers give a 3-pixel margin around their bounds.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, markers.size()));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		BaseUserInfo info = (BaseUserInfo) marker.getObject();
		// Returning false for a marker without a user object leaves the click to the map's default
		// handling.
		if (info ==  null) {
			return false;
		}

		Intent intent = new Intent(this, HeInfoAction.class);
		intent.putExtra("uid", info.id);
		startActivity(intent);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == android.R.id.home) {
			finish();
		}else if (item.getItemId() == R.id.refresh){
			loadMemberLocations();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping location updates here pairs with initMap in onResume, so no fixes are requested
		// while the screen is in the background.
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
		initMap();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	//endregion
}
