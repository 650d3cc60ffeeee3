/*
 * Tests the feed StatusListAction, whose three tabs each have their own list view and
 * StatusAdapter (first, second, third). Statuses are posted straight to the test server and a
 * location is set on app. Every tab loads asynchronously, so the tests wait for adapter counts
 * before reading rows. They cover paging, pull to refresh, a like shared across tabs, a refused
 * like, an unsent status row, and a home timeline answer without a list.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.StatusAdapter;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class StatusListActionTest extends StatusTestBase {

	@Test
	public void tabsLoadRefreshAndLoadMore() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> bob = server.accounts.create("13800000002", "Bob", "secret1");
		// 21 own statuses plus the friend's two make 23 on the home tab. With 20 per page, one
		// more page of 3 remains.
		for (int i = 0; i < 21; i++) {
			post(me, "mine " + i, null, null);
		}
		// Only this status lies near 30.0,120.0, so the nearby tab shows exactly one row.
		post(bob, "bob near", "30.001", "120.001");
		post(bob, "bob far", "39.9", "116.4");
		server.social.befriend((Integer) me.get("id"), (Integer) bob.get("id"));
		app.location.lat = "30.0";
		app.location.lng = "120.0";
		StatusListAction activity = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> activity.firstAdapter.getCount() == 20 && activity.secondAdapter.getCount() == 20
				&& activity.thirdAdapter.getCount() == 1);
		// home: mine and my friend's; recommended: everyone's public ones; nearby: within reach
		assertEquals("bob far", rowText(activity.firstListView, 0));
		// Newest first: the friend's two statuses come before "mine 20", which puts it at row 2.
		assertEquals("mine 20", rowText(activity.firstListView, 2));
		assertEquals("bob far", rowText(activity.secondListView, 0));
		assertEquals("bob near", rowText(activity.thirdListView, 0));

		// load more on the home tab: the last 3 statuses, then no more pages
		tapFooter(activity.firstListView);
		// Rows 20 to 22 come from the second page, ending with the oldest, "mine 0".
		waitFor(() -> activity.firstAdapter.getCount() == 23);
		assertEquals("mine 0", rowText(activity.firstListView, 22));

		// pull to refresh the visible tab shows a status posted since
		post(bob, "bob new", null, null);
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.status_pager)).setCurrentItem(1);
		// onRefresh reloads the tab the pager shows, page 1 here. It gets the new status on top
		// and still holds 20 rows.
		activity.onRefresh();
		waitFor(() -> "bob new".equals(((StatusBean) activity.secondAdapter.getItem(0)).text));
		assertEquals(20, activity.secondAdapter.getCount());

		// a tap on a row opens its detail
		activity.secondListView.performItemClick(null, 1, 0);
		// The detail receives the tapped status as a serializable StatusBean under bundle key
		// "data".
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StatusDetailAction.class.getName(), detail.getComponent().getClassName());
		StatusBean shown = (StatusBean) detail.getBundleExtra("data").getSerializable("data");
		assertEquals("bob new", shown.text);
		assertFalse(shown.is_voted);
		assertTrue(shown.posted_by.id > 0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void likeInOneTabShowsInEveryTabAndARefusedLikeChangesNothing() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> first = post(me, "first", null, null);
		Map<String, Object> second = post(me, "second", null, null);
		StatusListAction activity = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> activity.firstAdapter.getCount() == 2 && activity.secondAdapter.getCount() == 2);
		// getView position 2 is adapter item 1, the older status "first", because of the header
		// row. The view is built off screen and clicked directly.
		android.view.View vote = activity.firstListView.getAdapter().getView(2, null, activity.firstListView)
				.findViewById(R.id.news_item_vote_layout);
		vote.performClick();
		// The vote view is disabled while its request runs and becomes clickable again once the
		// answer is handled, so this wait waits for the request.
		waitFor(() -> vote.isClickable());
		assertTrue(((java.util.List<Integer>) first.get("votes")).contains(me.get("id")));
		// Both tabs must show the like on item 1 with a count of 1, and item 0 must stay unliked.
		for (StatusAdapter adapter : new StatusAdapter[] { activity.firstAdapter, activity.secondAdapter }) {
			StatusBean liked = (StatusBean) adapter.getItem(1);
			assertEquals("first", liked.text);
			assertTrue(liked.is_voted);
			assertEquals(1, liked.votes_count);
			assertFalse(((StatusBean) adapter.getItem(0)).is_voted);
		}

		// liked meanwhile elsewhere: the server refuses, the row stays as it was
		((java.util.List<Integer>) second.get("votes")).add((Integer) me.get("id"));
		// Position 1 is item 0, already liked on the server without the app knowing.
		android.view.View other = activity.firstListView.getAdapter().getView(1, null, activity.firstListView)
				.findViewById(R.id.news_item_vote_layout);
		other.performClick();
		// The view is disabled right after the click. Once the refusal is handled it is enabled
		// again, and neither tab shows a like or a count.
		assertFalse(other.isClickable());
		waitFor(() -> other.isClickable());
		assertFalse(((StatusBean) activity.firstAdapter.getItem(0)).is_voted);
		assertEquals(0, ((StatusBean) activity.secondAdapter.getItem(0)).votes_count);
	}

	@Test
	public void onlyAnUnsentStatusOffersDeleteAndResend() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		post(me, "sent", null, null);
		StatusListAction activity = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> activity.firstAdapter.getCount() == 1);
		// a status whose send failed stays at the top with no id
		StatusBean unsent = new StatusBean();
		unsent.text = "unsent";
		unsent.target_type = "user";
		unsent.target = activity.firstAdapter.getStatuses().get(0).target;
		activity.firstAdapter.getStatuses().add(0, unsent);
		activity.firstAdapter.notifyDataSetChanged();
		// Idling the main looper lets the list lay out its rows before its children are read by
		// index.
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is the unsent status and child 2 the sent one, which offers no delete.
		assertFalse(activity.firstListView.getChildAt(2).findViewById(R.id.edit_delete).isShown());
		// its 评论 opens the detail, which has no place to measure from
		tap(activity.firstListView.getChildAt(1).findViewById(R.id.news_item_comment_layout));
		StatusDetailAction detail = Robolectric.buildActivity(StatusDetailAction.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TextView place = (TextView) detail.findViewById(R.id.status_delit_distancetext);
		// The distance text shows no km value.
		assertFalse(place.getText().toString().contains("km"));
		// Deleting the unsent row only changes the adapter, leaving the sent status alone at row
		// 0.
		tap(activity.firstListView.getChildAt(1).findViewById(R.id.edit_delete));
		assertEquals(1, activity.firstAdapter.getCount());
		assertEquals("sent", rowText(activity.firstListView, 0));
	}

	@Test
	public void aHomePageWithoutAStatusListStillClosesTheProgressDialog() throws Exception {
		signIn("13800000001", "Ann");
		// The home timeline answers with an empty map that has no statuses. The progress dialog
		// must still close, and the tab stays empty.
		server.on("/statuses/home_timeline", req -> new java.util.HashMap<String, Object>());
		StatusListAction activity = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(0, activity.firstAdapter.getCount());
	}
}
