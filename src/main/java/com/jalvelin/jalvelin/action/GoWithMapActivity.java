/*
 * Shows a shared-trip map with three markers: the destination from the intent extras, the user's
 * own head image at the app's last known location, and the chat partner's head image taken from
 * ChatAction.goWithMsg. onCreate builds the map and markers, then registers a receiver for
 * location, go-with update and chat broadcasts, and starts GoWithService with the shared message.
 * The receiver, the image listeners and the recorder listener are each given this activity. The
 * static sharedMsgInfo is read from the "desUser" extra and handed back as the "msginfo" result
 * when the screen is closed with back or home. Each activity lifecycle callback is forwarded to
 * the MapView.
 */
package com.jalvelin.jalvelin.action;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.api.MessageApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.service.GoWithService;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.MapUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.RecordButton;
import com.jalvelin.jalvelin.widget.SYNCImageView;

public class GoWithMapActivity extends NoticeSettingActivity implements
		View.OnClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter {
	/**
	 * Obtained once from the MapView in setupViews; the null check keeps an existing map and its
	 * markers from being cleared a second time.
	 */
	AMap map;
	Long pendingId;
	public Marker userLocMarker;
	/**
	 * Assigned here right away only when there is no head URL; otherwise creation is left to
	 * StartMarkerImageListener, so the field can still be null just after addHeadMarker returns.
	 */
	public Marker myLocMarker;
	private Marker aimMarker;
	private String desName;
	private double desLng;
	private double desLat;
	private ProgressBar progressBar = null;
	private MapView mapView;
	/**
	 * True until the first focusOn call, which centres the camera and adds the head marker if it
	 * is missing; later calls only move the marker.
	 */
	private boolean firstLocate = true;
	private RecordButton voiceButton;
	private BroadcastReceiver goWithServiceReceiver = new GoWithMapReceiver(
			this);
	private PeopleInfo peopleInfo;
	/**
	 * Static, so the value outlives this instance and is shared by all instances; it is set in
	 * setupViews and read when finishing.
	 */
	public static MsgInfo sharedMsgInfo;

	/**
	 * Result code 1 with the shared message under "msginfo"; both the back key and the home button
	 * end the screen through here.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("msginfo", sharedMsgInfo);
		this.setResult(1, intent);
		finish();
	}

	private void setupViews(Bundle savedInstanceState) {
		voiceButton = (RecordButton) findViewById(R.id.voice);
		initRecorder();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
			map.setInfoWindowAdapter(this);
			map.clear();
		}
		peopleInfo = SportsApplication.getInstance().peopleInfo;
		findViewById(R.id.map_together_go_myloc).setOnClickListener(this);
		findViewById(R.id.map_together_go_userloc).setOnClickListener(this);
		findViewById(R.id.map_together_go_aim).setOnClickListener(this);
		findViewById(R.id.map_together_nav).setOnClickListener(this);
		// Without destination extras, the destination falls back to the app's current location
		// strings, parsed into doubles.
		desLat = getIntent().hasExtra("desLat") ? getIntent().getDoubleExtra(
				"desLat", 0) : Double.valueOf(app.location.lat);
		desLng = getIntent().hasExtra("desLng") ? getIntent().getDoubleExtra(
				"desLng", 0) : Double.valueOf(app.location.lng);
		desName = getIntent().getStringExtra("desName");
		sharedMsgInfo = (MsgInfo) getIntent().getSerializableExtra("desUser");
		addAimMarker(desLat, desLng, desName);
		// The "desUser" extra is required: its sender name becomes the action bar title and the
		// object is passed on to GoWithService.
		setActionBarTitle(sharedMsgInfo.from_name);
		// The camera is centred and the head marker is added only when both coordinate strings are
		// non-empty; otherwise the first focusOn call does this.
		if (app.location != null && app.location.lat != null
				&& app.location.lat.length() > 0
				&& app.location.lng != null && app.location.lng.length() > 0) {
			Double lat = Double.parseDouble(app.location.lat);
			Double lng = Double.parseDouble(app.location.lng);
			MapUtils.moveCamera(map, lat, lng, 16.0F);
			addHeadMarker(peopleInfo.head_url, lat, lng);
		}
		// The partner marker exists only if a go-with chat message is pending. Its head URL is
		// built from from_id and from_head_at and kept in chatHeadUrl so the marker can be rebuilt
		// later.
		if (ChatAction.goWithMsg != null) {
			MsgInfo msg = ChatAction.goWithMsg;
			LogUtils.debug("gowith_debug", msg.from_id + " ======" + msg.from_head_at);
			LogUtils.debug("gowith_debug", chatHeadUrl);
			this.chatHeadUrl = Tools.getHeadUrl(msg.from_id,
					msg.from_head_at);
			addUserMarker(chatHeadUrl, msg.loc_lat, msg.loc_lng);
		}

	}

	/**
	 * 移动地图上的标注
	 * 
	 * @param m
	 * @param latd
	 * @param lgtd
	 * @param color
	 */
	final void moveMarker(Marker m, Double latd, Double lgtd, int color) {
		// Only repositions a marker that already exists and has a position; updates that arrive
		// before the marker is created are dropped.
		LatLng latLng = new LatLng(latd, lgtd);
		if (m != null && m.getPosition() != null) {
			m.setPosition(latLng);
		}
	}

	final void focusOn(Double latd, Double lgtd) {
		if (firstLocate) {
			firstLocate = false;
			MapUtils.moveCamera(map, latd, lgtd, 16.0F);
			if (myLocMarker == null) {
				addHeadMarker(peopleInfo.head_url, latd, lgtd);
			}
		}
		moveMarker(myLocMarker, latd, lgtd, Color.RED);
	}

	private void addAimMarker(Double lat, Double lng, String message) {
		// The fixed title ("destination") and the destination name become the marker's title and
		// snippet, which getInfoWindow renders.
		String title = "目的地";
		aimMarker = MapUtils.createMarker(map, new LatLng(lat, lng),
				BitmapDescriptorFactory.fromResource(R.drawable.map_aim),
				title, message);
		// Opens the info window straight away, so the destination label is visible without a tap.
		aimMarker.showInfoWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_together_map);
		setupViews(savedInstanceState);
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.jalvelin.location");
		updateFilter.addAction("com.jalvelin.go.width.update");
		updateFilter.addAction("com.jalvelin.chat");
		// Registered before GoWithService is started, so the receiver is in place once the service
		// begins sending; it is unregistered in onDestroy.
		registerReceiver(goWithServiceReceiver, updateFilter);
		GoWithService.sendStart(this, sharedMsgInfo);
	}

	final void playVoice(String url) {
		// The progress dialog is shown first. The file at url is uploaded under the name
		// "news.amr", and the result comes back on the main looper through
		// SendFileMessageCallback.
		progressDialog.show();
		MessageApi.getInstance().uploadFile(
				"news.amr",
				url,
				new Handler(this.getMainLooper()),
				new SendFileMessageCallback(
						GoWithMapActivity.this));
	}

	private void addHeadMarker(String headurl, final Double lat,
			final Double lng) {
		// The marker view is inflated fresh each time. With a head URL, the image loads
		// asynchronously and the listener gets the coordinates and view; otherwise the plain view
		// becomes the marker at once.
		View info = LayoutInflater.from(this).inflate(R.layout.sp_team_marker,
				null);
		SYNCImageView head = (SYNCImageView) info
				.findViewById(R.id.team_marker_head_icon);
		if (headurl != null && headurl.length() > 0) {
			head.loadImage(headurl, new StartMarkerImageListener(this, lat,
					lng, info));
		} else {
			myLocMarker = MapUtils.createMarker(map,
					new LatLng(lat, lng), BitmapDescriptorFactory.fromView(info),
					null, null);
		}
	}

	private void bindMapListeners() {
		// Runs on every onResume; setting a listener again replaces the previous one rather than
		// adding another.
		map.setMyLocationEnabled(true);
		map.setOnMarkerClickListener(this);
		map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
	}

	final void addUserMarker(String headurl, final Double lat, final Double lng) {
		View info = LayoutInflater.from(this).inflate(R.layout.sp_team_marker,
				null);
		SYNCImageView head = (SYNCImageView) info
				.findViewById(R.id.team_marker_head_icon);
		if (headurl != null && headurl.length() > 0) {
			// Same flow as addHeadMarker, but for the partner marker, which is stored in
			// userLocMarker.
			head.loadImage(headurl, new EndMarkerImageListener(this, lat,
					lng, info));
		} else {
			userLocMarker = MapUtils.createMarker(map,
					new LatLng(lat, lng), BitmapDescriptorFactory.fromView(info),
					null, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		unregisterReceiver(goWithServiceReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		bindMapListeners();
		StatService.onPageStart(this, "同行视图");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		StatService.onPageEnd(this, "同行视图");
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null because getInfoWindow supplies the whole window, so no contents view is
		// needed.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		// Builds a new window per call with white text, the title at 16 and the snippet at 14;
		// null text becomes empty. The progress bar in the layout is always hidden.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		String title = marker.getTitle();

		TextView titleUi = ((TextView) infoWindow.findViewById(R.id.title));
		progressBar = ((ProgressBar) infoWindow
				.findViewById(R.id.custom_info_window_progressbar));
		progressBar.setVisibility(View.GONE);
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					titleText.length(), 0);
			titleUi.setTextSize(16);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) infoWindow.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText
					.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
							snippetText.length(), 0);
			snippetUi.setTextSize(14);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
		return infoWindow;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the map's default marker click handling does not
		// run.
		return true;
	}

	@Override
	public void onMapLoaded() {
		// Only when all three markers exist does the camera fit them with 10 px padding; otherwise
		// it stays where setupViews put it.
		if (myLocMarker != null && aimMarker != null && userLocMarker != null) {

			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(myLocMarker.getPosition())
					.include(aimMarker.getPosition())
					.include(userLocMarker.getPosition()).build();
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		}
	}

	private void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出同行模式?");
		builder.setTitle("同行提醒");
		builder.setPositiveButton("退出", new GoWithLeaveConfirmListener(this));
		builder.setNegativeButton("取消", new GoWithDismissListener(this));

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.map_together_nav:
			try {
				// For example, desLat 31.2, desLng 121.5 and name X give "geo:31.2,121.5?q=X".
				// When no app can handle the intent, the exception path shows a toast.
				Uri uri = Uri.parse("geo:" + desLat + "," + desLng + "?q="
						+ desName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				showToast("未找到地图，暂不支持导航功能。");
				e.printStackTrace();
			}
			break;
		case R.id.map_together_go_userloc:
			if (userLocMarker != null) {
				MapUtils.moveCamera(map, userLocMarker.getPosition().latitude,
						userLocMarker.getPosition().longitude,
						16.0F);
				LatLng p = userLocMarker.getPosition();
				// The marker is destroyed and re-added at the same position, which rebuilds its
				// view and reloads the head image.
				userLocMarker.destroy();
				addUserMarker(chatHeadUrl, p.latitude,
						p.longitude);
			}
			break;
		case R.id.map_together_go_aim:
			MapUtils.moveCamera(map, desLat, desLng,
					16.0F);
			// The destination marker is recreated, which also reopens its info window.
			aimMarker.destroy();
			addAimMarker(desLat, desLng, desName);
			break;
		case R.id.map_together_go_myloc:
			if (myLocMarker != null) {
				MapUtils.moveCamera(map, myLocMarker.getPosition().latitude,
						myLocMarker.getPosition().longitude,
						16.0F);
				LatLng p = myLocMarker.getPosition();
				myLocMarker.destroy();
				addHeadMarker(peopleInfo.head_url, p.latitude, p.longitude);
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The back menu item asks for confirmation first, while the home button finishes at once
		// with the result.
		case R.id.back:
			showQuitDialog();
			break;
		case android.R.id.home:
			finishWithResult();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gowith_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so closing always goes through finishWithResult and returns the
		// shared message.
		finishWithResult();
	}

	String chatHeadUrl;
	Long voiceSeconds;

	/**
	 * Recordings are written under the app voice directory. The trailing slash makes it a directory
	 * prefix.
	 */
	private void initRecorder() {
		String savePath = app.voiceDir + "/";
		voiceButton.setSavePath(savePath);
		// Each finished recording is delivered to TimePickerResultListener, which holds this
		// activity.
		voiceButton
				.setOnFinishedRecordListener(new TimePickerResultListener(this));
	}
}
