/*
 * Follows a topic link from the status list to the topic's own list: the #run# text becomes one
 * clickable span, the topic screen pages twenty statuses newest first, loads the rest through its
 * footer, and drops a status that its detail screen reports as deleted.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.LinkClickableSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class TopicStatusListActionTest extends StatusTestBase {

	@Test
	public void topicLinkOpensTheTopicsStatuses() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> bob = server.accounts.create("13800000002", "Bob", "secret1");
		// Twenty-one of Bob's posts plus Ann's make 22 #run# statuses, a full page of 20 and two
		// more; the #swim# post must not appear.
		for (int i = 0; i < 21; i++) {
			post(bob, "day " + i + " #run#", null, null);
		}
		post(bob, "#swim# only", null, null);
		// Posted last, so it is the newest and leads the topic list.
		post(me, "morning #run# with friends", null, null);
		StatusListAction list = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> list.firstAdapter.getCount() == 1);
		TextView content = (TextView) list.firstListView.getAdapter().getView(1, null, list.firstListView).findViewById(R.id.news_content);
		LinkClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), LinkClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(content);
		// The span starts the activity through the application, so the intent is read from the
		// application's shadow.
		Intent open = shadowOf(list.getApplication()).getNextStartedActivity();
		assertEquals("run", open.getStringExtra("topic"));

		TopicStatusListAction topic = Robolectric.buildActivity(TopicStatusListAction.class, open).setup().get();
		waitFor(() -> topic.statuses.size() == 20);
		assertEquals("morning #run# with friends", rowText(topic.listView, 0));
		tapFooter(topic.listView);
		waitFor(() -> topic.statuses.size() == 22);
		assertEquals("day 0 #run#", topic.statuses.get(21).text);

		// a status opened and deleted from its detail leaves the topic list
		topic.listView.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult detail = shadowOf(topic).getNextStartedActivityForResult();
		assertEquals(101, detail.requestCode);
		// Stands for the detail screen's answer: action delete, with the status id in a data
		// bundle under news_id.
		Intent deleted = new Intent().putExtra("action", "delete");
		android.os.Bundle data = new android.os.Bundle();
		data.putInt("news_id", topic.statuses.get(0).id);
		deleted.putExtra("data", data);
		shadowOf(topic).receiveResult(detail.intent, 101, deleted);
		assertEquals(21, topic.adapter.getCount());
		assertEquals("day 20 #run#", rowText(topic.listView, 0));
	}
}
