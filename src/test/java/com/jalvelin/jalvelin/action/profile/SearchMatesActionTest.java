/*
 * Checks SearchMatesAction, which lists users with a known location around app.location, nearest
 * first, filters them by gender from a menu and opens a profile on click. mate creates an account
 * with location, gender and last check-in; the second test gives a location through checkIn
 * instead.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class SearchMatesActionTest extends AppTest {

	private Map<String, Object> mate(String mobile, String name, String gender, double lat, double lng) {
		Map<String, Object> user = server.accounts.create(mobile, name, "x");
		Map<String, Object> location = new HashMap<String, Object>();
		location.put("lat", lat);
		location.put("lng", lng);
		user.put("location", location);
		user.put("gender", gender);
		user.put("last_checkin", "2024-01-01 08:00:00");
		return user;
	}

	@Test
	public void matesNearestFirstThenFilteredAndPaged() throws Exception {
		signIn("13800000001", "alice");
		// where the home screen's location fix put the device
		app.location.lat = "31.20";
		app.location.lng = "121.40";
		mate("13800000002", "bob", "m", 31.21, 121.41);
		Map<String, Object> carol = mate("13800000003", "carol", "f", 31.50, 121.60);
		// dave gets no location, so only bob and carol are found.
		server.accounts.create("13800000004", "dave", "x");

		SearchMatesAction action = Robolectric.buildActivity(SearchMatesAction.class).setup().get();
		waitFor(() -> action.peopleList.size() == 2);
		// bob is 0.01 away in both coordinates and carol 0.30 and 0.20, so bob comes first.
		assertEquals("bob", action.peopleList.get(0).name);
		assertEquals("carol", action.peopleList.get(1).name);

		// the next page starts beyond the farthest mate shown: nothing more
		action.onLoadMore();
		// mPullLoadEnable is a private field of the list view, read by reflection; its turning
		// false shows that loading more was switched off.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(action.listView, "mPullLoadEnable"));
		assertEquals(2, action.peopleList.size());

		shadowOf(action).clickMenuItem(R.id.filter);
		action.findViewById(R.id.search_filter_gender_f).performClick();
		shadowOf(action).clickMenuItem(R.id.submit);
		// Choosing f and submitting sets gender and reloads, leaving carol alone.
		assertEquals("f", action.gender);
		waitFor(() -> action.peopleList.size() == 1);
		assertEquals("carol", action.peopleList.get(0).name);

		action.listView.performItemClick(null, 1, 1);
		Intent profile = shadowOf(action).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		assertEquals(carol.get("id"), profile.getIntExtra("uid", 0));
	}

	@Test
	public void aMateWhoCheckedInNearbyIsFound() throws Exception {
		Map<String, Object> alice = signIn("13800000001", "alice");
		// alice checks in at the point bob then searches from, 0.01 away in each coordinate.
		checkIn(alice, "31.20", "121.40");
		signIn("13800000002", "bob");
		app.location.lat = "31.21";
		app.location.lng = "121.41";
		SearchMatesAction action = Robolectric.buildActivity(SearchMatesAction.class).setup().get();
		waitFor(() -> action.peopleList.size() == 1);
		assertEquals("alice", action.peopleList.get(0).name);
	}
}
