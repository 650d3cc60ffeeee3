/*
 * Tests the screen that lists a user's circles in three pager tabs: joined and recommended
 * circles, hot topics, and replies to the user. tab pulls a tab's list straight from the pager
 * adapter so rows can be read and tapped. The last test creates a circle from the home screen's
 * add menu. It then checks that the circle comes first among Ann's circles and that Bob finds it
 * in the circle search from nearby.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.ui.CircleListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MyCricleListActionTest extends CircleScreens {

	/**
	 * Index 0 is the circle list, 1 hot topics and 2 replies, as the tests below use them.
	 */
	static ListView tab(MyCricleListAction activity, int index) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		return ((CircleListFragment) ((ActivityPagerAdapter) pager.getAdapter()).getItem(index)).listView;
	}

	@Test
	public void myCirclesComeFirstThenRecommendedOnesAndARowOpensItsCircle() throws Exception {
		Map<String, Object> ann = signIn("13900000001", "ann");
		Map<String, Object> bob = user("13900000002", "bob");
		server.teams.addMember(server.teams.create(bob, "Runners", false), id(ann), 1);
		Map<String, Object> swimmers = server.teams.create(bob, "Swimmers", false);

		MyCricleListAction activity = Robolectric.buildActivity(MyCricleListAction.class,
				new Intent().putExtra("tab", 0)).setup().get();
		ListView list = tab(activity, 0);
		waitFor(() -> !activity.progressDialog.isShowing());
		// The adapter holds six rows. Positions 1 to 4 are two section titles, each followed by
		// its one circle, and the other two are the first and last rows.
		assertEquals(4, list.getAdapter().getCount() - 2);
		assertEquals("我的圈子", rowText(list, 1, R.id.ui_circle_item_title));
		assertEquals("Runners", rowText(list, 2, R.id.ui_circle_item_name));
		assertEquals("推荐的圈子", rowText(list, 3, R.id.ui_circle_item_title));
		assertEquals("Swimmers", rowText(list, 4, R.id.ui_circle_item_name));

		// Tapping the recommended circle opens its page with its id as tid.
		Intent open = tap(activity, list, 4);
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(id(swimmers), open.getIntExtra("tid", 0));
	}

	@Test
	public void hotTopicsAndRepliesToMeHaveTheirTabs() throws Exception {
		Map<String, Object> ann = signIn("13900000003", "ann");
		Map<String, Object> bob = user("13900000004", "bob");
		Map<String, Object> team = server.teams.create(bob, "Runners", false);
		server.teams.addMember(team, id(ann), 1);
		server.teams.postTopic(id(team), id(bob), "Plain", "x", null);
		Map<String, Object> hot = server.teams.postTopic(id(team), id(bob), "Hot", "x", null);
		// Setting recommend on the stored topic is what puts it in the hot tab.
		hot.put("recommend", true);
		// Bob answers ann's topic through the app's reply path on the stand-in.
		signInAs(bob);
		// Bob replies on a topic posted in Ann's name, so the reply leaves a notice for Ann on the
		// server.
		TopicViewAction bobsView = Robolectric.buildActivity(TopicViewAction.class,
				new Intent().putExtra("tid", id(server.teams.postTopic(id(team), id(ann), "Mine", "x", null)))).setup().get();
		waitFor(() -> bobsView.topic != null);
		TopicViewActionTest.reply(bobsView, "see you there");
		waitFor(() -> server.teams.notices.containsKey(id(ann)));
		signInAs(ann);

		MyCricleListAction activity = Robolectric.buildActivity(MyCricleListAction.class,
				new Intent().putExtra("tab", 2)).setup().get();
		ListView hotList = tab(activity, 1);
		ListView notices = tab(activity, 2);
		// Three adapter rows each for one item, with the item at position 1.
		waitFor(() -> hotList.getAdapter().getCount() == 3);
		waitFor(() -> notices.getAdapter().getCount() == 3);
		assertEquals("Hot", rowText(hotList, 1, R.id.topic_title));
		assertEquals("see you there", rowText(notices, 1, R.id.reply_content));
		// Loading the replies tab clears Ann's pending notices on the server.
		assertFalse(server.teams.notices.containsKey(id(ann)));
		assertEquals(id(hot), tap(activity, hotList, 1).getIntExtra("tid", 0));
		Intent open = tap(activity, notices, 1);
		assertEquals(TopicViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(bobsView.topicId, open.getIntExtra("tid", 0));
	}

	@Test
	public void aCircleCreatedFromTheAddMenuIsMineAndFoundNearMe() throws Exception {
		// Set before HomeAction starts so its location fix has coordinates to report.
		System.setProperty("amap.lat", "31.2");
		System.setProperty("amap.lng", "121.5");
		Map<String, Object> ann = signIn("13900000005", "ann");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		// the home screen's location fix tells the stand-in where ann is
		waitFor(() -> ann.get("location") != null);
		// The add button opens a popup, and its circle entry starts AddCircle.
		home.findViewById(R.id.home_bottom_add).performClick();
		PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.ui_menu_add_circlelayout).performClick();
		AddCircle add = Robolectric.buildActivity(AddCircle.class, shadowOf(home).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.circle_manager_save).performClick();
		// Saving with no name is refused before any request.
		assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.circle_manager_name)).setText("Lake Runners");
		add.findViewById(R.id.circle_manager_save).performClick();
		waitFor(add::isFinishing);
		// After saving, AddCircle starts the new circle's page, whose tid is the record's key on
		// the server.
		Intent open = shadowOf(add).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		Map<String, Object> team = server.teams.teams.get(open.getIntExtra("tid", 0));
		assertEquals("Lake Runners", team.get("name"));
		assertEquals(true, team.get("is_public"));

		MyCricleListAction mine = Robolectric.buildActivity(MyCricleListAction.class, new Intent().putExtra("tab", 0)).setup().get();
		ListView list = tab(mine, 0);
		waitFor(() -> !mine.progressDialog.isShowing());
		assertEquals("我的圈子", rowText(list, 1, R.id.ui_circle_item_title));
		assertEquals("Lake Runners", rowText(list, 2, R.id.ui_circle_item_name));

		// bob, on his phone near ann, finds it with 找圈子 (one's own circles are left out there)
		SportsApplication.teamList.clear();
		// With the static list cleared, Bob signs in and stands 0.01 degrees north of Ann.
		signIn("13900000006", "bob");
		app.location.lat = "31.21";
		app.location.lng = "121.5";
		SearchCircleAction search = Robolectric.buildActivity(SearchCircleAction.class).setup().get();
		// Exactly one result, Ann's circle, the only one on the server.
		waitFor(() -> search.teams.size() == 1);
		assertEquals("Lake Runners", search.teams.get(0).name);
	}
}
