/*
 * Opens the own profile's status, event and post rows and feeds each started Intent to the list
 * screen it names, then checks what those lists show and do. row builds UserInfoAction for the
 * signed-in user, waits for userInfo, clicks the view the function picks and returns the Intent.
 * event builds the field map for a server event and is shared with MyBillsTest. Statuses are
 * checked for order, a vote, the detail screen and a new post; events for which appear and a
 * comment count returned from the detail screen; posts for the own-topic and replied tabs.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.action.status.StatusCreatAction;
import com.jalvelin.jalvelin.action.status.StatusDetailAction;
import com.jalvelin.jalvelin.bean.status.StatusBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The own profile's rows: statuses, events and posts, opened as UserInfoAction opens them. */
public class MyOwnListsTest extends AppTest {

	/** The Intent the own profile sends for a row. */
	private Intent row(java.util.function.Function<UserInfoAction, View> pick) {
		// The uid is the signed-in user's id, so this is the own profile.
		UserInfoAction profile = Robolectric.buildActivity(UserInfoAction.class, new Intent().putExtra("uid", app.peopleInfo.id)).setup().get();
		waitFor(() -> profile.userInfo != null);
		pick.apply(profile).performClick();
		return shadowOf(profile).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void myStatusesListNewestFirstAndALikeIsKept() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		for (String text : new String[] { "first", "second" }) {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("text", text);
			server.statuses.post(me, fields);
		}
		Map<String, String> other = new HashMap<String, String>();
		other.put("text", "bob's");
		// bob's status is there to show that the list keeps only alice's two, the later one first.
		server.statuses.post(bob, other);

		MyStatusListAction list = Robolectric.buildActivity(MyStatusListAction.class, row(p -> p.statusView)).setup().get();
		waitFor(() -> list.statusList.size() == 2);
		assertEquals("second", list.statusList.get(0).text);
		// Here adapter position 2 builds the row for statusList index 1, the status first.
		View vote = list.listView.getAdapter().getView(2, null, list.listView).findViewById(R.id.news_item_vote_layout);
		vote.performClick();
		// Waits until the vote view is clickable again, then expects the first status to count one
		// vote, by alice, both locally and on the server.
		waitFor(() -> vote.isClickable());
		StatusBean first = list.statusList.get(1);
		assertTrue(first.is_voted);
		assertEquals(1, first.votes_count);
		assertTrue(((List<Integer>) server.statuses.statuses.get(first.id).get("votes")).contains(me.get("id")));

		list.listView.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(StatusDetailAction.class.getName(), detail.getComponent().getClassName());
		// The detail Intent carries the StatusBean in a Bundle extra named data, under data again.
		assertEquals("second", ((StatusBean) detail.getBundleExtra("data").getSerializable("data")).text);

		// a new status from the menu is sent with the send hint shown, which hides after two seconds
		shadowOf(list).clickMenuItem(R.id.status_top_editimageview);
		// The editor is built from the very Intent the list started for result, and its result
		// Intent is handed back through receiveResult.
		Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
		StatusCreatAction editor = Robolectric.buildActivity(StatusCreatAction.class, create).setup().get();
		((EditText) editor.findViewById(R.id.status_create_text)).setText("third");
		editor.findViewById(R.id.status_create_send).performClick();
		shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The send hint shows at once, before the post finishes.
		assertEquals(View.VISIBLE, list.sendHintLayout.getVisibility());
		waitFor(() -> server.statuses.statuses.size() == 4 && !list.progressDialog.isShowing());
		// Three statuses came before, so the new one is stored under 4.
		assertEquals("third", server.statuses.statuses.get(4).get("text"));
		// Moves the main looper's clock two seconds so the delayed hide runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, list.sendHintLayout.getVisibility());
	}

