/*
 * Tests screens that hand a choice back to their caller: picking sports and a role for each,
 * showing a gym on a map, choosing an end date and time, and publishing a status with its progress
 * notification. Result flows are driven by hand: the test takes the intent started for a result,
 * builds the target activity from it, then passes that activity's result code and intent back with
 * receiveResult. Sport options come from the cached "sports" preference, which the first test
 * fills from the server's sport list so both sides agree. The ImageLoader singleton is
 * reinitialized before each test so screens that load images find it ready.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.LoginAction;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.action.profile.MyStatusListAction;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.widget.SportsTimerPicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickersTest extends AppTest {

	@Before
	public void initImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	/** Row views of the sports list, as the list shows them. */
	private static View row(SelectSportsLevelAction action, int position) {
		// Builds a fresh row from the adapter, so rows beyond the visible area can be read as
		// well.
		ListView list = (ListView) action.findViewById(R.id.select_sports_listview);
		return list.getAdapter().getView(position, null, list);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void sportsAndTheirRolesArePickedAndSaved() throws Exception {
		Map<String, Object> me = signIn("13800000051", "ann");
		// Seeds seven sports with ids 1 to 7, one more than may be chosen.
		for (int i = 1; i <= 7; i++) {
			Map<String, Object> sport = new HashMap<String, Object>();
			sport.put("id", i);
			sport.put("name", "sport" + i);
			sport.put("icon_url", "");
			server.home.sports.add(sport);
		}
		// The same seven sports are cached as JSON under a top-level "sports" key, the form the
		// picker reads.
		app.getSharedPreferences("sports", 0).edit()
				.putString("sports", new Gson().toJson(Collections.singletonMap("sports", server.home.sports))).commit();
		SportsModel own = new SportsModel();
		own.id = 1;
		own.role = 1;
		// The user starts with sport 1 already chosen at role 1, whose label the first row must
		// show.
		app.peopleInfo.sports = new ArrayList<SportsModel>(Collections.singletonList(own));

		SelectSportsLevelAction action = Robolectric.buildActivity(SelectSportsLevelAction.class).setup().get();
		assertEquals("陪练", ((TextView) row(action, 0).findViewById(R.id.select_sport_role)).getText().toString());
		// Sport 1 is already chosen, so rows 1 to 5 bring the count to six and the tap on row 6
		// hits the limit.
		for (int i = 1; i <= 6; i++) {
			row(action, i).findViewById(R.id.select_sports_item_ib).performClick();
		}
		// six at most: the seventh stays unchecked
		assertEquals("最多选择6个运动类型", ShadowToast.getTextOfLatestToast());
		assertFalse(action.sportsModels.get(6).isSelected);
		row(action, 6).findViewById(R.id.select_sport_level_layout).performClick();
		// Tapping the role area of an unchosen sport starts no role picker.
		assertEquals(null, shadowOf(action).getNextStartedActivityForResult());

		// the role of sport 2 becomes 教练
		ListView list = (ListView) action.findViewById(R.id.select_sports_listview);
		// Redraws and lays out the list on the main looper so getChildAt(1) is an attached row for
		// sport 2 with its listeners in place.
		list.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		tap(list.getChildAt(1).findViewById(R.id.select_sport_level_layout));
		IntentForResult started = shadowOf(action).getNextStartedActivityForResult();
		// The role picker is started with request code 100 and answers with result code 101.
		assertEquals(100, started.requestCode);
		SportsLevelAction level = Robolectric.buildActivity(SportsLevelAction.class, started.intent).setup().get();
		// A newly chosen sport is expected to open with the first role button checked.
		assertTrue(((RadioButton) level.findViewById(R.id.sports_level_role_1)).isChecked());
		((RadioButton) level.findViewById(R.id.sports_level_role_3)).setChecked(true);
		// Menu item 1 confirms the role and closes the picker with its result.
		shadowOf(level).clickMenuItem(1);
		assertTrue(level.isFinishing());
		assertEquals(101, shadowOf(level).getResultCode());
		// Hands the picker's result back to the sports list, as the framework would on return.
		shadowOf(action).receiveResult(started.intent, 101, shadowOf(level).getResultIntent());
		assertEquals("教练", ((TextView) row(action, 1).findViewById(R.id.select_sport_role)).getText().toString());

		// Confirming saves the choice to the server and closes the screen, which the test waits
		// for.
		shadowOf(action).clickMenuItem(1);
		waitFor(action::isFinishing);
		List<Map<String, Object>> saved = (List<Map<String, Object>>) me.get("sports");
		assertEquals(6, saved.size());
		assertEquals(1, saved.get(0).get("role"));
		assertEquals(2, saved.get(1).get("id"));
		// The third role button is stored as role 2 while sport 1 keeps role 1, so button ids do
		// not equal stored values.
		assertEquals(2, saved.get(1).get("role"));
		assertEquals(6, app.peopleInfo.sports.size());

		// "select all" stands for no particular sport
		SelectSportsLevelAction again = Robolectric.buildActivity(SelectSportsLevelAction.class).setup().get();
		again.findViewById(R.id.select_sports_all).performClick();
		// Choosing all clears the individual choices, including sport 1 which was chosen before.
		assertFalse(again.sportsModels.get(0).isSelected);
		shadowOf(again).clickMenuItem(1);
		waitFor(again::isFinishing);
		assertTrue(((List<Object>) me.get("sports")).isEmpty());
	}

	@Test
	public void aGymsPlaceIsShownOnTheMap() throws Exception {
		signIn("13800000052", "bob");
		Map<String, Object> gym = server.gyms.create("红星游泳馆", 39.91, 116.40, "东城区一号");
		GymViewAction view = Robolectric.buildActivity(GymViewAction.class, new Intent().putExtra("gid", (Integer) gym.get("id"))).setup().get();
		// The address view is looked up on each poll and must exist with text before it can be
		// tapped, which marks the gym as loaded.
		waitFor(() -> view.findViewById(R.id.gym_view_address) != null && ((TextView) view.findViewById(R.id.gym_view_address)).getText().length() > 0);
		view.findViewById(R.id.gym_view_address).performClick();
		Intent show = shadowOf(view).getNextStartedActivity();
		MapAction map = Robolectric.buildActivity(MapAction.class, show).setup().get();
		assertEquals("东城区一号", ((TextView) map.findViewById(R.id.map_action_address)).getText().toString());
		// When only showing a place, the map hides its option panel.
		assertEquals(View.GONE, map.findViewById(R.id.map_action_option).getVisibility());
		com.amap.api.maps.model.LatLng target = ((MapView) map.findViewById(R.id.map_action_map)).getMap().getCameraPosition().target;
		// The camera must centre on the gym's coordinates, compared within one millionth of a
		// degree.
		assertEquals(39.91, target.latitude, 1e-6);
		assertEquals(116.40, target.longitude, 1e-6);
	}

	@Test
	public void anEndTimeIsPickedByDateAndWheels() throws Exception {
		// The status extra is echoed back as the result code; DatePicker months count from zero,
		// so month index 4 appears as month 05 in the result string.
		StartAndEndTimePicker picker = Robolectric.buildActivity(StartAndEndTimePicker.class,
				new Intent().putExtra("status", 1031)).setup().get();
		((DatePicker) picker.findViewById(R.id.start_end_datepicker)).updateDate(2030, 4, 17);
		SportsTimerPicker wheels = (SportsTimerPicker) picker.findViewById(R.id.start_end_timepicker);
		// turning the wheels as a finger would: value changes that notify
		Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		turn.setAccessible(true);
		turn.invoke(wheels.getChildAt(0), 18, true);
		// Value 2 on the second wheel is expected to give thirty minutes in the result, so that
		// wheel's values are not plain minutes.
		turn.invoke(wheels.getChildAt(1), 2, true);
		shadowOf(picker).clickMenuItem(1);
		assertTrue(picker.isFinishing());
		assertEquals(1031, shadowOf(picker).getResultCode());
		assertEquals("2030-05-17 18:30:00", shadowOf(picker).getResultIntent().getStringExtra("time"));
	}

	/** Posts a status as the status editor hands it back to the list. */
	private void publish(MyStatusListAction list, int me, String text) {
		// Fills every field the list reads, as the editor would hand them back.
		StatusBean status = new StatusBean();
		status.text = text;
		status.target_type = "user";
		status.target_id = me;
		status.mentions_string = "";
		status.address = "";
		status.photos = new ArrayList<NewsPhotos>();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", status);
		// The menu click must come first so there is a started-for-result intent to answer; the
		// editor screen itself is never built.
		shadowOf(list).clickMenuItem(R.id.status_top_editimageview);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", bundle));
	}

	@Test
	public void publishingAStatusIsToldInOneNotice() throws Exception {
		Map<String, Object> me = signIn("13800000053", "cat");
		int id = (Integer) me.get("id");
		MyStatusListAction list = Robolectric.buildActivity(MyStatusListAction.class,
				new Intent().putExtra("id", id).putExtra("type", "user")).setup().get();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		publish(list, id, "run 5k");
		// Publishing runs off the main thread, so the test waits for the single notification.
		waitFor(() -> shadowOf(notices).size() == 1);
		Notification notice = shadowOf(notices).getNotification(0);
		assertEquals("发表动态成功！", notice.tickerText.toString());
		assertEquals("run 5k", server.statuses.statuses.values().iterator().next().get("text"));
		// The notice's content intent is expected to open LoginAction.
		assertEquals(LoginAction.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		// signed out on the server: the failure replaces the notice
		server.sessions.clear();
		// With the server's sessions cleared, this post is rejected, so the failure notice takes
		// the place of the first one and no second status is stored.
		publish(list, id, "swim");
		waitFor(() -> "动态发布失败！".equals(String.valueOf(shadowOf(notices).getNotification(0).tickerText)));
		assertEquals(1, shadowOf(notices).size());
		assertEquals(1, server.statuses.statuses.size());
	}
}
