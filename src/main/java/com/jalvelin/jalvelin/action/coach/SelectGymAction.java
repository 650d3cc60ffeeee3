/*
 * Shows a paged list of gyms around a location and returns the one the user picks. The location
 * comes from the app-wide cached location, from a one-shot AMap network fix bounded by a 12-second
 * timeout, or from the map picker. Each new location resets to page 1 and reloads. Requests go
 * through SearchApi, and SelectGymCallback writes the results into the shared gyms list, adapter
 * and page counter. A single gym is marked with is_sel, and the save menu item returns it with
 * result code 1000.
 */
package com.jalvelin.jalvelin.action.coach;

import android.annotation.SuppressLint;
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
import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.GymListAdapter;
import com.jalvelin.jalvelin.api.SearchApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is itself the Runnable posted as the locating timeout, and it is also the location
 * and list listener.
 */
@SuppressLint({"SimpleDateFormat"})
public class SelectGymAction extends NoticeSettingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AMapLocationListener, ListViewListener, Runnable {
    GymListAdapter adapter;
    // This list is package-visible because SelectGymCallback clears it and adds to it directly;
    // the adapter shows this same list.
    List<GymModel> gyms;
    private XListView listView;
    private TextView locationText;
    private ImageView refreshButton;
    Gson gson;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    // 1-based. It is changed before a request is sent, and the callback rolls it back when a
    // load-more fails.
    int page = 1;
    private int pageSize = 10;
    private String sports = "";
    private String keyword = "";
    // Kept as strings and empty until a location is known; they are sent as they are in the search
    // parameters.
    private String lng = "";
    private String lat = "";
    // Non-null only while a locating attempt is running.
    private LocationManagerProxy locationManager = null;
    // Null until a fix arrives in the current attempt; run() uses it to tell whether the timeout
    // expired without a fix.
    private AMapLocation lastLocation = null;
    private Handler handler = new Handler();

    // Asks for network-only ("lbs") updates, at most every 12000 ms or 500 m.
    private void startLocating(Context context) {
        this.locationText.setText("正在重新定位");
        // Clears the old fix so that the timeout judges only this attempt.
        this.lastLocation = null;
        // Drops any pending timeout from an earlier attempt, so repeated refresh taps don't stop
        // the new attempt early.
        this.handler.removeCallbacks(this);
        this.locationManager = LocationManagerProxy.getInstance(this);
        this.locationManager.setGpsEnable(false);
        this.locationManager.requestLocationUpdates("lbs", 12000, 500.0f, this);
        // Gives up in run() if no location has arrived by then
        this.handler.postDelayed(this, 12000);
    }

