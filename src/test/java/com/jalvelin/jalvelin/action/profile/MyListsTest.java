package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class MyListsTest extends AppTest {

	@Test
	public void circlesOfTheUserOpenTheCircle() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		Map<String, Object> mine = server.teams.create(me, "夜跑团", false);
		server.teams.create(bob, "泳队", false);

		MyCricleAction circles = Robolectric.buildActivity(MyCricleAction.class,
				new Intent().putExtra("id", (Integer) me.get("id"))).setup().get();
		waitFor(() -> circles.teams.size() == 1);
		assertEquals("夜跑团", circles.teams.get(0).name);
		circles.listView.performItemClick(null, 1, 1);
		Intent open = shadowOf(circles).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(mine.get("id"), open.getIntExtra("tid", 0));
	}

	@Test
	public void bookmarkedArticlesAreListed() throws Exception {
		signIn("13800000001", "alice");
		for (String title : new String[] { "first", "second" }) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("title", title);
			params.put("content_type", "article");
			params.put("content_id", 7);
			params.put("service_id", 1);
			com.jalvelin.jalvelin.api.UserApi.getInstance().addBookmark(params, null);
		}
		waitFor(() -> server.social.bookmarks.size() == 2);
		MyFavouritesAction favourites = Robolectric.buildActivity(MyFavouritesAction.class).setup().get();
		waitFor(() -> favourites.bookmarks.bookmarks.size() == 2);
		assertEquals("second", favourites.bookmarks.bookmarks.get(0).title);
		// the 文章 tab under the pager shows them
		tap(((ViewGroup) ((ViewGroup) favourites.findViewById(R.id.my_favourites_tab_indicator)).getChildAt(0)).getChildAt(1));
		assertEquals(1, ((ViewPager) favourites.findViewById(R.id.my_favourites_pager)).getCurrentItem());
	}
}
