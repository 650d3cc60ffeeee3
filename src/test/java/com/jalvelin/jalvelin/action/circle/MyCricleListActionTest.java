package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.ui.CircleListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class MyCricleListActionTest extends CircleScreens {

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
		assertEquals(4, list.getAdapter().getCount() - 2);
		assertEquals("我的圈子", rowText(list, 1, R.id.ui_circle_item_title));
		assertEquals("Runners", rowText(list, 2, R.id.ui_circle_item_name));
		assertEquals("推荐的圈子", rowText(list, 3, R.id.ui_circle_item_title));
		assertEquals("Swimmers", rowText(list, 4, R.id.ui_circle_item_name));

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
		hot.put("recommend", true);
		// Bob answers ann's topic through the app's reply path on the stand-in.
		signInAs(bob);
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
		waitFor(() -> hotList.getAdapter().getCount() == 3);
		waitFor(() -> notices.getAdapter().getCount() == 3);
		assertEquals("Hot", rowText(hotList, 1, R.id.topic_title));
		assertEquals("see you there", rowText(notices, 1, R.id.reply_content));
		assertFalse(server.teams.notices.containsKey(id(ann)));
		assertEquals(id(hot), tap(activity, hotList, 1).getIntExtra("tid", 0));
		Intent open = tap(activity, notices, 1);
		assertEquals(TopicViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(bobsView.topicId, open.getIntExtra("tid", 0));
	}
}
