/*
 * Walks the liked-by flow end to end against the test server: a status with twelve voters shows 12
 * on its detail screen, the like area opens the voter list, the list pages ten users at a time
 * through its footer, and tapping a voter opens that user's profile.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class StatusVoteUserActionTest extends StatusTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void whoLikedPagesByTenAndOpensAProfile() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> mine = post(me, "新跑鞋", null, null);
		// Twelve voters is one full page of ten plus two, so a second page is needed.
		for (int i = 0; i < 12; i++) {
			Map<String, Object> fan = server.accounts.create("1390000000" + i, "Fan" + i, "secret1");
			((List<Integer>) mine.get("votes")).add((Integer) fan.get("id"));
		}
		Intent open = new Intent().putExtra("id", (Integer) mine.get("id"));
		StatusDetailAction detail = Robolectric.buildActivity(StatusDetailAction.class, open).setup().get();
		waitFor(() -> detail.commentAdapter != null && !detail.progressDialog.isShowing());
		assertEquals("12", ((android.widget.TextView) detail.commentListView.findViewById(R.id.status_delitvote_text)).getText().toString());
		detail.commentListView.findViewById(R.id.status_like_layout).performClick();
		Intent voters = shadowOf(detail).getNextStartedActivity();
		assertEquals(StatusVoteUserAction.class.getName(), voters.getComponent().getClassName());

		StatusVoteUserAction action = Robolectric.buildActivity(StatusVoteUserAction.class, voters).setup().get();
		waitFor(() -> action.userList.size() == 10);
		assertEquals("Fan0", action.userList.get(0).name);
		tapFooter(action.userListView);
		waitFor(() -> action.userList.size() == 12);
		tapFooter(action.userListView);
		// A second footer tap asks past the end: offset reaches 20 and the footer is left without
		// a click listener.
		waitFor(() -> action.offset == 20 && !action.userListView.getAdapter().getView(action.userListView.getAdapter().getCount() - 1, null, action.userListView).hasOnClickListeners());

		// Position 12 is the twelfth voter, because position 0 is the header; hence index 11
		// below.
		action.userListView.performItemClick(null, 12, 0);
		Intent profile = shadowOf(action).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		assertEquals(action.userList.get(11).id, profile.getIntExtra("uid", 0));
	}
}
