/*
 * Tests nearby circle search. Bob's location is changed before each create so the circles land at
 * chosen distances from the phone's fix. The screen must list only the public ones within reach,
 * filter them by keyword, open one, map it, join it from its row, and report an empty search.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCircleActionTest extends CircleScreens {

	/** Where a user is, as the stand-in keeps it; a circle is set up where its creator is. */
	private static Map<String, Object> place(double lat, double lng) {
		// lat and lng are stored as Double values in a plain map, the shape the user record's
		// location takes.
		Map<String, Object> place = new HashMap<String, Object>();
		place.put("lat", lat);
		place.put("lng", lng);
		return place;
	}

	@Test
	public void circlesFoundNearMeCanBeFilteredOpenedMappedAndJoined() throws Exception {
		// the phone's last fix
		app.location.lat = "31.2";
		// The phone sits at 31.2, 121.5. Runners is 0.01 degrees north, Swimmers 0.1, and Beijing
		// Runners is far off.
		app.location.lng = "121.5";
		Map<String, Object> ann = signIn("13900000091", "ann");
		Map<String, Object> bob = user("13900000092", "bob");
		bob.put("location", place(31.21, 121.5));
		Map<String, Object> runners = server.teams.create(bob, "Runners", false);
		bob.put("location", place(31.3, 121.5));
		server.teams.create(bob, "Swimmers", false);
		// Secret is switched to private after creation.
		server.teams.teams.get(id(server.teams.create(bob, "Secret", false))).put("is_public", false);
		bob.put("location", place(39.9, 116.4));
		server.teams.create(bob, "Beijing Runners", false);

		// near me: the public circles within reach, nearest first
		SearchCircleAction search = Robolectric.buildActivity(SearchCircleAction.class).setup().get();
		waitFor(() -> !search.progressDialog.isShowing());
		// Two results: Secret is private and Beijing Runners is out of reach.
		assertEquals(2, search.teams.size());
		ListView list = (ListView) search.findViewById(R.id.xListView);
		// Results start at row 2, nearest first.
		assertEquals("Runners", rowText(list, 2, R.id.ui_circle_item_name));
		assertEquals("Swimmers", rowText(list, 3, R.id.ui_circle_item_name));

		shadowOf(search).clickMenuItem(R.id.filter);
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("Run");
		// Only Runners matches "Run"; Beijing Runners also contains it but stays out of reach.
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.teams.size() == 1);
		assertEquals("Run", search.keyword);
		Intent open = tap(search, list, 2);
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(id(runners), open.getIntExtra("tid", 0));

		shadowOf(search).clickMenuItem(R.id.menu_map);
		Intent map = shadowOf(search).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		// AMap keeps its markers in a private field, read here by reflection: one marker for the
		// one filtered result, at Runners' latitude.
		Field markers = AMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		List<Marker> shown = (List<Marker>) markers.get(((MapView) mapScreen.findViewById(R.id.map)).getMap());
		assertEquals(1, shown.size());
		assertEquals(31.21, shown.get(0).getPosition().latitude, 1e-9);

		// The status view on a result row joins the circle directly.
		list.getAdapter().getView(2, null, list).findViewById(R.id.ui_circle_item_status).performClick();
		waitFor(() -> "加入成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.teams.members.get(id(runners)).containsKey(id(ann)));

		shadowOf(search).clickMenuItem(R.id.filter);
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("Golf");
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.teams.isEmpty());
		// An empty result shows the no-more-data toast.
		assertEquals("没有更多数据返回", ShadowToast.getTextOfLatestToast());
	}
}
