/*
 * Lists activities for a user or for a gym, with paging, live updates and a one-shot location
 * lookup. onCreate calls initView, which reuses the location cached in SportsApplication or asks
 * the AMap proxy for a network fix, and registers a receiver for event update and add broadcasts.
 * The "title" extra decides the data source: if it is present, loadGymEvents queries GymAPI;
 * otherwise loadEvents queries UserApi. Both share the events list with the adapter. The first fix
 * caches the location in the application, triggers a refresh and stops locating. run() is a
 * 12-second timeout that stops locating when no fix came in, and onDestroy undoes the receiver,
 * the timeout and the location updates.
 */
package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.event.ActivityEdit;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.adapter.EventListAdapter;
import com.jalvelin.jalvelin.api.GymAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.receiver.ActivityInfoListener;
import com.jalvelin.jalvelin.receiver.ActivityInfoReceiver;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyEventsAction extends NoticeSettingActivity implements
		AdapterView.OnItemClickListener, AMapLocationListener, ActivityInfoListener,
		ListViewListener, Runnable {

	XListView listView;
	/**
	 * Backing list shared with EventListAdapter. Broadcasts, results and load-more offsets all
	 * read or change it in place.
	 */
	List<ActivityBean> events;
	EventListAdapter adapter;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	int page = 1, pageSize = 40;;
	private ActivityInfoReceiver receiver;

	private LocationManagerProxy locationManager = null;
	private AMapLocation lastLocation = null;
	private String lng, lat;

	/**
	 * Runs this activity's run() as the location timeout.
	 */
	private Handler handler = new Handler();

	/**
	 * GPS is disabled and the "lbs" provider is used, with updates requested every 12000 ms or 500
	 * m.
	 */
	private void requestLocation(Context context) {
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false);
		locationManager.requestLocationUpdates("lbs",
				12000, 500, this);
		// Give up on locating if no fix arrives within 12 seconds
		handler.postDelayed(this, 12 * 1000);
	}

	/**
	 * The null check and the reset to null let this run more than once, from the timeout, from a
	 * fix and from onDestroy.
	 */
	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	private void initView() {
		this.progressDialog.show();
		// A location cached by an earlier fix skips the lookup; only when no location is cached is
		// requestLocation called.
		if(SportsApplication.getInstance().location!=null){
			lng = SportsApplication.getInstance().location.lng;
			lat = SportsApplication.getInstance().location.lat;
		}else{
			requestLocation(this);
		}
		
		listView = (XListView) this.findViewById(R.id.profile_my_events_listview);
		listView.setXListViewListener(this);
		this.events = new ArrayList<ActivityBean>();
		this.adapter = new EventListAdapter(this, this.events);
		// 10025 is also the request code used to open an event, and onActivityResult handles that
		// code.
		this.adapter.setFilterType(10025);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setPullLoadEnable(true);

		// Registered here and unregistered in onDestroy; the two action strings must match what
		// senders broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_action_events_update");
		filter.addAction("receiver_action_events_add");
		this.receiver = new ActivityInfoReceiver(this);
		this.registerReceiver(this.receiver, filter);
	}

	/**
	 * A fresh load resets to page 1 with offset 0.
	 */
	private void loadEvents(boolean isLoadMore) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!isLoadMore) {
			this.page = 1;
		}
		// Load-more continues after the rows already shown.
		params.put("offset", isLoadMore ? events.size() : 0);
		params.put("limit", pageSize);
		params.put("type", 0);
		// user_id is sent only when the "EventsAction" extra exists; otherwise the request carries
		// no user id.
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("EventsAction")){
			params.put("user_id", getIntent().getExtras().getInt("EventsAction"));
		}
		params.put("show_finished", 1);
		UserApi.getInstance().getActivities(params,
				new MyEventsRefreshCallback(this, isLoadMore));
	}
	
	/**
	 * Mirrors loadEvents, but the "EventsAction" extra is sent as gym_id, and there is no type or
	 * show_finished.
	 */
	private void loadGymEvents(boolean isLoadMore){
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!isLoadMore) {
			this.page = 1;
		}
		// Load-more continues after the rows already shown.
		params.put("offset", isLoadMore ? events.size() : 0);
		params.put("limit", pageSize);
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("EventsAction")){
			params.put("gym_id", getIntent().getExtras().getInt("EventsAction"));
		}
		GymAPI.getInstance().getGymActivities(params,
				new MyEventsLoadCallback(this, isLoadMore));
	}

	/**
	 * A refresh always starts again from offset 0, and the "title" extra picks the gym source.
	 */
	@Override
	public void onRefresh() {
		if (getIntent().hasExtra("title")) {
			this.loadGymEvents(false);
		} else

			loadEvents(false);

	}

	@Override
	public void onActivityInfoReceived(ActivityInfoModel model, String action) {
		// An update is matched to its event by id. The event is dropped from the list, or replaced
		// in place so that it keeps its position.
		if (action.equals("receiver_action_events_update")) {
			for (int i = 0; i < this.events.size(); i++) {
				if (this.events.get(i).id == model.id) {
					// A role of 0 means the user no longer takes part
					if (model.my_role == 0) {
						this.events.remove(i);
						this.adapter.notifyDataSetChanged();
					} else {
						this.events.remove(this.events.get(i));
						this.events.add(i, model);
						this.adapter.notifyDataSetChanged();
					}
				}
			}

		} else if (action.equals("receiver_action_events_add")) {
			// New events go to the top of the list.
			this.events.add(0, model);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		if (getIntent().hasExtra("title")) {
			this.loadGymEvents(true);
		} else
			loadEvents(true);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1024:
			break;
		// The result carries a bundle under "data" with the event id and a comment. A non-null
		// comment adds one to that event's comments_count. Any exception, such as a missing
		// bundle, is discarded and the list stays as it was.
		case 10025:
			try {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("data");
					int id = bundle.getInt("id", -1);
					CommentBean comment = (CommentBean) bundle
							.getSerializable("data");
					if (comment != null) {
						for (int i = 0; i < this.events.size(); i++) {
							if (this.events.get(i).id == id) {
								this.events.get(i).comments_count++;
								this.adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sp_action_info_layout);
		if(getIntent().getBooleanExtra("isTa", false))
			setActionBarCustomView("TA的活动", -1);
		else
			setActionBarCustomView("我的活动", -1);
		this.initView();
		if (getIntent().hasExtra("title")) {
			// Passes isLoadMore true, but the list is still empty here, so the request starts at offset 0.
			this.loadGymEvents(true);
		} else
			loadEvents(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one that onOptionsItemSelected handles.
		menu.add(0, 1, 0, "创建活动").setIcon(R.drawable.ui_events_edit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup runs in the reverse order of setup: receiver, timeout, then location.
		if (this.receiver != null) {
			this.unregisterReceiver(receiver);
		}
		handler.removeCallbacks(this);
		stopLocation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EventsInfoAction.class);
		// Events are read at position - 1, so list position 1 opens events[0]; the request code
		// 10025 brings the comment result back.
		intent.putExtra("aid", this.events.get(position - 1).id);
	
			this.startActivityForResult(intent, 10025);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			this.lastLocation = aLocation;

			// The "desc" extra, when present, becomes the place name after
			// Tools.removeAddressParts.
			Bundle locBundle = aLocation.getExtras();
			String desc = "";
			lat = String.valueOf(aLocation.getLatitude());
			lng = String.valueOf(aLocation.getLongitude());
			if (locBundle != null) {
				locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			
			// Caching the fix in the application lets later screens, and later openings of this
			// one, skip locating.
			SportsApplication.getInstance().location=new Locationbean();
			SportsApplication.getInstance().location.city = aLocation.getCity();
			SportsApplication.getInstance().location.province = aLocation
					.getProvince();
			SportsApplication.getInstance().location.name = Tools
					.removeAddressParts(desc, aLocation);
			SportsApplication.getInstance().location.lat = lat;
			SportsApplication.getInstance().location.lng = lng;

			// Reloads the list now that a location is known, then stops further updates.
			onRefresh();
			stopLocation();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Without login info the user gets a login dialog and the create screen does not open.
			if (SportsApplication.getInstance().loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
				return super.onOptionsItemSelected(item);
			}

			Intent intent = new Intent();
			intent.setClass(this, ActivityEdit.class);
			intent.putExtra("action", "create");
			// Request code 1024 is ignored in onActivityResult.
			startActivityForResult(intent, 1024);

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的活动视图");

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
		StatService.onPageStart(this, "我的活动视图");

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void run() {
		// Stops locating only when no fix arrived; after a fix, stopLocation has already run.
		if (this.lastLocation == null) {
			stopLocation();
		}
	}
}
