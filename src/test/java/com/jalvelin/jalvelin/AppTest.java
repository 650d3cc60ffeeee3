package com.jalvelin.jalvelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.pedometer.StepService;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.database.DatabaseHelper;
import com.jalvelin.jalvelin.utils.AppConfig;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.stub.Accounts;
import com.jalvelin.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the API stand-in on this machine, the app pointed at it once
 * SportsApplication is created, and waiting for the app's requests as the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ApiServer server;
	protected SportsApplication app;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
		AppConfig.apiUrl = server.url();
		AppConfig.apiUrlSecure = server.url();
		AppConfig.imHost = "127.0.0.1";
		app = SportsApplication.getInstance();
		// Robolectric binds no declared service by itself: hand it the step service, as Android would.
		Intent steps = new Intent(app, StepService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(steps, steps.getComponent(), Robolectric.setupService(StepService.class).onBind(steps));
		// Each test is a fresh process: the app's static database helper, list of open screens and
		// friend list start empty.
		for (Class<?> holder : new Class<?>[] { DatabaseHelper.class, AppManager.class }) {
			Field instance = holder.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		SportsApplication.userList.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		// the AMap stand-in's position and weather are settings of the whole test run: put them back
		System.getProperties().stringPropertyNames().stream().filter(key -> key.startsWith("amap.")).forEach(System::clearProperty);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Taps the middle of a view as a finger would: it must be shown with a size inside its window,
	 * and the touch goes to the window, which hands it to whatever view lies there.
	 */
	protected static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		assertTrue(view + " is not seen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row at a list position as the list shows it, scrolled into the window. */
	protected static View shownRow(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Robolectric draws no frames, so a scroll or slide under way is ended by hand, as the frames a device draws meanwhile end it. */
	protected static void endScroll(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.computeScroll();
	}

	/** Creates a user on the stand-in and signs the app in as that user, as a login would. */
	protected Map<String, Object> signIn(String mobile, String name) throws Exception {
		Accounts accounts = server.accounts;
		Map<String, Object> user = accounts.create(mobile, name, "secret1");
		signInAs(user);
		return user;
	}

	/** Signs the app in as a user the stand-in already holds, as a login would. */
	protected void signInAs(Map<String, Object> user) throws Exception {
		Gson gson = new Gson();
		app.loginInfo = BeanTools.json2LoginInfo(new JSONObject(gson.toJson(server.accounts.loginInfo(user, false))));
		app.peopleInfo = BeanTools.json2PeopleInfo(new JSONObject(gson.toJson(Accounts.publicView(user))));
	}

	/** Reports where the signed-in user is, as the home screen does at a location fix, until the stand-in keeps it. */
	protected void checkIn(Map<String, Object> user, String lat, String lng) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lat", lat);
		params.put("lng", lng);
		AuthAPI.getInstance().checkIn(params, null);
		waitFor(() -> user.get("location") != null);
	}
}
