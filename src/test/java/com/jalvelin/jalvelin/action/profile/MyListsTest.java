/*
 * Covers two list screens. MyCricleAction lists only the circles of the user given by its id extra
 * and opens one in CircleViewAction. MyFavouritesAction's article tab lists topics bookmarked from
 * TopicViewAction's menu. Bookmarks are made through the topic screen itself, one topic at a time,
 * before the favourites screen loads them.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MyListsTest extends AppTest {

	@Test
	public void circlesOfTheUserOpenTheCircle() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		Map<String, Object> mine = server.teams.create(me, "夜跑团", false);
		// bob's circle exists only to show it is left out.
		server.teams.create(bob, "泳队", false);

		MyCricleAction circles = Robolectric.buildActivity(MyCricleAction.class,
				new Intent().putExtra("id", (Integer) me.get("id"))).setup().get();
		waitFor(() -> circles.teams.size() == 1);
		assertEquals("夜跑团", circles.teams.get(0).name);
		// Position 1 is the first and only circle; its id goes out as tid.
		circles.listView.performItemClick(null, 1, 1);
		Intent open = shadowOf(circles).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(mine.get("id"), open.getIntExtra("tid", 0));
	}

	@Test
	public void topicsBookmarkedFromTheirMenusAreListedByTitleAndCircleAndOpen() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> team = server.teams.create(server.accounts.create("13800000002", "bob", "x"), "夜跑团", false);
		// alice is a member, not the owner, of the circle her topics go to.
		server.teams.addMember(team, (Integer) me.get("id"), 1);
		int[] topicIds = new int[2];
		for (int i = 0; i < 2; i++) {
			topicIds[i] = (Integer) server.teams.postTopic((Integer) team.get("id"), (Integer) me.get("id"), "topic " + i, "<p>run</p>", null).get("id");
			TopicViewAction topic = Robolectric.buildActivity(TopicViewAction.class, new Intent().putExtra("tid", topicIds[i])).setup().get();
			String title = "topic " + i;
			// Waits until the title shows, meaning the topic has loaded, before bookmarking it.
			waitFor(() -> title.equals(((TextView) topic.findViewById(R.id.topic_view_title)).getText().toString()));
			shadowOf(topic).clickMenuItem(R.id.topic_menu_favorite);
			waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
			// Clears the toast so the next pass cannot match this pass's success message and move
			// on before its own bookmark is saved.
			ShadowToast.reset();
		}

		MyFavouritesAction favourites = Robolectric.buildActivity(MyFavouritesAction.class).setup().get();
		waitFor(() -> favourites.bookmarks.bookmarks.size() == 2);
		ViewGroup tabs = (ViewGroup) favourites.findViewById(R.id.my_favourites_tab_indicator);
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.my_favourites_pager);
		// the 文章 tab under the pager shows them, newest first
		endScroll(tabs);
		tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
		assertEquals(1, pager.getCurrentItem());
		endScroll(pager);
		// With topic 1 bookmarked last and listed first, position 2 holds topic 0; its description
		// row shows the circle name.
		View row = shownRow(favourites.articleListView, 2);
		assertEquals("topic 0", ((TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
		assertEquals("夜跑团", ((TextView) row.findViewById(R.id.bookmark_desc)).getText().toString());
		// Clicking it opens the topic with the tid of topic 0.
		favourites.articleListView.performItemClick(row, 2, 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(TopicViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(topicIds[0], open.getIntExtra("tid", 0));
	}
}
