/*
 * Tests the status detail screen StatusDetailAction, opened either from a feed row or by id alone.
 * The first test runs commenting, a reply, deleting a comment, liking, unliking and deleting the
 * status. After each step it checks the screen's status bean, the views in its comment list and
 * the test server's maps. Its steps depend on one another: the reply targets the first comment,
 * and the comment deleted is that reply. The second test covers another account's status refusing
 * deletion and an unknown id ending with a toast and a closed progress dialog.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class StatusDetailActionTest extends StatusTestBase {

	private static String text(StatusDetailAction detail, int id) {
		// The detail's header views live inside commentListView, so their text is looked up there
		// and not on the activity.
		return ((TextView) detail.commentListView.findViewById(id)).getText().toString();
	}

	/** A comment's row as the list shows it, scrolled into the window. */
	private static View commentRow(StatusDetailAction detail, int index) {
		// Rows are offset by the list's header count, so index 0 is the first comment and not the
		// status header.
		return shownRow(detail.commentListView, detail.commentListView.getHeaderViewsCount() + index);
	}

	private void comment(StatusDetailAction detail, String words, int commentsAfter) {
		((EditText) detail.findViewById(R.id.status_delitcommit_edit)).setText(words);
		detail.findViewById(R.id.status_delitcommit_sendbtn).performClick();
		// Waits until the comment list reaches commentsAfter, so callers pass the total after this
		// comment, not before it.
		waitFor(() -> detail.status.comments.size() == commentsAfter);
	}

	@Test
	public void commentReplyLikeAndDeleteFromTheFeed() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> bob = server.accounts.create("13800000002", "Bob", "secret1");
		Map<String, Object> mine = post(me, "今天跑了十公里", null, null);
		StatusListAction list = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> list.firstAdapter.getCount() == 1);
		// The feed adapter puts one header before the statuses, so position 1 is the first status.
		list.firstListView.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		StatusDetailAction detail = Robolectric.buildActivity(StatusDetailAction.class, open.intent).setup().get();
		waitFor(() -> !detail.progressDialog.isShowing());
		assertEquals("今天跑了十公里", text(detail, R.id.status_delit_content));
		assertEquals("Ann", text(detail, R.id.status_delit_usernametext));
		tap(detail.findViewById(R.id.status_delit_image));
		// Before a reply target is chosen, the input hint is the plain comment prompt.
		assertEquals("评论内容", ((EditText) detail.findViewById(R.id.status_delitcommit_edit)).getHint().toString());

		// comment, then reply to Bob's comment
		comment(detail, "加油", 1);
		// The first comment is posted as the signed-in account. Its poster is then switched on the
		// server to the second account, so after the refresh it shows as that account's comment.
		Map<String, Object> fromBob = server.statuses.comments.values().iterator().next();
		fromBob.put("posted_by", bob.get("id"));
		detail.onRefresh();
		waitFor(() -> "Bob".equals(detail.status.comments.get(0).posted_by.name));
		tap(commentRow(detail, 0).findViewById(R.id.comment_reply_layout));
		// Choosing reply on that row makes the hint address its poster. The reply is stored with
		// that prefix, and mentions_string holds the poster's id as a string.
		assertEquals("回复 Bob:", ((EditText) detail.findViewById(R.id.status_delitcommit_edit)).getHint().toString());
		comment(detail, "谢谢", 2);
		// comments.get(0) is the newest comment, the reply, so its id finds the reply in the
		// server's map.
		Map<String, Object> reply = server.statuses.comments.get(detail.status.comments.get(0).id);
		assertEquals("回复 Bob:谢谢", reply.get("text"));
		assertEquals(String.valueOf(bob.get("id")), reply.get("mentions_string"));
		assertEquals("2", text(detail, R.id.status_delitcomment_text));

		// delete my own reply
		tap(commentRow(detail, 0).findViewById(R.id.comment_delete_layout));
		// Row 0 is the own reply, so deleting it leaves only the other account's comment, both on
		// screen and on the server.
		waitFor(() -> detail.status.comments.size() == 1);
		assertEquals("删除评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.statuses.comments.size());

		// like, then unlike
		detail.voteImage.performClick();
		waitFor(() -> detail.status.is_voted);
		assertEquals("1", text(detail, R.id.status_delitvote_text));
		// After a like, the like line shows the liker's name followed by two spaces, and the
		// counter reads 1.
		assertEquals("Ann  ", text(detail, R.id.status_like_text));
		detail.voteImage.performClick();
		waitFor(() -> !detail.status.is_voted);
		assertEquals("0", text(detail, R.id.status_delitvote_text));
		// Unliking also empties the status's votes list on the server.
		assertTrue(((java.util.List<?>) mine.get("votes")).isEmpty());

		// delete the status: the feed drops it
		shadowOf(detail).clickMenuItem(R.id.activity_deleteupdate);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks for confirmation first, and the delete is sent once the positive button is
		// clicked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> detail.isFinishing());
		assertTrue(server.statuses.statuses.isEmpty());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals("delete", result.getStringExtra("action"));
		// The result carries action "delete". Passing it to the feed with the detail's own result
		// code removes the row there.
		shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), result);
		assertEquals(0, list.firstAdapter.getCount());
	}

	@Test
	public void openedByIdFromAPushOthersStatusCannotBeDeleted() throws Exception {
		signIn("13800000001", "Ann");
		Map<String, Object> bob = server.accounts.create("13800000002", "Bob", "secret1");
		Map<String, Object> his = post(bob, "周末约球", null, null);
		Intent push = new Intent().putExtra("id", (Integer) his.get("id"));
		// Only an id is given, so the screen fetches the status itself. The wait covers both
		// commentAdapter and the dialog.
		StatusDetailAction detail = Robolectric.buildActivity(StatusDetailAction.class, push).setup().get();
		waitFor(() -> detail.commentAdapter != null && !detail.progressDialog.isShowing());
		assertEquals("周末约球", text(detail, R.id.status_delit_content));
		shadowOf(detail).clickMenuItem(R.id.activity_deleteupdate);
		// Another account's status refuses deletion with a toast and stays on the server.
		assertEquals("无权限使用该功能!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.statuses.statuses.size());

		// No status on the server has id 999.
		StatusDetailAction gone = Robolectric.buildActivity(StatusDetailAction.class, new Intent().putExtra("id", 999)).setup().get();
		waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(gone.progressDialog.isShowing());
	}
}
