/*
 * Prepares the event-screen tests. Before each test it caches a sports list. It also provides
 * field maps for new events with times relative to now, and helpers that create an event under a
 * new organizer account, open that event's detail screen once it has loaded, read a view's text
 * and press a button on the latest dialog. eventBy stores the organizer it creates in bob so later
 * steps can use it.
 */
package com.jalvelin.jalvelin.action.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** What the event screen tests share: events put on the stand-in, the detail screen opened as a list row opens it. */
abstract class EventSetup extends AppTest {

	/** The sports list as the home screen caches it from /common/sports. */
	@Before
	public void cacheSports() {
		// commit writes synchronously, so the list is stored before any screen of the test reads
		// it; event() relies on sport id 1 from this list.
		app.getSharedPreferences("sports", 0).edit().putString("sports",
				"{\"sports\":[{\"id\":1,\"name\":\"跑步\",\"icon_url\":\"\"},{\"id\":2,\"name\":\"篮球\",\"icon_url\":\"\"}]}").commit();
	}

	/** A UTC time the given hours from now, as the app sends times. */
	static String utc(int hours) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The long literal keeps the product in long arithmetic: 30 hours adds 108,000,000 ms to
		// now, and negative hours give times in the past.
		return format.format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	/**
	 * The end is two hours after the start and the join deadline one hour before it, so startHours
	 * 30 gives a deadline 29, a start 30 and an end 32 hours from now.
	 */
	static Map<String, String> event(String name, int startHours, String lat) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("name", name);
		fields.put("sports", "1");
		fields.put("start_time", utc(startHours));
		fields.put("end_time", utc(startHours + 2));
		fields.put("join_deadline", utc(startHours - 1));
		fields.put("max_members", "10");
		fields.put("price", "0");
		fields.put("lat", lat);
		fields.put("lng", "116.4");
		fields.put("address", "朝阳公园");
		return fields;
	}

	Map<String, Object> bob;

	EventsInfoAction open(Map<String, Object> activity) {
		EventsInfoAction detail = Robolectric.buildActivity(EventsInfoAction.class,
				new Intent(app, EventsInfoAction.class).putExtra("aid", (Integer) activity.get("id"))).setup().get();
		// Loading is asynchronous, so both the parsed info and a dismissed progress dialog are
		// awaited before the screen is handed back.
		waitFor(() -> detail.activityInfo != null && !detail.progressDialog.isShowing());
		return detail;
	}

	Map<String, Object> eventBy(String name, String price, boolean payOnline, Object teamId) throws Exception {
		bob = server.accounts.create("13900000001", "bob", "secret1");
		Map<String, String> fields = event(name, 30, "39.9");
		fields.put("price", price);
		fields.put("pay_enabled", payOnline ? "1" : "0");
		fields.put("allow_agents", "2");
		// Without a team id the field is left out, so the event is not tied to any team.
		if (teamId != null) {
			fields.put("team_id", String.valueOf(teamId));
		}
		return server.events.create(bob, fields);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void clickDialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work the click posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
