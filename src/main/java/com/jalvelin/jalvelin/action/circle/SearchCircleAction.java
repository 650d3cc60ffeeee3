/*
 * Searches teams near a location, optionally narrowed by keyword and sport, and lists them ten per
 * page with pull-to-refresh and load-more. The location comes from the app-wide cached location
 * when it has one, otherwise from a one-shot AMap network fix, or from a point picked on the map
 * screen; each new location resets to page 1 and reloads. While this screen is locating,
 * app.homeAction's locating is paused, and stopLocation restarts it. toggleFilter and hideFilter
 * swap the filter panel and its two menu items, and a tapped row opens the team's detail screen.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.event.MapActivity;
import com.jalvelin.jalvelin.adapter.TeamListAdapter;
import com.jalvelin.jalvelin.api.SearchApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.BannerAdView;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SearchFilterLayout;
import com.jalvelin.jalvelin.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchCircleAction extends NoticeSettingActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener,
        ListViewListener, Runnable {

    private XListView listView;
    private BannerAdView bannerView = null;

    com.google.gson.Gson gson;
    TeamListAdapter teamAdapter;
    List<TeamInfoModel> teams;
    private TextView locationText;
    private ImageView refreshIcon;
    private LocationManagerProxy locationManager = null;
    /**
     * Stays null until a fix arrives. run uses it to tell whether locating timed out.
     */
    private AMapLocation lastLocation = null;
    /**
     * Runs this activity's run method as the locating timeout.
     */
    private Handler handler = new Handler();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private SearchApi searchApi;

    private ArrayList<Map<String, Object>> sportTypes;
    private SearchFilterLayout filterLayout;
    private MenuItem filterItem;
    private MenuItem submitItem;

    int page = 1;
    private int pageSize = 10;
    /**
     * Filter values sent with each search. Both start empty and are handed back to the filter
     * panel when it opens.
     */
    String sports = "";
    String keyword = "";
    /**
     * Coordinates kept as strings and sent as they are. They stay empty until a location is known.
     */
    private String lng = "";
    private String lat = "";

    /* 请求定位 */
    private void startLocating(Context context) {
        locationText.setText("正在重新定位");
        // Clearing lastLocation and removing any pending timeout give each call a fresh 12-second
        // window.
        lastLocation = null;
        handler.removeCallbacks(this);
        // The app-wide location lives in HomeAction, which may not exist when this screen is opened alone.
        if (app.homeAction != null) {
            // Paused while this screen locates. stopLocation restarts it if its manager is null by
            // then.
            app.homeAction.stopLocation();
        }
        locationManager = LocationManagerProxy.getInstance(this);
        // Uses the network provider only, with GPS off, and updates at most every 12 s or 500 m.
        // The timeout posted below fires after the same 12 s.
        locationManager.setGpsEnable(false);
        locationManager.requestLocationUpdates(
                "lbs", 12000, 500, this);
        handler.postDelayed(this, 12000);
    }

    /**
     * A null banner changes nothing. The banner header is added once, on first use, after the
     * location header, so it appears below it; later calls only change the image.
     */
    void showBanner(Banner banner) {
        if (banner != null) {
            if (bannerView == null) {
                bannerView = new BannerAdView(activity);
                listView.addHeaderView(bannerView);
            }
            bannerView.setImageUrl(banner);
        }
    }

    private void initViews() {
        searchApi = SearchApi.getInstance();
        gson = new com.google.gson.Gson();
        filterLayout = (SearchFilterLayout) findViewById(R.id.search_filter);
        filterLayout.hideGenderLayout();

        View headerView = getLayoutInflater().inflate(
                R.layout.ui_header_search, null);

        refreshIcon = (ImageView) headerView.findViewById(R.id.loc_refresh);
        locationText = (TextView) headerView.findViewById(R.id.loc_tv);
        locationText.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);

        // A cached location whose latitude is "0.0" counts as no location, and a fresh fix is
        // requested instead.
        if (SportsApplication.getInstance().location != null
                && !"0.0".equals(SportsApplication.getInstance().location.lat)) {
            locationText
                    .setText(SportsApplication.getInstance().location.name);
            lng = SportsApplication.getInstance().location.lng;
            lat = SportsApplication.getInstance().location.lat;
        } else {
            startLocating(this);
        }

        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The list wraps header rows, which report id -1; onItemClick skips them.
        listView.addHeaderView(headerView);
        teams = new ArrayList<TeamInfoModel>();
        teamAdapter = new TeamListAdapter(this, teams, null);
        listView.setAdapter(teamAdapter);
        initSportTypes();
    }

    final void loadData() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        // Example: with pageSize 10, page 1 sends offset 0 and page 3 sends offset 20, both with
        // limit 10.
        args.put("offset", (page - 1) * pageSize);
        args.put("limit", pageSize);
        args.put("lat", lat);
        args.put("lng", lng);

        // keyword and sports start as empty strings and are sent unless they have been set to
        // null.
        if (keyword != null) {
            args.put("keyword", keyword);
        }
        if (sports != null) {
            args.put("sports", sports);
        }
        searchApi.searchTeams(args, new SearchCircleCallback(this));
    }

    final void onLoadComplete() {
        // Dismisses the dialog shown in onCreate and ends whichever list indicator is running.
        progressDialog.dismiss();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(timeFormat.format(new Date()));
    }

    private void initSportTypes() {
        Set<Integer> checkedPosition = new HashSet<Integer>();
        // The type list is built only once. The first entry is "all types" with result 0, followed
        // by one entry per cached sport with its id as result and its icon URL as image, all
        // unselected.
        if (sportTypes == null) {
            sportTypes = new ArrayList<Map<String, Object>>();
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("img", "1");
            data.put("text", "所有类型");
            data.put("is_sel", false);
            data.put("result", 0);
            sportTypes.add(data);
            List<SportsModel> cachedSports = Tools.getCachedSports(this);
            Iterator<SportsModel> iter = cachedSports.iterator();
            while (iter.hasNext()) {
                SportsModel sports = iter.next();
                data = new HashMap<String, Object>();
                data.put("img", sports.icon_url);
                data.put("text", sports.name);
                data.put("is_sel", false);
                data.put("result", sports.id);
                sportTypes.add(data);
            }
        }
    }

    private void toggleFilter() {
        // Opening shows the panel with the current keyword and sports and swaps the filter item
        // for the submit item, and hideFilter swaps them back. Both need the menu items set in
        // onCreateOptionsMenu.
        if (filterLayout.isShown()) {
            hideFilter();
        } else {
            filterLayout.show(keyword, sports);
            filterItem.setVisible(false);
            submitItem.setVisible(true);
        }
    }

    /* package */final void hideFilter() {
        filterLayout.hide();
        filterItem.setVisible(true);
        submitItem.setVisible(false);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page, while load-more advances one page.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    /* 停止定位 */
    public void stopLocation() {
        // Works whether or not locating is active. With no manager it only restarts
        // app.homeAction's locating, every 30 s, when that object exists and has no manager of its
        // own.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        if (app.homeAction != null && app.homeAction.locationManager == null) {
            app.homeAction.startLocation(app, 30000);
        }
        locationManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 105 is the request code used when the map screen is opened from the location text. The
        // result is applied only when it carries status true.
        if (requestCode == 105 && data != null
                && data.getBooleanExtra("status", false)) {

            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            String address = data.getStringExtra("address");
            locationText.setText(address);
            // The coordinates are already updated above. An empty address only shows a toast, and
            // any other address reloads from page 1.
            if (address.equals("")) {
                showToast("位置获取失败");
            } else {
                page = 1;
                loadData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the filter panel first and leaves the screen only when the panel is hidden.
        if (filterLayout.isShown()) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.loc_tv: // 地图
            // Opens the map picker with empty coordinates and the current address text. Its answer
            // returns through onActivityResult with code 105.
            Intent intent = new Intent(activity, MapAction.class);
            intent.putExtra("isLocation", true);
            intent.putExtra("lat", "");
            intent.putExtra("lng", "");
            intent.putExtra("address", locationText.getText().toString());
            startActivityForResult(intent, 105);
            break;
        case R.id.loc_refresh:
            startLocating(this);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchteam);
        setActionBarCustomView(getResources().getString(R.string.search_team),
                -1);

        initViews();
        // The first search runs at once with whatever coordinates are known, which may be empty; a
        // later fix reloads page 1.
        progressDialog.show();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ui_menu_filter, menu);
        filterItem = menu.findItem(R.id.filter);
        submitItem = menu.findItem(R.id.submit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops any locating in progress and hands locating back to app.homeAction.
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows give id -1 and are skipped. Other ids index teams directly.
        if (id >= 0) {
            Intent intent = new Intent(this, CircleViewAction.class);
            intent.putExtra("tid", teams.get((int) id).id);
            startActivity(intent);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // lat and lng are rebuilt as strings from the fix. The shared location keeps a shortened
        // name, while the text shows the full description, which is empty if the fix has no
        // extras.
        if (location != null) {
            lastLocation = location;
            String name = "";
            Bundle bundle = location.getExtras();
            lat = "" + location.getLatitude();
            lng = "" + location.getLongitude();
            if (bundle != null) {
                name = bundle.getString("desc");
            }
            SportsApplication.getInstance().location = new Locationbean();
            SportsApplication.getInstance().location.city = location.getCity();
            SportsApplication.getInstance().location.province = location
                    .getProvince();
            SportsApplication.getInstance().location.name = Tools
                    .removeAddressParts(name, location);
            SportsApplication.getInstance().location.lat = lat;
            SportsApplication.getInstance().location.lng = lng;

            locationText.setText(name);
            page = 1;
            loadData(); // 重新加载数据 (用新的位置)
            // Locating is one-shot: the first fix stops updates. Because lastLocation is now set,
            // the pending timeout does nothing when it fires.
            stopLocation();
            LogUtils.debug("SearchPeopleAction-->gaode", name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.submit:
            // submitFilter reports to a SearchCircleFilterListener bound to this activity.
            filterLayout.submitFilter(new SearchCircleFilterListener(this));
            break;
        case R.id.menu_map: // 变换显示方式
            Intent intentMap = new Intent(this, MapActivity.class);
            // The loaded teams go to the map screen as one serializable extra. teams is an
            // ArrayList, which allows the cast.
            intentMap.putExtra("intent_team_data",
                    (Serializable) teams);
            startActivity(intentMap);
            break;
        case R.id.filter:
            toggleFilter();
            break;
        }
        // Every item also goes to the base handler after the switch.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "找圈子视图");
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
        StatService.onPageStart(this, "找圈子视图");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void run() {
        // 定位超时仍未得到结果时停止定位
        if (lastLocation == null) {
            // Reached when no fix arrived within 12 s. Locating stops and app.homeAction's
            // locating resumes, while the location text keeps what startLocating set.
            stopLocation();
        }
    }

}
