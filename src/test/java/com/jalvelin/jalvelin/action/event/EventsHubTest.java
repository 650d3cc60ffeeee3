/*
 * Drives the events home screen against the test server: its recommended, circle and mine tabs
 * with their empty and click paths, a circle-only event list, and the search screen's keyword and
 * sport filter followed by a map of the results. Each test signs in, seeds events from a second
 * account, builds screens with Robolectric and waits on their asynchronous loads.
 */
package com.jalvelin.jalvelin.action.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.MyCricleListAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class EventsHubTest extends EventSetup {

	@Test
	public void hubListsRecommendedCircleAndMyEvents() throws Exception {
		signIn("13800000011", "ann");
		Map<String, Object> bob = server.accounts.create("13800000012", "bob", "secret1");
		// The three events differ in place or time: one at latitude 41.0, one at the fix's 39.9
		// starting ten hours later, and one that started five hours ago.
		server.events.create(bob, event("far run", 30, "41.0"));
		server.events.create(bob, event("near run", 40, "39.9"));
		server.events.create(bob, event("old run", -5, "39.9"));
		// The device fix matches the near event's position, which event() puts at lng 116.4.
		app.location.lat = "39.9";
		app.location.lng = "116.4";

		// With is_update 2 the new-circle dot starts visible, as asserted next; switching to the
		// circle tab hides it.
		Intent intent = new Intent(app, EventsHomeAction.class).putExtra("is_update", 2);
		EventsHomeAction hub = Robolectric.buildActivity(EventsHomeAction.class, intent).setup().get();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.events_newcricle_dian).getVisibility());
		// The test reads the tabs by index: 0 is recommended, 1 is circle and 2 is mine.
		List<Fragment> tabs = hub.getSupportFragmentManager().getFragments();
		EventsListFragment recommended = (EventsListFragment) tabs.get(0);
		waitFor(() -> recommended.activities.size() == 2);
		// Two of the three events are recommended, and the one at the fix comes first even though
		// it starts later than the far one.
		assertEquals("near run", recommended.activities.get(0).name);

		// 圈子: no circle yet, so the empty text leads to the circle list
		hub.findViewById(R.id.events_new_cricle).performClick();
		CircleEventsFragment circle = (CircleEventsFragment) tabs.get(1);
		// Without a circle membership the empty view carries the join prompt and acts as the link
		// to the circle list.
		waitFor(() -> "请加入圈子".equals(circle.emptyView.getText().toString()));
		assertEquals(View.GONE, hub.findViewById(R.id.events_newcricle_dian).getVisibility());
		circle.emptyView.performClick();
		assertEquals(MyCricleListAction.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// 我的: nothing joined yet, the interesting ones follow
		ActivityListFragment mine = (ActivityListFragment) tabs.get(2);
		waitFor(() -> mine.activities.size() == 2);
		// Row 0 is the heading row shown when nothing is joined yet, so the click at position 1
		// opens an event.
		assertEquals("您感兴趣的", mine.activities.get(0).show_name);
		mine.listView.performItemClick(null, 1, 0);
		// The circle-list start was already taken from the queue above, so this is the start the
		// row click made.
		Intent detail = shadowOf(hub).getNextStartedActivity();
		assertEquals(EventsInfoAction.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void circleTabListsTheEventsOfMyCircles() throws Exception {
		Map<String, Object> ann = signIn("13800000013", "ann");
		Map<String, Object> bob = server.accounts.create("13800000014", "bob", "secret1");
		Map<String, Object> team = server.teams.create(bob, "runners", false);
		// Adding the signed-in account to the team makes the team event one of its circles'
		// events.
		server.teams.addMember(team, (Integer) ann.get("id"), 1);
		Map<String, String> fields = event("circle run", 30, "39.9");
		fields.put("team_id", String.valueOf(team.get("id")));
		server.events.create(bob, fields);
		// This event has no team_id, so it must stay out of the circle tab.
		server.events.create(bob, event("open run", 30, "39.9"));

		EventsHomeAction hub = Robolectric.buildActivity(EventsHomeAction.class).setup().get();
		hub.findViewById(R.id.events_new_cricle).performClick();
		CircleEventsFragment circle = (CircleEventsFragment) hub.getSupportFragmentManager().getFragments().get(1);
		waitFor(() -> circle.events.size() == 1);
		assertEquals("circle run", circle.events.get(0).name);
		assertEquals(View.GONE, circle.emptyView.getVisibility());
	}

	@Test
	public void searchFiltersByKeywordAndSportThenShowsTheEventsOnAMap() throws Exception {
		signIn("13800000015", "ann");
		Map<String, Object> bob = server.accounts.create("13800000016", "bob", "secret1");
		server.events.create(bob, event("morning run", 30, "39.9"));
		// The ball game uses sport 2; start times of 30, 20 and 10 hours make the evening walk the
		// earliest, so it leads the unfiltered list.
		Map<String, String> ball = event("morning ball", 20, "39.9");
		ball.put("sports", "2");
		server.events.create(bob, ball);
		server.events.create(bob, event("evening walk", 10, "39.9"));

		EventsHomeAction hub = Robolectric.buildActivity(EventsHomeAction.class).setup().get();
		shadowOf(hub).clickMenuItem(1);
		SearchEventsAction search = Robolectric.buildActivity(SearchEventsAction.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		EventListFragment list = (EventListFragment) search.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> list.events.size() == 3);
		assertEquals("evening walk", list.events.get(0).name);

		shadowOf(search).clickMenuItem(R.id.filter);
		shadowOf(Looper.getMainLooper()).idle();
		tap(search.findViewById(R.id.search_filter_keyword));
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("morning");
		ListView sports = (ListView) search.findViewById(R.id.search_filter_sports_listview);
		// Row 0 of the sports list is the first cached sport, id 1, so together with the keyword
		// only the morning run remains.
		tap(sports.getChildAt(0).findViewById(R.id.sports_select));
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> list.events.size() == 1);
		assertEquals("morning run", list.events.get(0).name);

		// the map item shows the found events as markers; a marker opens its event
		shadowOf(search).clickMenuItem(R.id.menu_map);
		Intent map = shadowOf(search).getNextStartedActivity();
		MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		// The map keeps its markers in a private AMap field, read by reflection to count what the
		// screen drew: one marker per found event.
		Field field = AMap.class.getDeclaredField("markers");
		field.setAccessible(true);
		List<Marker> markers = (List<Marker>) field.get(mapScreen.aMap);
		assertEquals(1, markers.size());
		mapScreen.onMarkerClick(markers.get(0));
		Intent opened = shadowOf(mapScreen).getNextStartedActivity();
		// The start made by the marker carries the event id in the aid extra.
		assertEquals(list.events.get(0).id, opened.getIntExtra("aid", 0));
	}
}
