/*
 * Shows one event list fragment, built with the status value "years" plus the current latitude and
 * longitude, inside a pager, and adds an action bar button that opens the event editor in create
 * mode. Coordinates come from the application-wide location when one is cached. Otherwise a
 * network location request runs with a 12 s timeout, and its first fix is stored back to that
 * shared location before updates stop. onCreate must install the custom action bar view before
 * initViews, because the edit button is looked up in it.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.FragmentListPagerAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SportsViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventsNewAction extends BaseActivity implements
		 AMapLocationListener,Runnable {

	private View headerView;
	private TextView recommendTab;
	private TextView mineTab;
	private TextView cricleTab;
	private TextView searchTab;
	private SportsViewPager pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView editImageView;
	private LocationManagerProxy mAMapLocationManager = null;
	private AMapLocation aMapLocation=null;
	private Handler handler = new Handler();
	private String latitude,longitude;
	

	/**
	 * Requests network-only updates with a 12000 ms minimum interval and a 500 m minimum distance;
	 * posting this Runnable after 12000 ms is the timeout that run() handles.
	 */
	private void requestLocation(Context context){
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.setGpsEnable(false);
		mAMapLocationManager.requestLocationUpdates("lbs",12000,500, this);
		handler.postDelayed(this, 12000);
	}
	
	/**
	 * lng and lat may be null here when no cached location existed, because the location request
	 * answers asynchronously after this runs.
	 */
	private Fragment createEventsFragment(String sortString) {
		Bundle args = new Bundle();
		args.putString("lng", longitude);
		args.putString("lat", latitude);
		args.putString("status", sortString);
		EventListFragment addcricleFragment = new EventListFragment();
		addcricleFragment.setArguments(args);
		return addcricleFragment;
	}

	private void initData() {
		if(SportsApplication.getInstance().location != null){
			longitude = SportsApplication.getInstance().location.lng;
			latitude = SportsApplication.getInstance().location.lat;
		}else{
			requestLocation(this);
		}
		fragments.add(createEventsFragment("years"));
		FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	private void initViews() {
		// headerView comes from setActionBarCustomView in onCreate, so this lookup needs that call
		// to have run first.
		editImageView = (ImageView) headerView
				.findViewById(R.id.status_top_editimageview);
		pager = (SportsViewPager) findViewById(R.id.events_pager);
		editImageView.setImageResource(R.drawable.ui_friend_add);
		pager.setCanScroll(false);
		// The click lands in onClick below, which matches this view's id to open the editor.
		editImageView.setOnClickListener(this);
		initData();
	}
	
	//定位监听
	public void stopLocation(){
		if(mAMapLocationManager != null){
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending timeout before releasing the location manager, so run() cannot fire
		// after destroy.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.status_top_editimageview:
			intent = new Intent();
			intent.setClass(this, ActivityEdit.class);
			intent.putExtra("action", "create");
			// Request code 1024 identifies the editor's result when it returns.
			startActivityForResult(intent, 1024);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sp_action_events_new);
		headerView = setActionBarCustomView("活动", R.layout.ui_status_top_edit_layout);
		initViews();
	}

	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Coordinates are kept as strings such as "30.5". The shared Locationbean is replaced so
		// later screens can skip the request, and updates stop after this first fix.
		if(aMapLocation != null){
			this.aMapLocation = aMapLocation;
			double geoLat = aMapLocation.getLatitude();
			double geoLng = aMapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = aMapLocation.getExtras();
			latitude = geoLat+"";
			longitude = geoLng+"";
			
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			SportsApplication.getInstance().location = new Locationbean();
			SportsApplication.getInstance().location.city = aMapLocation.getCity();
			SportsApplication.getInstance().location.province = aMapLocation.getProvince();
			SportsApplication.getInstance().location.name = Tools.removeAddressParts(desc, aMapLocation);
			SportsApplication.getInstance().location.lat = latitude;
			SportsApplication.getInstance().location.lng = longitude;
			stopLocation();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume, under the same page name.
		StatService.onPageEnd(this, "搜索活动视图");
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
		StatService.onPageStart(this, "搜索活动视图");
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void run() {
		// No fix within the 12 s delay means the request is abandoned; when a fix did arrive,
		// stopLocation has already run.
		if(aMapLocation == null){
			stopLocation();
		}
	}
}