    private void initViews() {
        this.locationText = (TextView) findViewById(R.id.loc_tv);
        // With a cached location the screen reuses it and skips locating; otherwise lat and lng
        // stay empty until a fix arrives.
        if (SportsApplication.getInstance().location != null) {
            this.locationText.setText(SportsApplication.getInstance().location.name);
            this.lng = SportsApplication.getInstance().location.lng;
            this.lat = SportsApplication.getInstance().location.lat;
        } else {
            startLocating(this);
        }
        this.refreshButton = (ImageView) findViewById(R.id.loc_refresh);
        this.locationText.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.listView = (XListView) findViewById(R.id.xListView);
        this.listView.setPullLoadEnable(true);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this);
        this.gyms = new ArrayList<>();
        this.adapter = new GymListAdapter(this, this.gyms);
        this.gson = new Gson();
        this.listView.setAdapter(this.adapter);
        // Dismissed by SelectGymCallback on success or on error.
        this.progressDialog.show();
    }

    private void loadGyms() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Converts the 1-based page into a row offset; for example page 3 with pageSize 10 gives
        // offset 20 and limit 10.
        hashMap.put("offset", Integer.valueOf((this.page - 1) * this.pageSize));
        hashMap.put("limit", Integer.valueOf(this.pageSize));
        hashMap.put("lat", this.lat);
        hashMap.put("lng", this.lng);
        hashMap.put("keyword", this.keyword);
        hashMap.put("sports", this.sports);
        // Asynchronous; SelectGymCallback fills or replaces the list depending on page.
        SearchApi.getInstance().searchGyms(hashMap, new SelectGymCallback(this));
    }

    // Called by the callback after each response, so that both the pull-refresh and load-more
    // indicators stop and the refresh time is stamped.
    final void stopRefreshing() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        this.listView.setRefreshTime(this.timeFormat.format(new Date()));
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        loadGyms();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failure decrements it again in the callback.
        this.page++;
        loadGyms();
    }

    // A null manager is tolerated, so both the timeout in run() and onDestroy can call this.
    public void stopLocating() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.destroy();
        }
        this.locationManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 105 is the map-picker request sent from onClick; the result counts only when the picker
        // returns status=true.
        if (requestCode == 105 && data != null && data.getBooleanExtra("status", false)) {
            this.lat = data.getStringExtra("lat");
            this.lng = data.getStringExtra("lng");
            String stringExtra = data.getStringExtra("address");
            this.locationText.setText(stringExtra);
            // An empty address shows a toast and skips the reload, although lat and lng have
            // already been replaced.
            if (stringExtra.equals("")) {
                showToast("位置获取失败");
            } else {
                this.page = 1;
                loadGyms();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loc_tv:
                // Opens the map in location mode, seeded only with the current address text; the
                // choice comes back through onActivityResult.
                Intent intent = new Intent(this.activity, MapAction.class);
                intent.putExtra("isLocation", true);
                intent.putExtra("lat", "");
                intent.putExtra("lng", "");
                intent.putExtra("address", this.locationText.getText().toString());
                startActivityForResult(intent, 105);
                return;
            case R.id.loc_refresh:
                startLocating(this);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_searchgym);
        initViews();
        setActionBarTitleRes(R.string.search_gym);
        loadGyms();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        stopLocating();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Iterator<GymModel> it = this.gyms.iterator();
        while (it.hasNext()) {
            it.next().is_sel = false;
        }
        // Clears every flag first so that only one gym stays selected; the row id is used as the
        // index into gyms.
        this.gyms.get((int) id).is_sel = true;
        this.adapter.notifyDataSetChanged();
    }

    // Only the AMapLocation overload below does any work.
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null update is ignored, so locating continues until a real fix or the timeout.
        if (location != null) {
            this.lastLocation = location;
            String desc = "";
            Bundle extras = location.getExtras();
            this.lat = location.getLatitude() + "";
            this.lng = location.getLongitude() + "";
            if (extras != null) {
                desc = extras.getString("desc");
            }
            // Replaces the app-wide cached location, so later screens that find it set can skip
            // locating.
            SportsApplication.getInstance().location = new Locationbean();
            SportsApplication.getInstance().location.city = location.getCity();
            SportsApplication.getInstance().location.province = location.getProvince();
            SportsApplication.getInstance().location.name = Tools.removeAddressParts(desc, location);
            SportsApplication.getInstance().location.lat = this.lat;
            SportsApplication.getInstance().location.lng = this.lng;
            this.locationText.setText(desc);
            // A new fix restarts paging from page 1 at the new coordinates.
            this.page = 1;
            loadGyms();
            // Locating is one-shot: it stops after the first fix, which also makes the pending
            // timeout a no-op.
            stopLocating();
            LogUtils.log("SearchPeopleAction-->gaode", desc);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activity_create_save:
                // The last selected gym in the list is returned
                GymModel gymModel = null;
                for (GymModel g : this.gyms) {
                    if (g.is_sel) {
                        gymModel = g;
                    }
                }
                if (gymModel == null) {
                    showToast("您还没选择任何场馆！");
                    // Consumes the event without finishing, so the user can still choose a gym.
                    return true;
                }
                Intent intent = new Intent();
                intent.putExtra("gymModel", gymModel);
                // putExtra accepts the model directly, so GymModel is Serializable or Parcelable;
                // the caller receives it under "gymModel" with result code 1000.
                setResult(1000, intent);
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void run() {
        // Timeout posted by startLocating; if no fix came in 12000 ms, the updates are stopped and
        // released.
        if (this.lastLocation == null) {
            stopLocating();
        }
    }
}
