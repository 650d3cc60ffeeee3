/*
 * Runs the app's home screen: it hosts three fragments and a side drawer, reacts to drawer clicks,
 * and keeps network-only location and live weather updates running for the top fragment and for
 * server check-ins. onCreate must run setupFragments before anything touches topFragment or
 * dialogHelper, because onStart, onResume, the weather callback and the badge update all call into
 * those fragments. Shared state lives on the application object (login and profile info, location,
 * message service, XMPP connection), which the location, data-version and IM steps read and write.
 * Network work (version check, cached sports and job data, friends, IM login) starts only when
 * login info is present. Destroying the activity tears everything down and ends the process.
 */
package com.jalvelin.jalvelin;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalvelin.jalvelin.action.InviteFriendsAction;
import com.jalvelin.jalvelin.action.SettingAction;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.action.status.StatusListAction;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.api.CommonAPI;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.effect.ZoomEffect;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.ui.HomeBottomFragment;
import com.jalvelin.jalvelin.ui.HomeMiddleFragment;
import com.jalvelin.jalvelin.ui.HomeTopFragment;
import com.jalvelin.jalvelin.rcode.CaptureActivity;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.PreferenceUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.DropDownSignIn;
import com.jalvelin.jalvelin.widget.MenuDismissListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the AMap weather and location listener and as a MenuDismissListener, so
 * callbacks from the location proxy and from the sign-in widget all arrive on this instance.
 */