	/**
	 * Package-private so MyBillsTest can reuse it; every event runs 08:00 to 10:00 on the given
	 * day, with room for 10 and the same coordinates.
	 */
	static Map<String, String> event(String name, String start) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("name", name);
		fields.put("sports", "1");
		fields.put("start_time", start + " 08:00:00");
		fields.put("end_time", start + " 10:00:00");
		fields.put("max_members", "10");
		fields.put("lat", "39.9");
		fields.put("lng", "116.4");
		return fields;
	}

	@Test
	public void myEventsListTheOnesIJoinedAndACommentCounts() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		server.events.create(me, event("晨跑", "2030-05-02"));
		server.events.create(bob, event("bob's", "2030-05-01"));
		// bob's event is left out because alice neither made nor joined it; here 去年 (2020) is
		// listed before 晨跑 (2030).
		Map<String, Object> old = server.events.create(me, event("去年", "2020-05-01"));

		MyEventsAction list = Robolectric.buildActivity(MyEventsAction.class, row(p -> p.eventsView)).setup().get();
		waitFor(() -> list.events.size() == 2 && !list.progressDialog.isShowing());
		assertEquals("去年", list.events.get(0).name);
		assertEquals("晨跑", list.events.get(1).name);

		list.listView.performItemClick(null, 1, 0);
		// The detail screen is started for result, since the comment count comes back through it.
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(EventsInfoAction.class.getName(), detail.getComponent().getClassName());
		assertEquals(old.get("id"), detail.getIntExtra("aid", 0));
		Bundle back = new Bundle();
		back.putInt("id", (Integer) old.get("id"));
		back.putSerializable("data", new CommentBean());
		// A result whose Bundle names 去年's id and carries a CommentBean raises that event's
		// comments_count from 0 to 1 and leaves 晨跑 at 0.
		shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("data", back));
		assertEquals(1, list.events.get(0).comments_count);
		assertEquals(0, list.events.get(1).comments_count);
	}

	@Test
	public void myPostsTabsListMyTopicsAndTheOnesIRepliedTo() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		Map<String, Object> team = server.teams.create(bob, "夜跑团", false);
		int teamId = (Integer) team.get("id");
		server.teams.addMember(team, (Integer) me.get("id"), 1);
		server.teams.postTopic(teamId, (Integer) me.get("id"), "my topic", "hello", null);
		Map<String, Object> bobs = server.teams.postTopic(teamId, (Integer) bob.get("id"), "bob's topic", "hi", null);
		server.teams.postTopic(teamId, (Integer) bob.get("id"), "unanswered", "hi", null);
		HashMap<String, Object> reply = new HashMap<String, Object>();
		reply.put("team_id", teamId);
		reply.put("topic_id", bobs.get("id"));
		reply.put("content", "me too");
		// The post count taken before the reply lets the wait below end once the reply is stored.
		int posts = server.teams.posts.size();
		// Sent as the signed-in alice; bob's other topic gets no reply and must stay out of the
		// replied tab.
		TeamAPI.getInstance().replyTopic(reply, null);
		waitFor(() -> server.teams.posts.size() == posts + 1);

		MyPostsAction screen = Robolectric.buildActivity(MyPostsAction.class, row(p -> p.postsView)).setup().get();
		// The platform FragmentManager's content container holds the own-topics fragment first.
		TopicListFragment mine = (TopicListFragment) screen.getFragmentManager().findFragmentById(R.id.content);
		waitFor(() -> mine.topics.size() == 1);
		assertEquals("my topic", mine.topics.get(0).title);

		screen.replyView.performClick();
		// Runs the posted fragment change so that the same container then holds ReplyListFragment.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ReplyListFragment replied = (ReplyListFragment) screen.getFragmentManager().findFragmentById(R.id.content);
		waitFor(() -> replied.replies.size() == 1);
		assertEquals("bob's topic", replied.replies.get(0).title);
		replied.listView.performItemClick(null, 1, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(TopicViewAction.class.getName(), open.getComponent().getClassName());
		assertEquals(bobs.get("id"), open.getIntExtra("tid", 0));
	}
}
