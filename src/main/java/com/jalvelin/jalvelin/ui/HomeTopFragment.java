/*
 * Drives the home screen's top panel: the user's avatar, the message and update alerts, the
 * weather, and today's steps, distance, calories and rank. initServices starts and binds
 * StepService, whose StepCallback events become messages for UpdateHandler, which writes the
 * static totals and the step text views. Two self-reposting tasks then read those totals,
 * StepTimerTask each second for the duration and StepUploadTask every five minutes for the upload,
 * while onPause saves pedometer settings and uploads once more. Taps go to this class's onClick or
 * to the small listener classes, which check sign-in first.
 */
package com.jalvelin.jalvelin.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pedometer.PedometerSettings;
import com.android.pedometer.SpeechHelper;
import com.android.pedometer.StepBinder;
import com.android.pedometer.StepCallback;
import com.android.pedometer.StepService;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.msg.MsgListAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.StepModel;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HomeTopFragment extends BaseFragment implements OnClickListener {

	/**
	 * Set when the service connection comes up and reset to null when it drops, so check for null
	 * before use.
	 */
	StepService stepService;
	private View rootView;
	/**
	 * The top area as a whole: hidden while the sign-in drop-down is offered, shown again after
	 * signing in.
	 */
	public View indicatorView;
	/**
	 * The hosting activity, cast in onCreateView; loadTodayData, the DAO calls and the message
	 * screen intent all use it as their Context.
	 */
	HomeAction homeAction;

	// 用户数据区域，包括头像,等级,里程数等
	private SYNCImageView avatarView;
	private ImageView msgAlert;
	private ImageView updatesAlert;
	public TextView temperatureText;
	private TextView humidityText;
	private ImageView weatherIcon;
	private View sportsDataLayout;
	private boolean paused = false;
	private boolean stepEnabled;

	/**
	 * Today's totals are static, so the timer, upload and handler classes share one copy that
	 * outlives the view. loadTodayData overwrites them from a stored record, or zeroes them when none exists.
	 */
	public static int todaySteps;
	public static int todayDuration;
	public static float todayDistance;
	public static float todayCalories;
	TextView stepsText;
	TextView caloriesText;
	TextView distanceText;
	TextView rankText;

	// 记步相关
	private SharedPreferences prefs;
	/**
	 * Latest pace value from the step service, written by UpdateHandler.
	 */
	int sensorValueInt;
	/**
	 * Latest speed from the step service, decoded by UpdateHandler from thousandths.
	 */
	float sensorValue;
	/**
	 * Written to the pedometer settings by saveStepOffsets.
	 */
	private int stepOffset;
	private float distanceOffset;

	// 记步最后一次的界面状态
	int lastSteps;

	/**
	 * Registers stepListener as soon as the binding is established, so step updates only begin
	 * after bindStepService has connected.
	 */
	private ServiceConnection ctn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			stepService = ((StepBinder) binder).getService();// 记步服务
			stepService.registerCallback(stepListener);// 为记步服务注册监听器
			stepService.reloadSettings();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			stepService = null;
		}
	};

	private PedometerSettings stepSettings;

	/**
	 * Loads today's stored record for the logged-in user, keyed by the local date as yyyy-MM-dd.
	 * With no user the static totals keep their previous values; with no record they are zeroed.
	 */
	private void loadTodayData() {
		// homeAction must be set before this runs, as onCreateView does.
		if (homeAction.app.peopleInfo != null) {
			// The date key uses the default time zone, so the day boundary follows local time.
			SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
			MessageDao dao = new MessageDao(homeAction);
			String dateStr = simp.format(new Date());
			StepModel model = dao.getStepByDate(homeAction, dateStr, homeAction.app.peopleInfo.id);
			if (model != null) {
				todayDuration = model.duration;
				todaySteps = model.step;
				todayDistance = model.distance;
				todayCalories = model.calories;
			}
		}
	}

	/**
	 * homeAction is assigned first because loadTodayData reads the user and the DAO context from
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		homeAction = (HomeAction) getActivity();
		rootView = inflater.inflate(R.layout.ui_fragment_home_top, container, false);
		bindViews();
		loadTodayData();
		return rootView;
	}


	private SpeechHelper speechHelper;

	/**
	 * stepSettings stays null until this runs, and onPause saves nothing while it is null. The
	 * first call starts a pair of self-reposting tasks: an upload after 300000 ms (5 minutes) and a
	 * duration tick every 1000 ms.
	 */
	public void initServices(Context context) {
		// HomeAction calls this on every onStart; the service, its binding and the two loops are set up once.
		if (stepSettings != null) {
			return;
		}

		// 初始化设置
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		stepSettings = new PedometerSettings(prefs);
		speechHelper = SpeechHelper.getInstance();
		speechHelper.setSpeak(prefs.getBoolean("speak", false));
		stepEnabled = stepSettings.isRunning();

		// 启动步行信计时器服务
		startStepService(context);
		bindStepService(context);

		// The rank returned by this sync is written to rankText by HomeRankCallback.
		new MessageDao(context).syncTodaySteps(context, new HomeRankCallback(HomeTopFragment.this));

		// 每5分钟将当前步数上传一次
		Handler stepUploadHandler = new Handler();
		// Each loop gets its own Handler, created on the calling thread, so the tasks run on that
		// thread's Looper.
		stepUploadHandler.postDelayed(new StepUploadTask(HomeTopFragment.this, context, stepUploadHandler), 300000);

		// 每秒统计一次运动时长
		Handler stepTimerHandler = new Handler();
		stepTimerHandler.postDelayed(new StepTimerTask(HomeTopFragment.this, stepTimerHandler), 1000);
	}

	/**
	 * If a StepService is already running, it is stopped before startService is called again.
	 */
	private void startStepService(Context context) {
		if (Tools.isStepServiceRunning(context)) {
			stopStepService(context);
		}
		context.startService(new Intent(context, StepService.class));
	}

	public void stopStepService(Context context) {
		context.stopService(new Intent(context, StepService.class));
	}

	private void bindStepService(Context context) {
		// The two flags are distinct bits, so adding them equals OR-ing them; BIND_AUTO_CREATE
		// creates the service for the binding if needed.
		context.bindService(new Intent(context, StepService.class), ctn, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	// 计步监听器
	StepCallback stepListener = new StepCallback() {

		// Every StepCallback value is forwarded to uiHandler as a message, code 2 for pace, so the
		// views change on the handler's thread rather than the caller's.
		@Override
		public void onPaceChanged(int steps) {
			uiHandler.sendMessage(uiHandler.obtainMessage(2, steps, 0));
		}

		@Override
		public void onSpeedChanged(float value) {
			// Message arguments are ints, so floats travel as thousandths and are truncated:
			// 2.3456 becomes 2345, which UpdateHandler divides back to 2.345.
			uiHandler.sendMessage(uiHandler.obtainMessage(4, (int) (1000 * value), 0));
		}

		@Override
		public void onCaloriesChanged(float value) {
			uiHandler.sendMessage(uiHandler.obtainMessage(5, (int) (1000 * value), 0));
		}

		@Override
		public void onStepsChanged(int steps) {
			uiHandler.sendMessage(uiHandler.obtainMessage(1, steps, 0));
		}

		@Override
		public void onDistanceChanged(float distance) {
			uiHandler.sendMessage(uiHandler.obtainMessage(3, (int) (1000 * distance), 0));
		}
	};

	/**
	 * 各种元素绑定图层
	 */
	private void bindViews() {
		indicatorView = rootView;
		rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		avatarView = (SYNCImageView) rootView.findViewById(R.id.home_user_avatar);
		msgAlert = (ImageView) rootView.findViewById(R.id.home_top_msg_alert);
		temperatureText = (TextView) rootView.findViewById(R.id.home_weather_temperature);
		humidityText = (TextView) rootView.findViewById(R.id.home_weather_humidity);
		sportsDataLayout = rootView.findViewById(R.id.home_sports_data_left);
		weatherIcon = (ImageView) rootView.findViewById(R.id.home_weather_humidity_reference);
		stepsText = (TextView) rootView.findViewById(R.id.home_steps_textview);
		caloriesText = (TextView) rootView.findViewById(R.id.home_calories_textview);
		distanceText = (TextView) rootView.findViewById(R.id.home_distance_textview);
		rankText = (TextView) rootView.findViewById(R.id.home_ranking_textview);
		updatesAlert = (ImageView) rootView.findViewById(R.id.menu_updates_alert);
		rootView.findViewById(R.id.home_top_to_msg).setOnClickListener(this);
		// Avatar, data area and ranking area use their own listener classes, each of which checks
		// sign-in before opening a screen.
		avatarView.setOnClickListener(new AvatarClickListener(HomeTopFragment.this));
		sportsDataLayout.setOnClickListener(new DataClickListener(HomeTopFragment.this));
		rootView.findViewById(R.id.home_ranking_layout).setOnClickListener(new SportsDataClickListener(HomeTopFragment.this));
	}

	// 存储当前的偏移量
	public void saveStepOffsets() {
		// stepSettings is null until initServices runs, so calling this earlier throws; onPause
		// guards for that.
		stepSettings.saveOffsets(stepOffset, distanceOffset);
	}

	// 解除记步服务的绑定
	public void unbindStepService(Context context) {
		// unbindService throws IllegalArgumentException if ctn is not bound on this context, so
		// this must pair with bindStepService.
		context.unbindService(ctn);
	}

	public void refreshAvatar() {

		// Does nothing until the view exists and the user is signed in with a loaded profile.
		if (SportsApplication.getInstance().loginInfo != null) {
			if (avatarView != null && SportsApplication.getInstance().peopleInfo != null) {
				int imageW_H = this.getResources().getDimensionPixelSize(R.dimen.home_user_avatar_w_h);
				avatarView.loadRoundedImage(SportsApplication.getInstance().peopleInfo.head_url, null, imageW_H);
			}
		}
	}

	/**
	 * Shows the message dot if any stored message source for the user is unread, hides it when all
	 * are read or none exist, and leaves it untouched when nobody is signed in.
	 */
	public void refreshMsgAlert() {
		if (SportsApplication.getInstance().loginInfo != null && SportsApplication.getInstance().peopleInfo != null) {
			MessageDao dao = new MessageDao(homeAction);
			List<MsgSourceInfo> sources = dao.getMsgSources(homeAction, SportsApplication.getInstance().peopleInfo.id);
			for (MsgSourceInfo msgSourceInfo : sources) {
				if (!msgSourceInfo.read) {
					msgAlert.setVisibility(View.VISIBLE);
					return;
				}
			}
			msgAlert.setVisibility(View.GONE);
		}
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the badge's space in the layout, so a zero or negative count
	 * hides it without shifting neighbouring views.
	 */
	public void showUpdatesAlert(int count) {
		if (count > 0) {
			updatesAlert.setVisibility(View.VISIBLE);
		} else {
			updatesAlert.setVisibility(View.INVISIBLE);
		}
	}

	// 天气按钮显示及更新
	public void setWeather(String degree, String city, String weather) {

		temperatureText.setText(degree + "℃");

		// Only one trailing 市 is removed; a city without it is shown unchanged.
		if (city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}

		humidityText.setText(city);
		setWeatherIcon(weatherIcon, weather);
	}

	/**
	 * Checks are ordered: rain wins over snow when both characters occur, 晴 must match the whole
	 * string, and anything else gets the cloudy icon.
	 */
	private void setWeatherIcon(ImageView weatherIcon, String weather) {
		if (weather.contains("雨")) {
			weatherIcon.setBackgroundResource(R.drawable.ui_weather_rain);
		} else if (weather.contains("雪")) {
			weatherIcon.setBackgroundResource(R.drawable.ui_weather_snow);
		} else if ("晴".equals(weather)) {
			weatherIcon.setBackgroundResource(R.drawable.ui_weather_sun);
		} else {
			weatherIcon.setBackgroundResource(R.drawable.ui_weather_cloudy);
		}
	}

	@Override
	public void onPause() {
		// Order: saved state, then offsets, then upload, then clearState. Nothing here runs before
		// initServices has created stepSettings; super.onPause always runs.
		if (stepSettings != null) {
			if (paused) {
				stepSettings.savePausedState(stepEnabled);
			} else {
				stepSettings.saveState(stepEnabled);
			}
			saveStepOffsets(); // 将当前偏移量保存下来
			uploadSteps();
			stepSettings.clearState();
		}
		super.onPause();
	}

	/**
	 * The avatar is reloaded on every resume, so a picture changed on another screen shows up on
	 * return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshAvatar();
	}

	/**
	 * Builds the upload from the static totals rather than the text views; the returned rank is
	 * written to rankText by RankUpdateCallback.
	 */
	public void uploadSteps() {
		StepModel model = new StepModel();
		model.step = todaySteps;
		model.distance = todayDistance;
		model.calories = todayCalories;
		new MessageDao(homeAction).saveStep(homeAction, model, new RankUpdateCallback(HomeTopFragment.this));
	}

	/**
	 * Handles the menu button and the message entry; any other id falls to the empty default.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.menu_btn:
			homeAction.toggleDrawer();
			break;
		case R.id.home_top_to_msg:
			// Opening messages needs only loginInfo; without it the sign-in prompt is shown and no
			// screen opens.
			if (SportsApplication.getInstance().loginInfo == null) {
				Tools.showLoginRequiredDialog(getActivity());
				return;
			}
			Intent intent = new Intent(homeAction, MsgListAction.class);
			homeAction.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created at construction with the constructing thread's Looper, so StepCallback events posted
	 * by stepListener are handled there.
	 */
	Handler uiHandler = new UpdateHandler(HomeTopFragment.this);

	@Override
	public void onStop() {
		LogUtils.log("ss", "fragment top onStop");
		super.onStop();
	}

	@Override
	public void onDetach() {
		LogUtils.log("ss", "fragment top onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		LogUtils.log("ss", "fragment top onDestroy");
		super.onDestroy();
	}

}
