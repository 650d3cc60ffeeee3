package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class SearchCircleActionTest extends CircleScreens {

	@Test
	public void circlesFoundNearMeCanBeFilteredOpenedMappedAndJoined() throws Exception {
		System.setProperty("amap.lat", "31.2");
		System.setProperty("amap.lng", "121.5");
		app.location = null;
		Map<String, Object> ann = signIn("13900000091", "ann");
		Map<String, Object> bob = user("13900000092", "bob");
		Map<String, Object> runners = server.teams.create(bob, "Runners", false);
		server.teams.create(bob, "Swimmers", false);
		server.teams.teams.get(id(server.teams.create(bob, "Secret", false))).put("is_public", false);

		SearchCircleAction search = Robolectric.buildActivity(SearchCircleAction.class).setup().get();
		waitFor(() -> "31.2".equals(app.location == null ? null : app.location.lat) && !search.progressDialog.isShowing());
		ListView list = (ListView) search.findViewById(R.id.xListView);
		assertEquals(2, search.teams.size());
		assertEquals("Swimmers", rowText(list, 2, R.id.ui_circle_item_name));

		shadowOf(search).clickMenuItem(R.id.filter);
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("Run");
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.teams.size() == 1);
		assertEquals("Run", search.keyword);
		Intent open = tap(search, list, 2);
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(id(runners), open.getIntExtra("tid", 0));

		shadowOf(search).clickMenuItem(R.id.menu_map);
		Intent map = shadowOf(search).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(1, ((List<?>) map.getSerializableExtra("intent_team_data")).size());

		list.getAdapter().getView(2, null, list).findViewById(R.id.ui_circle_item_status).performClick();
		waitFor(() -> "加入成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.teams.members.get(id(runners)).containsKey(id(ann)));

		shadowOf(search).clickMenuItem(R.id.filter);
		((EditText) search.findViewById(R.id.search_filter_keyword)).setText("Golf");
		shadowOf(search).clickMenuItem(R.id.submit);
		waitFor(() -> search.teams.isEmpty());
		assertEquals("没有更多数据返回", ShadowToast.getTextOfLatestToast());
	}
}
