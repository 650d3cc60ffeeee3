/*
 * Sets up each gym test with a fresh image loader, a cached two-sport list, a location fix and one
 * gym next to it. It also provides flows reused across the gym tests: opening the gym view and
 * waiting for its load, opening the gym picker a caller started and handing the choice back, and
 * creating an event at a picked gym through the event editor. gid is shared state, and open()
 * shows whichever gym it currently names.
 */
package com.jalvelin.jalvelin.action.gym;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.coach.SelectGymAction;
import com.jalvelin.jalvelin.action.event.ActivityEdit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

/** What the gym screen tests share: a gym on the stand-in, and what HomeAction set up before (image loader, sports, a location fix). */
abstract class GymScreens extends AppTest {

	Map<String, Object> gym;
	int gid;

	@Before
	public void setUpGym() {
		// The image loader is a process-wide singleton that ignores a second init, so it is
		// destroyed first so that it binds to this test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		app.getSharedPreferences("sports", 0).edit().putString("sports",
				"{\"sports\":[{\"id\":1,\"name\":\"游泳\",\"icon_url\":\"\"},{\"id\":2,\"name\":\"羽毛球\",\"icon_url\":\"\"}]}").commit();
		app.location.lat = "39.90";
		app.location.lng = "116.40";
		// The gym is 0.01° of latitude north of the fix, about 1.11 km. Telephone, open time and
		// sport 1 are the values the view test later reads back on screen.
		gym = server.gyms.create("红星游泳馆", 39.91, 116.40, "东城区一号");
		gym.put("telephone", "01088886666");
		gym.put("open_time", "9:00-21:00");
		gym.put("sports", Arrays.asList("1"));
		gid = (Integer) gym.get("id");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	GymViewAction open(Intent intent) {
		// Checking the target first makes a wrong start fail here rather than in a later cast or
		// wait.
		assertEquals(GymViewAction.class.getName(), intent.getComponent().getClassName());
		GymViewAction view = Robolectric.buildActivity(GymViewAction.class, intent).setup().get();
		waitFor(() -> view.gymInfo != null && !view.progressDialog.isShowing());
		return view;
	}

	GymViewAction open() {
		return open(new Intent(app, GymViewAction.class).putExtra("gid", gid));
	}

	/** The picker as its caller opened it, with its gyms loaded. */
	SelectGymAction picker(Activity caller) {
		// peek leaves the request queued, so pick can later take that same request and deliver the
		// picker's result to it.
		ShadowActivity.IntentForResult pick = shadowOf(caller).peekNextStartedActivityForResult();
		assertEquals(SelectGymAction.class.getName(), pick.intent.getComponent().getClassName());
		SelectGymAction picker = Robolectric.buildActivity(SelectGymAction.class, pick.intent).setup().get();
		waitFor(() -> !picker.progressDialog.isShowing());
		return picker;
	}

	/** Taps the picker's row (the list header is row 0), saves, and hands the result back to the caller. */
	void pick(Activity caller, SelectGymAction picker, int row) {
		ListView list = (ListView) picker.findViewById(R.id.xListView);
		// The adapter's item id is passed along, as a real click would report it; row 0 is the
		// header.
		list.performItemClick(null, row, list.getAdapter().getItemId(row));
		shadowOf(picker).clickMenuItem(R.id.activity_create_save);
		// Replying on the original request intent lets the caller match the result to the request
		// it made.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Creates an event at a gym picked from the list, as the signed-in user does from the event editor. */
	void eventAt(String name, int row) {
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, new Intent(app, ActivityEdit.class).putExtra("action", "create")).setup().get();
		((EditText) edit.findViewById(R.id.activity_edit_name)).setText(name);
		edit.findViewById(R.id.activity_edit_sports).performClick();
		// Item 0 is the first cached sport, id 1.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.activity_edit_gym).performClick();
		pick(edit, picker(edit), row);
		shadowOf(edit).clickMenuItem(R.id.activity_create_save);
		// Saving is asynchronous, so the editor finishing is the sign that the event was created.
		waitFor(edit::isFinishing);
	}
}
