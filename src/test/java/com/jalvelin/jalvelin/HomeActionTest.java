package com.jalvelin.jalvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pedometer.StepService;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvelin.jalvelin.action.InviteFriendsAction;
import com.jalvelin.jalvelin.action.SettingAction;
import com.jalvelin.jalvelin.action.SportsDataAction;
import com.jalvelin.jalvelin.action.SportsDataNewAction;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.MyCricleListAction;
import com.jalvelin.jalvelin.action.event.EventsHomeAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.action.status.StatusListAction;
import com.jalvelin.jalvelin.action.msg.MsgListAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.rcode.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeActionTest extends AppTest {

	/**
	 * Needs an explicit intent, since getComponent is null otherwise; the update offer's intent is
	 * therefore checked by its data string instead.
	 */
	private static String clazz(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aVisitorBrowsesHomeAndLogsInFromALoginGatedItem() throws Exception {
		server.accounts.create("13800006666", "gus", "secret1");
		// The flag is written before LoginAction is built so that the screen starts from a launch
		// that is not the first.
		app.getSharedPreferences("sports_user_info", 0).edit().putBoolean("isFirst", false).commit();
		LoginAction login = Robolectric.buildActivity(LoginAction.class).setup().get();
		login.findViewById(R.id.visitor_text).performClick();
		assertTrue(login.isFinishing());
		// HomeAction is built from the very intent the login screen started, so it sees the same
		// extras.
		HomeAction home = Robolectric.buildActivity(HomeAction.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertNull(app.loginInfo);

		home.findViewById(R.id.menu_profile).performClick();
		// As a visitor, the profile item asks first through an AlertDialog instead of opening the
		// profile.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(home).getNextStartedActivity();
		assertTrue(again.getBooleanExtra("visitor", false));

		// Built from that intent, the second login screen sees visitor=true and signs in by name.
		LoginAction visitorLogin = Robolectric.buildActivity(LoginAction.class, again).setup().get();
		((EditText) visitorLogin.findViewById(R.id.et_userName)).setText("gus");
		((EditText) visitorLogin.findViewById(R.id.et_passWord)).setText("secret1");
		visitorLogin.findViewById(R.id.btn_login).performClick();
		waitFor(visitorLogin::isFinishing);
		// Back to the home screen already open, not a second one.
		assertNull(shadowOf(visitorLogin).getNextStartedActivity());
		assertEquals("gus", app.peopleInfo.name);
	}

	@Test
	public void homeRegistersTheDeviceLoadsCachesOffersTheUpdateAndOpensTheDrawerItems() throws Exception {
		signIn("13800007777", "hal");
		System.setProperty("amap.lat", "31.2");
		System.setProperty("amap.lng", "121.5");
		System.setProperty("amap.city", "上海市");
		System.setProperty("amap.weather", "小雨");
		System.setProperty("amap.temperature", "18");
		app.getSharedPreferences("sports_user_info", 0).edit().putString("user_id", "push-1").commit();
		server.home.jobTypes.put("it", "IT");
		// A version set this high makes the home screen offer an update dialog, whose positive
		// button opens latestUrl.
		server.home.latestVersion = 99;
		server.home.latestUrl = server.url() + "/app.apk";
		ActivityController<HomeAction> controller = Robolectric.buildActivity(HomeAction.class).setup();
		HomeAction home = controller.get();

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.home.latestUrl, shadowOf(home).getNextStartedActivity().getDataString());
		waitFor(() -> "1".equals(app.getSharedPreferences("sports_user_info", 0).getString("device_id", "")));
		assertEquals("push-1", server.home.devices.get(0).get("install_id"));
		waitFor(() -> server.home.checkins.size() > 0);
		assertEquals("31.2", server.home.checkins.get(0).get("lat"));
		waitFor(() -> app.getSharedPreferences("jobs", 0).getString("jobs", "").contains("IT"));
		// The temperature gets the degree sign, the city is shown in the shorter form asserted
		// next, and the weather text selects the rain drawable.
		assertEquals("18℃", text(home, R.id.home_weather_temperature));
		assertEquals("上海", text(home, R.id.home_weather_humidity));
		assertEquals(R.drawable.ui_weather_rain,
				shadowOf(home.findViewById(R.id.home_weather_humidity_reference).getBackground()).getCreatedFromResId());

		// The caches are current now: coming back loads neither again.
		waitFor(() -> !app.getSharedPreferences("sports", 0).getString("sports", "").isEmpty());
		// Collects the URLs of the requests that start after this point.
		List<String> asked = new CopyOnWriteArrayList<String>();
		RequestQueue queue = SportsApplication.requestQueue;
		// Volley's getSequenceNumber takes a new number each call: with before = 40, requests take
		// 41 to 43, the call below takes 44, and 44 - 40 - 1 gives 3 started requests.
		int before = queue.getSequenceNumber();
		queue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> {
			if (r.getSequence() > before) {
				asked.add(r.getUrl());
			}
		});
		// A pause and resume run onResume's loads again.
		controller.pause().resume();
		int started = queue.getSequenceNumber() - before - 1;
		waitFor(() -> asked.size() == started);
		assertTrue(started > 0);
		for (String url : asked) {
			// No common-data request may repeat, since its cached preferences are already filled.
			assertFalse(url, url.contains("/common/"));
		}

		assertEquals(View.GONE, home.findViewById(R.id.menu_app_recommend).getVisibility());
		home.findViewById(R.id.menu_updates).performClick();
		assertEquals(StatusListAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
		home.findViewById(R.id.menu_profile).performClick();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(UserInfoAction.class.getName(), clazz(profile));
		// The profile opens on the signed-in user's own id.
		assertEquals(app.peopleInfo.id, profile.getIntExtra("uid", 0));
		home.findViewById(R.id.menu_setting).performClick();
		assertEquals(SettingAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
		home.findViewById(R.id.menu_invite).performClick();
		assertEquals(InviteFriendsAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
	}

	@Test
	public void todaysStepsAreShownUploadedAndRanked() throws Exception {
		Map<String, Object> other = server.accounts.create("13800008888", "ivy", "secret1");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		server.home.sportLogs.computeIfAbsent((Integer) other.get("id"), k -> new java.util.HashMap<>())
				.put(today, java.util.Collections.singletonMap("steps", "5000"));
		Map<String, Object> user = signIn("13800009999", "jon");
		// The step service that AppTest binds reports this count.
		StepService.setSteps(1234);
		ActivityController<HomeAction> controller = Robolectric.buildActivity(HomeAction.class).setup();
		HomeAction home = controller.get();
		waitFor(() -> "1234".equals(text(home, R.id.home_steps_textview)));
		// The first start of the day syncs today (the phone has no row for it yet) and shows its rank: ivy walked more.
		waitFor(() -> "2".equals(text(home, R.id.home_ranking_textview)));
		// That first sync stores 0 for today, not the 1234 on screen; the real count goes up only
		// at pause, checked next.
		assertEquals("0", server.home.sportLogs.get(user.get("id")).get(today).get("steps"));

		controller.pause();
		// Pausing uploads today's steps.
		waitFor(() -> "1234".equals(server.home.sportLogs.get(user.get("id")).get(today).get("steps")));
		controller.resume();

		home.findViewById(R.id.home_sports_data_left).performClick();
		assertEquals(SportsDataNewAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
		home.findViewById(R.id.home_ranking_layout).performClick();
		assertEquals(SportsDataAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
	}

	@Test
	public void badgesCountWhatHappenedSinceTheLastLookAndTheCarouselShowsTheRecommendations() throws Exception {
		Map<String, Object> user = signIn("13800010000", "kim");
		long now = System.currentTimeMillis() / 1000;
		app.getSharedPreferences("sport_system_seting", 0).edit()
				.putLong("last_team_time", (now - 3600) * 1000).putLong("last_activity_time", (now - 3600) * 1000)
				.putLong("last_status_time", (now - 3600) * 1000).commit();
		Object id = user.get("id");
		server.home.update(id, "team", now - 7200);
		server.home.update(id, "team", now - 60);
		server.home.update(id, "notice", now - 60);
		// For activities, the two updates 60 and 30 seconds old are newer than the last look and
		// the one two hours old is not, which gives the badge value of 2 checked below.
		server.home.update(id, "activity", now - 60);
		server.home.update(id, "activity", now - 30);
		server.home.update(id, "activity", now - 7200);
		server.home.update(id, "status", now - 60);
		// Two recommendations give a carousel of two pages, and the team one carries id 7.
		server.home.recommend("team", 7, "Runners", "every sunday");
		server.home.recommend("topic", 9, "Shoes", "which ones");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();

		waitFor(() -> "2".equals(text(home, R.id.home_cricle_number)));
		assertEquals("2", text(home, R.id.home_event_number));
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_updates_alert).getVisibility());
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		waitFor(() -> pager.getAdapter().getCount() == 2);
		// Pages are found by their title because the test makes no assumption about page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ("Runners".equals(((TextView) page.findViewById(R.id.home_recommend_item_title)).getText().toString())) {
				page.findViewById(R.id.home_bottom_viewpager_item_left).performClick();
			}
		}
		Intent team = shadowOf(home).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), clazz(team));
		assertEquals(7, team.getIntExtra("tid", 0));

		home.findViewById(R.id.home_activity).performClick();
		Intent events = shadowOf(home).getNextStartedActivity();
		assertEquals(EventsHomeAction.class.getName(), clazz(events));
		// The events screen gets the same count as its badge through "is_update".
		assertEquals(2, events.getIntExtra("is_update", 0));
		home.findViewById(R.id.home_cricle).performClick();
		assertEquals(MyCricleListAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));
		// Opening the circle list hides its badge.
		assertEquals(View.GONE, home.findViewById(R.id.home_cricle_number).getVisibility());

		home.findViewById(R.id.home_bottom_find).performClick();
		PopupWindow find = shadowOf(app).getLatestPopupWindow();
		assertTrue(find.isShowing());
		// Back closes the find popup first.
		home.onBackPressed();
		assertFalse(find.isShowing());
	}

	@Test
	public void pullingTheStripSignsInOncePerDay() throws Exception {
		Map<String, Object> user = signIn("13800011111", "lea");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		View strip = home.findViewById(R.id.drop_down_sign_in);
		waitFor(() -> strip.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, home.topFragment.indicatorView.getVisibility());

		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The finger goes down at the top and lifts more than three strip heights lower, a pull
		// the strip takes as a sign-in.
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, strip.getHeight() * 3 + 1, 0));
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow done = shadowOf(app).getLatestPopupWindow();
		assertEquals("1", ((TextView) done.getContentView().findViewById(R.id.sign_days)).getText().toString());
		assertEquals("5", ((TextView) done.getContentView().findViewById(R.id.sign_coin)).getText().toString());
		assertEquals(5, user.get("coin"));
		// Tapping the result popup closes it, removes the strip and brings back the indicator.
		done.getContentView().performClick();
		assertFalse(done.isShowing());
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.VISIBLE, home.topFragment.indicatorView.getVisibility());

		// Triggering the sign-in again the same day gets a refusal toast from the app.
		home.onDismiss();
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The camera's NV21 preview frame of a QR code holding text: luminance first, then neutral colour. */
	private static byte[] frameOf(String text, int size) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// An NV21 frame holds size*size luminance bytes followed by half as many colour bytes: for
		// 240 that is 57600 + 28800 = 86400. The value 128 makes the colour neutral, and each
		// module is written black (0) or white (255).
		byte[] frame = new byte[size * size * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void scanningAQrCodeOpensWhatItNames() throws Exception {
		signIn("13800012222", "max");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		home.findViewById(R.id.menu_scan).performClick();
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), clazz(scan));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The preview size must match the frame size, since the decoder reads the frame by this
		// width and height.
		parameters.setPreviewSize(240, 240);
		camera.setParameters(parameters);

		// 240*360 is also 86400 bytes, but an all-black frame holds no code, so capture keeps
		// running.
		capture.onPreviewFrame(new byte[240 * 360], camera);
		assertFalse(capture.isFinishing());
		capture.onPreviewFrame(frameOf("http://app.example/u/10002?from=qr", 240), camera);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The scan result goes back to home, which opens the profile of the user id taken from the
		// URL path.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent target = shadowOf(home).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), clazz(target));
		assertEquals(10002, target.getIntExtra("uid", 0));

		// A result carrying "msg" is shown as a toast with the prefix asserted below.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("msg", "hello"));
		assertEquals("二维码异常：hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadcastsRefreshFriendsAndTheMessageDotAndTheExitDialogAsksFirst() throws Exception {
		Map<String, Object> friend = server.accounts.create("13800013333", "ned", "secret1");
		Map<String, Object> user = signIn("13800014444", "ola");
		ActivityController<HomeAction> controller = Robolectric.buildActivity(HomeAction.class).setup();
		HomeAction home = controller.get();
		// The list is emptied after setup, so only the broadcast can refill it.
		SportsApplication.userList.clear();
		server.social.befriend((Integer) user.get("id"), (Integer) friend.get("id"));
		app.sendBroadcast(new Intent("com.jalvelin.friends"));
		waitFor(() -> SportsApplication.userList.size() == 1 && "ned".equals(SportsApplication.userList.get(0).name));

		View dot = home.findViewById(R.id.home_top_msg_alert);
		MsgSourceInfo chat = new MsgSourceInfo();
		chat.user_id = (Integer) user.get("id");
		chat.source_id = (Integer) friend.get("id");
		// A stored message source plus the chat broadcast turns on the unread dot.
		new MessageDao(home).insertMsgSource(home, chat);
		app.sendBroadcast(new Intent("com.jalvelin.chat"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		home.findViewById(R.id.home_top_to_msg).performClick();
		assertEquals(MsgListAction.class.getName(), clazz(shadowOf(home).getNextStartedActivity()));

		// Screen-off only marks the screen for refresh, and the next resume clears the mark.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.needsRefresh);
		controller.pause().resume();
		assertFalse(home.needsRefresh);

		shadowOf(home).clickMenuItem(0);
		// The negative button closes the exit dialog and leaves the user signed in.
		home.exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.exitDialog.isShowing());
		assertTrue(app.loginInfo != null);
	}
}
