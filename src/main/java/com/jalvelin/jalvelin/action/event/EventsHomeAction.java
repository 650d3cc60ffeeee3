/*
 * Hosts three event list fragments in a pager whose pages are switched by three bottom tab
 * buttons, and gives each fragment latitude and longitude as string arguments. initViews first
 * takes coordinates from the application-wide location. When none is cached, it starts a network
 * location request whose first fix is written back to that shared location. The fragments are
 * built right after that, so they see whatever coordinates exist at that moment. The static
 * hasUpdate flag drives a dot on the circle tab and is cleared when that tab is clicked, and a
 * search menu item opens the search screen.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.utils.Tools.LastRefreshTimeType;
import com.jalvelin.jalvelin.widget.SportsViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventsHomeAction  extends BaseActivity implements
		OnPageChangeListener, View.OnClickListener,AMapLocationListener,Runnable{

	private SportsViewPager pager;
	private ArrayList<Fragment> pagerItems;
	private Button recommendButton;
	private Button mineButton;
	private Button cricleButton;
	private List<Button> buttonList;
	private LinearLayout bottomLayout;
	private TextView dianTv;
	/**
	 * Static, so it outlives this activity instance: once set by an incoming update, it keeps the
	 * dot visible on later launches until the circle tab is clicked.
	 */
	public static boolean hasUpdate=false;
	private LocationManagerProxy mAMapLocationManager = null;
	/**
	 * Holds the last fix received; run() checks it for null to decide whether the request timed
	 * out.
	 */
	private AMapLocation aMapLocation=null;
	private Handler handler = new Handler();
	private String latitude,longitude;
	
	/**
	 * Requests network-only updates (GPS disabled) with a 12000 ms minimum interval and a 500 m
	 * minimum distance. The same 12000 ms delay posts this Runnable, so if no fix arrives within
	 * 12 s, run() tears the request down.
	 */
	private void requestLocation(Context context){
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.setGpsEnable(false);
		mAMapLocationManager.requestLocationUpdates("lbs",12000,500, this);
		handler.postDelayed(this, 12000);
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 获取定位
		if(SportsApplication.getInstance().location != null){
			longitude = SportsApplication.getInstance().location.lng;
			latitude = SportsApplication.getInstance().location.lat;
		}else{
			requestLocation(this);
		}
		buttonList = new ArrayList<Button>();
		bottomLayout = (LinearLayout) findViewById(R.id.my_cricle_bottom_layout);
		recommendButton = (Button) findViewById(R.id.events_new_tuijian);
		mineButton = (Button) findViewById(R.id.events_new_mine);
		cricleButton = (Button) findViewById(R.id.events_new_cricle);
		dianTv = (TextView)findViewById(R.id.events_newcricle_dian);
		// Buttons are added in the same order as the fragments in initPager (recommend, circle,
		// mine), so a button's index equals its page index in onPageSelected.
		buttonList.add(recommendButton);
		buttonList.add(cricleButton);
		buttonList.add(mineButton);
		pager = (SportsViewPager) findViewById(R.id.pager);
		pager.setCanScroll(false);
		pagerItems = new ArrayList<Fragment>();
		initPager();
		
		// Shows the dot when the launching intent carries a positive is_update, or when an earlier
		// instance already set hasUpdate; for example, is_update=0 with hasUpdate false leaves it
		// hidden.
		if((getIntent().hasExtra("is_update") && getIntent().getIntExtra("is_update", 0) > 0) || hasUpdate){
			hasUpdate = true;
			dianTv.setVisibility(View.VISIBLE);
		}
		recommendButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
		cricleButton.setOnClickListener(this);
	}

	private void initPager() {
		pagerItems.add(CreateRecommendFragment());
		pagerItems.add(CreateCircleFragment());
		pagerItems.add(CreateMineFragment());
		ActivityPagerAdapter adapter = new ActivityPagerAdapter(pagerItems,
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		// A limit of 3 covers both neighbours of any of the three pages, so no fragment is dropped
		// when switching tabs.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		// Only the text colour of the first tab is set here; onPageSelected applies colour and
		// background together for every tab after a page change.
		buttonList.get(0).setTextColor(getResources().getColor(R.color.yellow));
	}

	/**
	 * 创建圈子活动fragment
	 * @return
	 */
	private Fragment CreateCircleFragment(){
		Bundle bundle = new Bundle();
		bundle.putString("lng", longitude);
		bundle.putString("lat", latitude);
		CircleEventsFragment circleFragment = new CircleEventsFragment();
		circleFragment.setBottomBar(bottomLayout);
		circleFragment.setArguments(bundle);
		return circleFragment;
	}
	
	/**
	 * 创建我的活动fragment
	 * @return
	 */
	private Fragment CreateMineFragment(){
		Bundle bundle = new Bundle();
		bundle.putString("lng", longitude);
		bundle.putString("lat", latitude);
		ActivityListFragment mineFragment = new ActivityListFragment();
		mineFragment.setTabLayout(bottomLayout);
		mineFragment.setArguments(bundle);
		return mineFragment;
	}
	/**
	 * 创建推荐活动fragment
	 * @return
	 */
	private Fragment CreateRecommendFragment(){
		Bundle args = new Bundle();
		args.putString("lng", longitude);
		args.putString("lat", latitude);
		EventsListFragment fragment = new EventsListFragment();
		fragment.setFilterLayout(bottomLayout);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The tab at the selected index gets yellow text and the pressed underline; every other
		// tab gets gray text and the normal underline.
		for (int i = 0; i < buttonList.size(); i++) {
			if (i == position) {
				buttonList.get(i).setTextColor(
						getResources().getColor(R.color.yellow));
				buttonList.get(i).setBackgroundResource(
						R.drawable.ui_tabline_pressed);
			} else {
				buttonList.get(i).setTextColor(
						getResources().getColor(R.color.gray));
				buttonList.get(i).setBackgroundResource(
						R.drawable.ui_tabline_normal);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	//定位相关
	public void stopLocation(){
		// Runs after a fix, on timeout and on destroy. The null check lets repeated calls pass
		// without touching a released manager, and resetting the field makes any later call do
		// nothing.
		if(mAMapLocationManager != null){
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	protected void onDestroy() {
		// Removing the pending timeout first keeps run() from firing after the activity is gone.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}
	

	/**
	 * 处理页卡的change
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.events_new_tuijian:// 附近活动的tab被点击
			pager.setCurrentItem(0);
			break;
		case R.id.events_new_cricle:// 圈子活动的tab被点击
			// Clicking the circle tab records the current time as the events' last refresh time,
			// then clears the static flag and the dot, so they stay hidden until another update is
			// signalled.
			Tools.saveLastRefreshTime(activity, 0, System.currentTimeMillis(), LastRefreshTimeType.Events);
			hasUpdate =false;
			dianTv.setVisibility(View.GONE);
			pager.setCurrentItem(1);
			break;
		case R.id.events_new_mine: // 我参与的活动的tab被点击
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showActionBarTitle("活动", null);
		// The layout must be set before initViews, which looks up every view by id.
		setContentView(R.layout.ui_sp_home_newevents);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Item id 1 is the value onOptionsItemSelected checks to open search.
		android.view.MenuItem mi = menu.add(Menu.NONE, 1, 0, "搜索");
		mi.setIcon(R.drawable.ui_icon_search_white);
		mi.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Coordinates become strings by concatenation, so 30.5 gives "30.5". A fresh Locationbean
		// replaces the application-wide one so later screens can skip the request, and
		// stopLocation ends updates after this first fix.
		if (aMapLocation != null) {
			this.aMapLocation = aMapLocation;//判断超时机制
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = aMapLocation.getExtras();
			latitude = geoLat+"";
			longitude = geoLng+"";
			// 城市转换
			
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
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() == 1) {
			Intent it = new Intent();
			it.setClass(EventsHomeAction.this, SearchEventsAction.class);
			it.putExtra("is_cricle",true);
			this.startActivity(it);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume, so the page's visible time is measured per
		// resume-pause period.
		StatService.onPageEnd(this, "活动视图");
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
		StatService.onPageStart(this, "活动视图");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {
		// Timeout check: if no fix has been recorded after the 12 s delay, updates are stopped
		// here; if a fix did arrive, onLocationChanged has already stopped them.
		if (aMapLocation == null) {
			stopLocation();
		}
	}
	
}
