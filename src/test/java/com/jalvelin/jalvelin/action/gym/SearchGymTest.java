/*
 * Tests finding and picking gyms. It covers the search screen opened from the find menu with its
 * filter, list and map, paging of results, the map search that returns a picked gym, and the
 * picker used by the event editor and by the coach's list of selected gyms. A second, farther gym
 * is added where ranking or filtering needs two.
 */
package com.jalvelin.jalvelin.action.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.coach.SelectGymAction;
import com.jalvelin.jalvelin.action.event.ActivityEdit;
import com.jalvelin.jalvelin.action.event.MapActivity;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.widget.FindMenuPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchGymTest extends GymScreens {

	Map<String, Object> far;

	/** A second gym further from the fix (39.90, 116.40), for badminton. */
	void secondGym() {
		// At 0.05° north and east of the fix it is farther than the set-up gym at 0.01°, so it
		// lists second when results come nearest first.
		far = server.gyms.create("蓝天羽毛球馆", 39.95, 116.45, "朝阳区二号");
		far.put("sports", Arrays.asList("2"));
	}

	/** The gyms the map screen shows as markers; a tap on the first opens its gym. */
	Intent tapFirstMarker(Intent mapIntent) throws Exception {
		assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());
		MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
		// The markers live in a private AMap field, read by reflection from the map view's map;
		// only the first marker is tapped.
		Field field = AMap.class.getDeclaredField("markers");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Marker> markers = (List<Marker>) field.get(((MapView) map.findViewById(R.id.map)).getMap());
		map.onMarkerClick(markers.get(0));
		return shadowOf(map).getNextStartedActivity();
	}

	@Test
	public void searchFromTheFindMenuFilterOpenAndMap() throws Exception {
		secondGym();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new FindMenuPopup(home).getContentView().findViewById(R.id.find_venues).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		SearchGymAction search = Robolectric.buildActivity(SearchGymAction.class, intent).setup().get();
		waitFor(() -> !search.progressDialog.isShowing() && search.gymList.size() == 2);
		assertEquals("红星游泳馆", search.gymList.get(0).name);

		shadowOf(search).clickMenuItem(R.id.filter);
		// The gender option of the filter stays hidden for gyms.
		assertFalse(search.findViewById(R.id.search_filter_gender_m).isShown());
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("馆");
		ListView sports = (ListView) search.findViewById(R.id.search_filter_sports_listview);
		// Row 1 of the sports list is sport 2. The keyword matches both names, so only the gym
		// tagged with sport 2 remains.
		sports.getAdapter().getView(1, null, sports).findViewById(R.id.sports_select).performClick();
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.gymList.size() == 1);
		assertEquals("蓝天羽毛球馆", search.gymList.get(0).name);
		assertEquals("2", search.filterSports);
		assertFalse(search.findViewById(R.id.search_filter).isShown());
		ListView list = (ListView) search.findViewById(R.id.xListView);
		// Position 1 is the first gym row after the header, here the only result.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertEquals(far.get("id"), open(shadowOf(search).getNextStartedActivity()).gymInfo.id);

		shadowOf(search).clickMenuItem(R.id.menu_map);
		// The map shows only the filtered result, so its marker opens that gym.
		assertEquals(far.get("id"), tapFirstMarker(shadowOf(search).getNextStartedActivity()).getIntExtra("gid", 0));

		shadowOf(search).clickMenuItem(R.id.filter);
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("网球");
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.gymList.isEmpty());
		// A keyword that no gym name contains empties the list and shows the no-more-data toast.
		assertEquals("没有更多数据返回", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingUpAddsTheNextPage() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// i / 100.0 is floating-point division, so the gyms step 0.01° north from 39.92 to
			// 40.01. With the set-up gym that makes 11 gyms, and 场馆10 is the farthest.
			server.gyms.create("场馆" + i, 39.91 + i / 100.0, 116.40, "路" + i);
		}
		SearchGymAction search = Robolectric.buildActivity(SearchGymAction.class).setup().get();
		waitFor(() -> search.gymList.size() == 10);
		search.onLoadMore();
		// The second page brings the eleventh and farthest gym after a first page of 10.
		waitFor(() -> search.gymList.size() == 11);
		assertEquals("场馆10", search.gymList.get(10).name);
		search.onLoadMore();
		waitFor(() -> "没有更多数据返回".equals(ShadowToast.getTextOfLatestToast()));
		// A further page is empty: the toast shows and the list stays at 11.
		assertEquals(11, search.gymList.size());
		search.onRefresh();
		waitFor(() -> search.page == 1 && search.gymList.size() == 10);
	}

	@Test
	public void searchAndPickOnTheMapScreen() throws Exception {
		secondGym();
		SearchGymOnMap screen = Robolectric.buildActivity(SearchGymOnMap.class).setup().get();
		waitFor(() -> screen.gyms != null && screen.gyms.size() == 2);
		screen.searchMenuItem.expandActionView();
		((SearchView) screen.searchMenuItem.getActionView()).setQuery("蓝天", false);
		// Menu item 2 runs the query, and the search view collapses once the results arrive.
		shadowOf(screen).clickMenuItem(2);
		waitFor(() -> screen.gyms.size() == 1 && !screen.searchMenuItem.isActionViewExpanded());
		assertEquals("蓝天羽毛球馆", screen.gyms.get(0).name);

		ListView list = (ListView) screen.findViewById(R.id.search_gym_map_list);
		list.performItemClick(null, 0, 0);
		// Tapping a row sets result code 1000 with the picked gym as the gymModel extra and marks
		// the row.
		assertEquals(1000, shadowOf(screen).getResultCode());
		assertEquals(far.get("id"), ((GymModel) shadowOf(screen).getResultIntent().getSerializableExtra("gymModel")).id);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.search_map_item_sel).getVisibility());

		// searching again keeps the picked gym marked
		screen.searchMenuItem.expandActionView();
		((SearchView) screen.searchMenuItem.getActionView()).setQuery("馆", false);
		shadowOf(screen).clickMenuItem(2);
		waitFor(() -> screen.gyms.size() == 2 && !screen.searchMenuItem.isActionViewExpanded());
		// Searching again returns both gyms nearest first, so the earlier pick is found at index 1
		// and stays marked.
		assertEquals(1, screen.selectedPosition);
		assertEquals(2, list.getCount());

		// Menu item 3 opens the map, where the first marker is the nearer, set-up gym.
		shadowOf(screen).clickMenuItem(3);
		Intent gymView = tapFirstMarker(shadowOf(screen).getNextStartedActivity());
		assertEquals(gid, gymView.getIntExtra("gid", 0));
	}

	@Test
	public void coachPicksTheGymNearTheNewFixForAnEvent() throws Exception {
		signIn("13800000041", "hal");
		secondGym();
		// With two gyms, row 1 in the picker is the nearer, set-up gym.
		eventAt("早场", 1);
		assertEquals(gid, server.events.activities.values().iterator().next().get("gym_id"));

		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, new Intent(app, ActivityEdit.class).putExtra("action", "create")).setup().get();
		edit.findViewById(R.id.activity_edit_gym).performClick();
		SelectGymAction picker = picker(edit);
		// Saving with nothing selected is refused and the picker stays open.
		shadowOf(picker).clickMenuItem(R.id.activity_create_save);
		assertEquals("您还没选择任何场馆！", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// a new fix next to the badminton hall puts it first
		System.setProperty("amap.lat", "39.951");
		System.setProperty("amap.lng", "116.451");
		System.setProperty("amap.address", "朝阳区二号附近");
		tap(picker.findViewById(R.id.loc_refresh));
		waitFor(() -> "39.951".equals(app.location.lat));
		ListView list = (ListView) picker.findViewById(R.id.xListView);
		// With the fix next to the second gym, that gym moves to row 1, and the location text
		// shows the address property.
		waitFor(() -> list.getAdapter().getCount() == 4 && "蓝天羽毛球馆".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString()));
		assertEquals("朝阳区二号附近", text(picker, R.id.loc_tv));
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		shadowOf(Looper.getMainLooper()).idle();
		// A positive height shows that the selection icon was laid out after the click.
		assertTrue(list.getChildAt(1).findViewById(R.id.sel_icon).getHeight() > 0);
		pick(edit, picker, 1);
		assertEquals("蓝天羽毛球馆", text(edit, R.id.activity_edit_gym));
	}

	@Test
	public void coachKeepsAListOfSelectedGyms() throws Exception {
		signIn("13800000042", "ida");
		SelectedGymActivity selected = Robolectric.buildActivity(SelectedGymActivity.class).setup().get();
		ListView list = (ListView) selected.findViewById(R.id.gym_list);
		for (int i = 0; i < 2; i++) {
			shadowOf(selected).clickMenuItem(1);
			// Row 1 is the same gym both times, and the list keeps it only once.
			pick(selected, picker(selected), 1);
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(gid, selected.selectedGyms.get(0).id);

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the gym; the positive one below removes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, selected.selectedGyms.size());
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		selected.finish();
		// Finishing returns RESULT_OK with the gyms extra, now an empty list.
		assertEquals(Activity.RESULT_OK, shadowOf(selected).getResultCode());
		assertTrue(((ArrayList<?>) shadowOf(selected).getResultIntent().getSerializableExtra("gyms")).isEmpty());
	}
}
