/*
 * Search screen showing a single EventListFragment in a pager that cannot be swiped. Coordinates
 * come from the app-wide cached location. If none is cached, they come from an AMap network lookup
 * with a 12-second timeout, and each fix is stored back into SportsApplication.location. The menu
 * toggles the filter panel, submits it through SearchEventsListener, or opens MapActivity with the
 * fragment's events.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.FragmentListPagerAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SearchFilterLayout;
import com.jalvelin.jalvelin.widget.SportsViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索活动动态
 */
public class SearchEventsAction extends BaseActivity implements AMapLocationListener, Runnable {
    private SearchFilterLayout filterLayout;
    private SportsViewPager pager;
    private EventListFragment eventsFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Null whenever no lookup is running; stopLocation resets it.
     */
    private LocationManagerProxy locationManager = null;
    /**
     * Stored as strings because they are passed to the fragment as string arguments.
     */
    private String longitude, latitude;
    private AMapLocation lastLocation = null;
    /**
     * Posts this Runnable as the lookup timeout; run() is the timeout body.
     */
    private Handler timeoutHandler = new Handler();
    private MenuItem filterItem, submitItem;

    // 定位
    private void startLocating(Context ctx) {
        // Uses network positioning only (GPS off, "lbs" provider), with updates every 12000 ms or
        // 500 m. The timeout is posted with the same 12000 ms.
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.setGpsEnable(false);
        locationManager.requestLocationUpdates("lbs", 12000, 500, this);
        timeoutHandler.postDelayed(this, 12000);
    }

    // 创建列表片段
    private EventListFragment createFragment(String degree) {
        Bundle bnd = new Bundle();
        // The current values are copied into the bundle. Later changes to these fields do not
        // reach a fragment that already exists.
        bnd.putString("lng", this.longitude);
        bnd.putString("lat", this.latitude);
        bnd.putString("status", degree);
        EventListFragment f = new EventListFragment();
        f.setArguments(bnd);
        return f;
    }

    // 启动筛选
    final void applyFilter(String keyword, String sports) {
        // Filtering is delegated to the fragment, which keeps the keyword and sports.
        eventsFragment.setFilter(keyword, sports);
    }

    // 显示筛选
    String filterKeyword, filterSports;

    private void toggleFilter() {
        // The filter and submit menu items swap visibility, so only one is shown at a time.
        if (filterLayout.isShown()) {
            hideFilter();
        } else {
            filterLayout.show(this.filterKeyword, this.filterSports);
            filterItem.setVisible(false);
            submitItem.setVisible(true);
        }
    }

    // 隐藏筛选
    final void hideFilter() {
        filterLayout.hide();
        filterItem.setVisible(true);
        submitItem.setVisible(false);
    }

    // 装载
    private void setupPager() {
        // A cached location is used directly and no lookup is started.
        if (SportsApplication.getInstance().location != null) {
            longitude = SportsApplication.getInstance().location.lng;
            latitude = SportsApplication.getInstance().location.lat;
        } else {
            startLocating(this);
        }
        // The fragment is built right away, whether or not the lookup has returned coordinates.
        eventsFragment=createFragment("years");
        fragments.add(eventsFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);

    }

    // 初始化页面
    private void initViews() {
        pager = (SportsViewPager) findViewById(R.id.events_pager);
        pager.setCanScroll(false);
        filterLayout = (SearchFilterLayout) findViewById(R.id.search_filter);
        filterLayout.hideGenderLayout();
        setupPager();
    }

    /**
     * Stops location updates and releases the manager. Setting it to null
     * makes repeat calls harmless.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    protected void onDestroy() {
        // The timeout is removed first so run() cannot fire after the screen is destroyed.
        timeoutHandler.removeCallbacks(this);
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	// Back closes an open filter panel instead of leaving the screen.
    	if(filterLayout.isShown()){
    		hideFilter();
    	}else{
    		super.onBackPressed();
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_sp_action_events_new);
        setActionBarCustomView("找活动", -1);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 执行动作条的菜单
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ui_menu_filter, menu);
        // These items are read by toggleFilter and hideFilter, so the menu must exist before the
        // filter is toggled.
        filterItem = menu.findItem(R.id.filter);
        submitItem = menu.findItem(R.id.submit);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The plain Location callback is ignored; only AMapLocation results are used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // A null result is ignored, and the lookup keeps running until the timeout.
        if (amapLoc != null) {
            this.lastLocation = amapLoc;
            String desc = "";
            Bundle bnd = amapLoc.getExtras();
            latitude = "" + amapLoc.getLatitude();
            longitude = "" + amapLoc.getLongitude();
            if (bnd != null) {
                bnd.getString("citycode");
                desc = bnd.getString("desc");
            }
            // Each fix replaces the shared Locationbean, which other screens read through
            // SportsApplication.
            SportsApplication.getInstance().location = new Locationbean();
            SportsApplication.getInstance().location.city = amapLoc.getCity();
            SportsApplication.getInstance().location.province = amapLoc
                    .getProvince();
            // desc stays "" when the fix has no extras.
            SportsApplication.getInstance().location.name = Tools
                    .removeAddressParts(desc, amapLoc);
            SportsApplication.getInstance().location.lat = latitude;
            SportsApplication.getInstance().location.lng = longitude;

            // Updates stop after the first fix, so only one position is used.
            stopLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mitem) {
        if (mitem.getItemId() == R.id.submit) {
            filterLayout.submitFilter(new SearchEventsListener(this));
        } else if (mitem.getItemId() == R.id.filter) {
            toggleFilter();
        } else if (mitem.getItemId() == R.id.menu_map) {
            Intent intentMap = new Intent(this, MapActivity.class);
            // The events list is cast to Serializable, so it must be a serializable list to go
            // into the intent.
            intentMap.putExtra("intent_activity_data", (Serializable) eventsFragment.events);
            startActivity(intentMap);
        }
        return super.onOptionsItemSelected(mitem);
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * Timeout: with no fix after 12 s the lookup stops. If a fix arrived, stopLocation already ran
     * and the second call does nothing.
     */
    @Override
    public void run() {
        if (this.lastLocation == null) {
            stopLocation();
        }
    }
}
