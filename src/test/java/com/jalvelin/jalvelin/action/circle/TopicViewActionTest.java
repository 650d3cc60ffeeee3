/*
 * Robolectric tests drive the circle topic screen against the server fixture inherited from
 * CircleScreens. setUpTopic seeds a circle owned by bob with ann as a member, plus a topic bob
 * posted there. open launches the screen with that topic id as the "tid" extra, and reply and row
 * act on the reply box and the post list. The first test has ann reply, reply to a reply and
 * delete her own reply. The second checks that only the creator sees the delete item and can pin
 * and delete the topic.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class TopicViewActionTest extends CircleScreens {

	/**
	 * setUpTopic fills these in; ann is signed in, while bob exists only on the server until a
	 * test signs in as him.
	 */
	Map<String, Object> ann, bob;

	/** Bob's circle with ann as a member, and a topic Bob posted there. */
	int setUpTopic() throws Exception {
		ann = signIn("13900000041", "ann");
		bob = user("13900000042", "bob");
		Map<String, Object> team = server.teams.create(bob, "Runners", false);
		server.teams.addMember(team, id(ann), 1);
		// The returned id is what open passes as the "tid" extra.
		return id(server.teams.postTopic(id(team), id(bob), "Morning run", "<p>7am at the gate</p>", null));
	}

	TopicViewAction open(int topicId) {
		TopicViewAction view = Robolectric.buildActivity(TopicViewAction.class,
				new Intent().putExtra("tid", topicId)).setup().get();
		// Assertions read topic and team straight from the screen, so both must be loaded and the
		// progress dialog closed before open returns.
		waitFor(() -> view.topic != null && view.team != null && !view.progressDialog.isShowing());
		return view;
	}

	static void reply(TopicViewAction view, String text) {
		EditText edit = (EditText) view.findViewById(R.id.topic_view_reply_edit);
		edit.requestFocus();
		edit.setText(text);
		view.findViewById(R.id.topic_view_reply_send).performClick();
	}

	static View row(TopicViewAction view, int index) {
		// The row is built fresh from the adapter with no recycled view; adapter positions skip
		// list headers, so index 0 is the first post.
		return view.postAdapter.getView(index, null, view.listView);
	}

	@Test
	public void aMemberReadsRepliesToAPostAndDeletesTheirOwnReply() throws Exception {
		int topicId = setUpTopic();
		TopicViewAction view = open(topicId);
		assertEquals("Morning run", ((TextView) view.findViewById(R.id.topic_view_title)).getText().toString());
		assertEquals("<p>7am at the gate</p>", view.postList.get(0).content);
		// the first post shows neither a delete label, a replied-to post nor a place
		assertEquals(View.GONE, row(view, 0).findViewById(R.id.post_delete).getVisibility());
		assertEquals(View.GONE, row(view, 0).findViewById(R.id.reply_ly).getVisibility());
		// Child views of the list count header rows first, so the first post's on-screen row sits
		// at index getHeaderViewsCount().
		assertFalse(view.listView.getChildAt(view.listView.getHeaderViewsCount()).findViewById(R.id.post_loc).isShown());

		// An empty reply is refused with a toast and nothing reaches the server.
		reply(view, "");
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		reply(view, "count me in");
		waitFor(() -> view.postList.size() == 2);
		assertEquals("回复已发表", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) view.findViewById(R.id.topic_view_reply_edit)).getText().toString());
		assertEquals(2, view.postList.get(1).floor);
		// Bob, as the topic's author, gets a topic_replyed notice for ann's reply.
		assertEquals("topic_replyed", server.teams.notices.get(id(bob)).get(0).get("notice_type"));

		// Replying to a post names it above the input; the reply carries its id.
		tap(shownRow(view.listView, view.listView.getHeaderViewsCount() + 1).findViewById(R.id.post_reply));
		assertEquals(1, view.replyContainer.getChildCount());
		reply(view, "me too");
		waitFor(() -> view.postList.size() == 3);
		assertEquals(view.postList.get(1).id, view.postList.get(2).reply_to);
		assertEquals("count me in", view.postList.get(2).reply_post.content);
		// Sending the reply clears the replied-to preview.
		assertEquals(0, view.replyContainer.getChildCount());

		// Reopened, the topic lists its posts in floor order; only one's own replies can be deleted.
		TopicViewAction again = open(topicId);
		assertEquals(3, again.postList.size());
		assertEquals("me too", again.postList.get(2).content);
		assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.post_delete).getVisibility());
		// Index 2 is ann's "me too"; the deletion dialog is then confirmed.
		row(again, 2).findViewById(R.id.post_delete).performClick();
		confirm();
		waitFor(() -> again.postList.size() == 2);
		assertEquals(2, server.teams.posts.size());
	}

	@Test
	public void theCreatorPinsAndDeletesATopicOthersCannot() throws Exception {
		int topicId = setUpTopic();
		TopicViewAction view = open(topicId);
		// Ann is a member but not the creator, so the delete item stays hidden.
		assertFalse(view.deleteMenuItem.isVisible());

		signInAs(bob);
		TopicViewAction own = open(topicId);
		assertTrue(own.deleteMenuItem.isVisible());
		shadowOf(own).clickMenuItem(R.id.topic_menu_edit);
		// Item 0 of the dialog from the edit item is the pin choice, as the top field checked next
		// shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> own.topic.top == 1);
		assertEquals(1, server.teams.topics.get(topicId).get("top"));
		// Once pinned, the info line starts with a pin prefix.
		assertTrue(((TextView) own.findViewById(R.id.topic_view_info)).getText().toString().startsWith("[置顶]"));

		shadowOf(own).clickMenuItem(R.id.topic_menu_delete);
		confirm();
		// Deleting finishes the screen; the toast and the server state are checked after that.
		waitFor(own::isFinishing);
		assertEquals("话题已经删除", ShadowToast.getTextOfLatestToast());
		assertFalse(server.teams.topics.containsKey(topicId));
	}
}