public class HomeAction extends BaseActivity implements
		AMapLocalWeatherListener, AMapLocationListener, MenuDismissListener {

	private DrawerLayout drawerLayout;
	/**
	 * Registered in onCreate for the close-system-dialogs and screen-off broadcasts, and
	 * unregistered by neither teardown path shown here.
	 */
	private BroadcastReceiver screenReceiver = new ScreenOffReceiver(this);
	Intent intent;
	SharedPreferences prefs;
	/**
	 * Set by initSignInWidget when the profile's last sign-in is missing or falls on a day other
	 * than today.
	 */
	boolean needSignIn = false;
	DropDownSignIn signInView;

	/**
	 * These two flags together decide whether onPause and onResume switch the location request
	 * interval.
	 */
	private boolean paused = false;
	boolean needsRefresh = false;
	private View updatesMenuItem;
	/**
	 * Time of the last back press that showed the exit hint; 0 makes the first press always show
	 * it.
	 */
	private long lastBackPressTime = 0;

	private FrameLayout leftDrawer;
	public HomeTopFragment topFragment;
	public HomeMiddleFragment middleFragment;
	/**
	 * Owns the find and add popups that back press and onStop dismiss before anything else.
	 */
	private HomeBottomFragment dialogHelper;
	/**
	 * Kept in a field after onOptionsItemSelected builds it, so code outside that method can reach
	 * the shown dialog.
	 */
	public AlertDialog exitDialog = null;
	/**
	 * Replaced by each startLocation call and set back to null by stopLocation, so stopLocation
	 * must run first to release the old proxy.
	 */
	public LocationManagerProxy locationManager = null;

	Gson gson = new Gson();
	private HomeBroadcastReceiver chatReceiver;
	ServiceConnection imServiceConnection = new HomeServiceConnection(this);
	boolean serviceBound = false;

	boolean locationRequested = false; // 标记，是否获取到本地了

	/**
	 * Every drawer entry routes its click to onClick through this activity; the sign-in widget is
	 * set up first, before the drawer is looked up.
	 */
	private void initViews() {
		initSignInWidget();
		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		leftDrawer = (FrameLayout) this.findViewById(R.id.left_drawer);
		leftDrawer.findViewById(R.id.menu_home).setOnClickListener(this);
		updatesMenuItem = leftDrawer.findViewById(R.id.menu_updates);
		updatesMenuItem.setOnClickListener(this);
		leftDrawer.findViewById(R.id.menu_profile).setOnClickListener(this);
		leftDrawer.findViewById(R.id.menu_setting).setOnClickListener(this);
		leftDrawer.findViewById(R.id.menu_scan).setOnClickListener(this);
		leftDrawer.findViewById(R.id.menu_invite).setOnClickListener(this);
		setHomeBackground(drawerLayout);
		View mainLayout = this.findViewById(R.id.home_main_layout);
		new ZoomEffect(mainLayout).setDuration(800L).start();
	}

	private void loadProfile() {
		CommonAPI.getInstance().getJobTypes(
				new JobsDataCallback(HomeAction.this));
	}

	/**
	 * Must run before any ImageLoader display call, since the singleton is unusable until init; it
	 * is static so that any context can do the setup.
	 */
	public static void configureImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Decides needSignIn from the stored last sign-in time and schedules a one-shot task; with no
	 * profile loaded, needSignIn stays false.
	 */
	private void initSignInWidget() {
		signInView = (DropDownSignIn) this.findViewById(R.id.drop_down_sign_in);
		signInView.setOnDropCompleteListener(this);
		if (app.peopleInfo != null) {
			String last = UtcTimeUtils.formatUtcToLocal(app.peopleInfo.last_sign_at);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Example: a last sign-in that formats to 2-Mar compared with a current date of
				// 3-Mar gives different days, so needSignIn becomes true; an empty or null value
				// also forces it.
				if (last == null || "".equals(last)) {
					needSignIn = true;
				} else if (!UtcTimeUtils.isSameDay(formatter.parse(last), new Date())) {
					needSignIn = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// The timer fires its task once after 800 ms; the task and the handler both receive this
		// activity.
		Timer timer = new Timer();
		HomeHandler handler = new HomeHandler(this);
		TimerTask task = new HomeTimerTask(this, handler);
		timer.schedule(task, 800L);// 800毫秒后执行该task

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 502 is the request code used for the scanner in onClick. Example: a result
		// "p0/p1/p2/kind/42?x=1" splits on "/" into five parts, so it opens page "kind" with id
		// "42", taken from part 4 cut at "?".
		if (resultCode == RESULT_OK && requestCode == 502) {
			String result = data.getStringExtra("msg");
			try {
				String[] strings = result.split("/");
				Tools.openTargetPage(HomeAction.this, strings[3], strings[4].split("[?]")[0]);
			} catch (Exception e) {
				showToast("二维码异常：" + result);
				e.printStackTrace();
			}
		} else if (resultCode == RESULT_OK && requestCode == 1000) {
			// 刷新头像
			topFragment.refreshAvatar();
		}
	}

	@Override
	public void onBackPressed() {
		// Open popups take the back press first; only with none showing does the double-press exit
		// logic run.
		if (dialogHelper.getFindPopup() != null
				&& dialogHelper.getFindPopup().isShowing()) {
			dialogHelper.dismissPopups();
		} else if (dialogHelper.getAddPopup() != null
				&& dialogHelper.getAddPopup().isShowing()) {
			dialogHelper.dismissPopups();
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: a press at 5000 ms with the stored time 0 gives 5000 > 1200, so the hint
			// shows and 5000 is stored; a press at 5800 gives 800, which sends the user to the
			// launcher.
			if ((currentTime - lastBackPressTime) > 1200) {
				Toast.makeText(this, "再按一次返回键返回到桌面", Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				// The launcher intent only backgrounds the app; the activity is not finished, so
				// onDestroy and its process exit don't run here.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu_home:
			drawerLayout.closeDrawer(leftDrawer);
			break;
		case R.id.menu_updates:
			// Opening the updates list clears the drawer dot and the top fragment's alert.
			updateMessageBadge(0);
			startActivity(new Intent(this, StatusListAction.class));
			break;
		case R.id.menu_profile:
			// The profile entry checks peopleInfo, while the invite entry below checks loginInfo
			// instead.
			if (app.peopleInfo == null) {
				Tools.showLoginRequiredDialog(activity);
				break;
			}
			Intent intent = new Intent(activity, UserInfoAction.class);
			intent.putExtra("uid", SportsApplication.getInstance().peopleInfo.id);
			// Request code 1000 makes onActivityResult refresh the avatar on return.
			startActivityForResult(intent, 1000);
			break;
		case R.id.menu_setting:
			startActivity(new Intent(this, SettingAction.class));
			break;
		case R.id.menu_invite:
			if (app.loginInfo == null) {
				Tools.showLoginRequiredDialog(this);
				break;
			}
			startActivity(new Intent(this, InviteFriendsAction.class));
			break;
		case R.id.menu_scan:
			startActivityForResult(new Intent(activity, CaptureActivity.class),
					502);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_home);
		// The prefs loaded here are the ones reportLocation later reads for device binding.
		prefs = getUserInfoPrefs();
		saveSessionPrefs();
		// The fragments must be added before initViews and onStart, which use topFragment and
		// dialogHelper.
		setupFragments();

		initViews();

		app.connected = false;
		// Publishes this activity on the application object so that other components can reach it.
		app.homeAction = this;
		chatReceiver = new HomeBroadcastReceiver(this);
		IntentFilter chatFilter = new IntentFilter();
		chatFilter.addAction("com.jalvelin.chat");
		chatFilter.addAction("com.jalvelin.friends");
		// Chat and friends broadcasts go to chatReceiver, which releaseAndExit unregisters.
		registerReceiver(chatReceiver, chatFilter);
		// 加入关闭HOME键广播处理
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);

		// Starts the foreground rate of one network fix every 30 * 1000 = 30,000 ms.
		startLocation(activity, 30 * 1000);

		// Version check, data refresh, friends and IM login all need a logged-in session, so they
		// are skipped otherwise.
		if (app.loginInfo != null) {
			loadVersionInfo();
			checkDataVersions();
			loadFriends();
			connectIm();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is what onOptionsItemSelected checks to show the exit dialog.
		menu.add(0, 0, 0, "退出程序");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Activity destruction runs the full teardown, which ends with System.exit.
		releaseAndExit();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Copies the fix into a fresh app.location: the "desc" extra (or "" when extras are
		// missing) is trimmed by removeAddressParts into a place name, and the coordinates are
		// stored as strings.
		if (location != null) {
			Bundle locBundle = location.getExtras();
			String address = "";
			if (locBundle != null) {
				address = locBundle.getString("desc");
			}

			app.location = new Locationbean();
			app.location.city = location.getCity();
			app.location.province = location.getProvince();

			String aroundObj = Tools.removeAddressParts(address, location);
			app.location.name = aroundObj.trim();
			app.location.lat = location.getLatitude() + "";
			app.location.lng = location.getLongitude() + "";
			LogUtils.b("gaode", aroundObj);

			// Without a login the location is kept locally but neither reported nor used for a
			// heartbeat.
			if (app.loginInfo == null) {
				return;
			}
			reportLocation();

			// A heartbeat starts only once the XMPP connection is logged in: a ping sent while the
			// login restarts its stream would break the login.
			if (app.xmppConnection != null && app.xmppConnection.isAuthenticated()) {
				try {
					new HeartbeatThread(this).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			exitDialog = createExitDialog();
			exitDialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		paused = true;
		// paused was set just above, so only needsRefresh decides whether the request drops to
		// every 600 * 1000 = 600,000 ms while in the background.
		if (paused && needsRefresh) {
			stopLocation();
			startLocation(activity, 600 * 1000);
		}
		super.onPause();
		StatService.onPageEnd(this, "主页视图");
	}

	@Override
	protected void onRestart() {
		LogUtils.a("ssss", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Restores the 30,000 ms foreground interval when the pause had switched it; both flags
		// are then cleared so the switch happens once per pause.
		if (paused && needsRefresh) {
			stopLocation();
			startLocation(activity, 30 * 1000);
		}
		paused = false;
		needsRefresh = false;
		super.onResume();
		StatService.onPageStart(this, "主页视图");
		// A new Handler posts the delayed tasks 1000 ms after each resume.
		scheduleDelayedTasks();
		// Each resume re-checks data versions, reloads friends and re-saves the session while a
		// profile is loaded.
		if (app.peopleInfo != null) {
			checkDataVersions();
			loadFriends();
			saveSessionPrefs();
			topFragment.refreshMsgAlert();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Relies on setupFragments having created topFragment in onCreate.
		topFragment.initServices(activity);
	}

	@Override
	protected void onStop() {

		// Dismisses open popups when the activity leaves the screen, checked in the same order as
		// onBackPressed.
		if (dialogHelper.getFindPopup() != null
				&& dialogHelper.getFindPopup().isShowing()) {
			dialogHelper.dismissPopups();
		} else if (dialogHelper.getAddPopup() != null
				&& dialogHelper.getAddPopup().isShowing()) {
			dialogHelper.dismissPopups();
		}
		super.onStop();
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

	private void setupFragments() {
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		topFragment = new HomeTopFragment();
		middleFragment = new HomeMiddleFragment();
		dialogHelper = new HomeBottomFragment();
		fragmentTransaction.add(R.id.frame_top, topFragment);
		fragmentTransaction.add(R.id.frame_middle, middleFragment);
		fragmentTransaction.add(R.id.frame_bottom, dialogHelper);
		// The three fragments go into their top, middle and bottom frames in one transaction.
		fragmentTransaction.commit();
		// The app-recommend entry is shown and wired only when the channel meta-data has this
		// exact value; otherwise it is hidden with GONE.
		if ("360Market".equals(PreferenceUtils.getMetaData(this, "BaiduMobAd_CHANNEL"))) {
			findViewById(R.id.menu_app_recommend).setVisibility(View.VISIBLE);
			findViewById(R.id.menu_app_recommend).setOnClickListener(
					new AppRecommendClickListener(this));
		} else {
			findViewById(R.id.menu_app_recommend).setVisibility(View.GONE);
		}
	}

	private void saveSessionPrefs() {
		if (app.loginInfo != null) {
			SharedPreferences preferences = this.getSharedPreferences(
					"sports_user_info", 0);
			SharedPreferences.Editor editor = preferences.edit();
			// The session object is stored as Gson JSON along with the IM secret in
			// "sports_user_info"; without login info nothing is written.
			editor.putString("session", new Gson().toJson(app.loginInfo.session));
			editor.putString("im_secret", app.loginInfo.im_secret);
			editor.commit();
		}
	}

	/**
	 * Reloads the sports and job-type caches when they are empty or when their stored version
	 * counter differs from the session's. Malformed cached JSON is only logged and is not
	 * reloaded.
	 */
	private void checkDataVersions() {
		String sportsInfo = null;
		String itemName = "sports";
		SharedPreferences pref = this.getSharedPreferences(itemName, Context.MODE_PRIVATE);
		sportsInfo = pref.getString("sports", "");
		if ("".equals(sportsInfo)) {
			loadSportsData();
		} else {
			JSONObject json;
			try {
				json = new JSONObject(sportsInfo);
				// This return skips the job-type check below as well, while the job branch only
				// skips its own comparison.
				if (app == null || app.loginInfo == null) {
					return;
				}
				// Example: cached sports_updated 3 with a session value of 4 triggers
				// loadSportsData; equal values keep the cache.
				if (json.getInt("sports_updated") != app.loginInfo.session.sports_updated) {
					loadSportsData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String jobsInfo = null;
		// JobsDataCallback caches the job types in the prefs file "jobs".
		jobsInfo = getSharedPreferences("jobs", Context.MODE_PRIVATE).getString("jobs", "");
		if ("".equals(jobsInfo)) {
			loadProfile();
		} else {
			JSONObject json;
			try {
				json = new JSONObject(jobsInfo);
				if (!(app == null || app.loginInfo == null)) {
					// 岗位版本变化时重新加载岗位数据
					if (json.getInt("job_types_updated") != app.loginInfo.session.job_types_updated) {
						loadProfile();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadSportsData() {
		CommonAPI.getInstance()
				.getSports(new SportsDataCallback(HomeAction.this));
	}

	/**
	 * Any count above 0 shows the drawer dot; 0 or a negative count hides it with INVISIBLE, which
	 * keeps its layout space. The top fragment gets the same count either way.
	 */
	public void updateMessageBadge(int count) {
		View messageAlertView = updatesMenuItem
				.findViewById(R.id.menu_updates_alert);
		if (count > 0) {
			messageAlertView.setVisibility(View.VISIBLE);
		} else {
			messageAlertView.setVisibility(View.INVISIBLE);
		}
		topFragment.showUpdatesAlert(count);
	}

	/**
	 * Callers must call stopLocation first, since this overwrites locationManager; the proxy is
	 * taken from this activity, not from the context argument.
	 */
	public void startLocation(Context context, int interval) {
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(false); // false表示纯网络定位
		locationManager.requestWeatherUpdates(1, this);
		// Asks the "lbs" network provider for a fix every interval milliseconds, with a minimum
		// distance of 500 between updates, delivered to onLocationChanged(AMapLocation).
		locationManager.requestLocationData("lbs",
				interval, 500, this);
	}

	// 获取对应经纬度的天气状态
	@Override
	public void onWeatherLiveSearched(AMapLocalWeatherLive live) {
		LogUtils.a("bum", "onWeatherLiveSearched");
		// Only a non-null result with error code 0 updates the top fragment with temperature, city
		// and weather text; anything else is only logged.
		if (null != live && live.getAMapException().getErrorCode() == 0) {
			String city = live.getCity();
			String weather = live.getWeather();
			String windDir = live.getWindDir();
			String windPower = live.getWindPower();
			String humidity = live.getHumidity();
			String reportTime = live.getReportTime();
			LogUtils.a("bum", "城市： " + city);
			LogUtils.a("bum", "天气情况： " + weather);
			LogUtils.a("bum", "风向： " + windDir);
			LogUtils.a("bum", "风力： " + windPower);
			LogUtils.a("bum", "空气湿度： " + humidity);
			LogUtils.a("bum", "数据发布时间： " + reportTime);
			LogUtils.a("bum", live.getTemperature());
			topFragment.setWeather(live.getTemperature(), city, weather);
		} else {
			LogUtils.a("bum", "shibai.....................");
		}
	}

	// 获取未来几天的天气状态
	@Override
	public void onWeatherForecaseSearched(
			AMapLocalWeatherForecast aLocalWeatherForecast) {

	}

	/**
	 * Builds the device registration from the Android ID, device and OS fields, the default time
	 * zone and app version; id is sent as install_id, and the reply goes to HomeDeviceIdCallback.
	 */
	protected void registerDevice(String id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("unique_id",
				Settings.Secure.getString(this.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		params.put("model", SportsApplication.deviceModel);
		params.put("os", SportsApplication.platform);
		params.put("os_ver", SportsApplication.osVersion);
		params.put("time_zone", TimeZone.getDefault().getID());
		params.put("install_id", id);
		params.put("push_enable", 1);
		params.put("app_ver",
				com.jalvelin.jalvelin.utils.Tools.getAppVersionName(activity));

		UserApi.getInstance().registerDevice(params,
				new HomeDeviceIdCallback(HomeAction.this));
	}

	public void loadFriends() {
		if (app.peopleInfo != null) {
			FriendsAPI.getInstance().getFriends(
					new FriendsListCallback(HomeAction.this));
		}
	}

	/**
	 * A fresh Handler is created for each call, so every resume schedules its own run of the
	 * delayed tasks.
	 */
	private void scheduleDelayedTasks() {
		Handler handler = new Handler();
		handler.postDelayed(new DelayedTasksRunnable(this), 1000);
	}

	/**
	 * Synchronized so that concurrent callers can't start two IM authorizations at once; login
	 * info must be present since its im_secret is read.
	 */
	private synchronized void connectIm() {
		try {
			if (app.peopleInfo != null) {
				AuthAPI.getInstance().authorize(app.peopleInfo.id + "",
						app.loginInfo.im_secret, new MsgServiceCallback(this),activity);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception while starting authorization sends the user back to the login screen
			// and finishes this activity.
			startActivity(new Intent(this, LoginAction.class));
			finish();
		}
	}

	/**
	 * Safe to call repeatedly: a null proxy is skipped, and the field is always cleared.
	 */
	public void stopLocation() {
		// 移除Activity添加的监听器
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * Sends a check-in with the current coordinates and no callback, so the reply is ignored.
	 * Device binding runs only until the bind flag is set.
	 */
	protected void reportLocation() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (app == null || app.location == null) {
			return;
		}
		params.put("lat", app.location.lat + "");
		params.put("lng", app.location.lng + "");
		params.put("return_session", 0);
		try {
			if (!prefs.getBoolean("is_bind_device_bdts", false)) {
				String id = prefs.getString("device_id", "");
				// With no stored device id, a registration is sent using the stored user id (if
				// any), and this check-in goes out without device_id.
				if ("".equals(id)) {
					String userId = prefs.getString("user_id", "");
					if (!"".equals(userId)) {
						registerDevice(userId);
					}
				} else {
					// Once a device id exists it rides on this check-in and the flag is set, so
					// later check-ins omit device_id.
					params.put("device_id", id);
					// 设置标记：标示已经绑定了device_id
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("is_bind_device_bdts", true);
					editor.commit();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		AuthAPI.getInstance().checkIn(params, null);
	}

	private void setHomeBackground(View rootView) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of this
		// full-screen background.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap cache = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_home_bg, options);
		rootView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cache));
	}

	/**
	 * The positive button hands the download url to UpdateDownloadListener; the negative button
	 * only dismisses.
	 */
	final void showUpdateDialog(String content, String url) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("发现新版本").setMessage(content)
				.setPositiveButton("下载", new UpdateDownloadListener(this, url))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends the installed version code; VersionCheckCallback receives the server's answer.
	 */
	private void loadVersionInfo() {
		CommonAPI.getInstance().checkUpdate(Tools.getAppVersionCode(activity),
				new VersionCheckCallback(HomeAction.this));
	}

	/**
	 * isShown reflects the drawer's current visibility, so the same call opens a closed drawer and
	 * closes an open one.
	 */
	public void toggleDrawer() {
		if (leftDrawer.isShown()) {
			drawerLayout.closeDrawer(leftDrawer);
		} else {
			drawerLayout.openDrawer(leftDrawer);
		}
	}

	/**
	 * Teardown order: receivers and the message service first, then XMPP and login state, the step
	 * service with its saved offsets and uploaded steps, location, and finally the app-wide exit
	 * and System.exit.
	 */
	protected void releaseAndExit() {
		if (chatReceiver != null) {
			unregisterReceiver(chatReceiver);
		}
		if (app.msgService != null) {
			app.msgService.stopSelf();
			app.msgService = null;
		}
		try {
			if (app.xmppConnection != null) {
				// Errors while detaching the listener or disconnecting are swallowed so that the
				// rest of the teardown still runs.
				app.xmppConnection.addConnectionListener(null);
				app.xmppConnection.disconnect();
				app.xmppConnection = null;
			}
		} catch (Exception e) {

		}
		// Login info is cleared before the step upload and other later steps run.
		app.loginInfo = null;

		Tools.saveSportsOutTime(this);

		// Unbinding is guarded by serviceBound.
		if (serviceBound) {
			unbindService(imServiceConnection);
		}
		if (topFragment != null) {
			topFragment.unbindStepService(this);
			topFragment.stopStepService(this);
			topFragment.saveStepOffsets();
			topFragment.uploadSteps();
		}
		stopLocation();
		AppManager.getInstance().exitApp();
		SportsApplication.getInstance().onTerminate();
		// System.exit ends the process, so nothing after this call runs.
		System.exit(0);

	}

	/**
	 * Built on each request from the options menu; confirm goes to DismissAndRefreshListener,
	 * cancel only dismisses.
	 */
	protected AlertDialog createExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.alert).setMessage("是否完全退出程序？")
				.setPositiveButton(R.string.confirm, new DismissAndRefreshListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
		return builder.create();
	}

	/**
	 * Called through the MenuDismissListener interface; it sends a sign-in request whose result
	 * goes to HomeSignInCallback.
	 */
	@Override
	public void onDismiss() {
		UserApi.getInstance().signIn(new HomeSignInCallback(this));
	}
}
