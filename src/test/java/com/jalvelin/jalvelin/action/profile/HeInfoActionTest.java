/*
 * Drives HeInfoAction, the screen showing another user's profile, against the server from AppTest.
 * The helpers open it with uid and nick extras and wait until peopleInfo has loaded, read an
 * options-menu item's visibility after rerunning onPrepareOptionsMenu, and type a remark into the
 * remark dialog. One test covers likes, a friend request and the own-profile menu. The other
 * covers a friend's remark, deletion, and the rows leading to events, circle and album.
 */
package com.jalvelin.jalvelin.action.profile;

import static com.jalvelin.jalvelin.action.profile.AccessActionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.GalleryView;
import com.jalvelin.jalvelin.application.SportsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class HeInfoActionTest extends AppTest {

	/**
	 * Returns only once peopleInfo is set, so callers assert on loaded data rather than an empty
	 * screen.
	 */
	private HeInfoAction open(int uid) {
		Intent intent = new Intent().putExtra("uid", uid).putExtra("nick", "bob");
		HeInfoAction activity = Robolectric.buildActivity(HeInfoAction.class, intent).setup().get();
		waitFor(() -> activity.peopleInfo != null);
		return activity;
	}

	private static boolean visible(HeInfoAction activity, int item) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Rerunning onPrepareOptionsMenu makes visibility follow the current friend state, for
		// example after a deletion, not the state when the menu was first built.
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(item).isVisible();
	}

	private static void remark(HeInfoAction activity, String text) {
		shadowOf(activity).clickMenuItem(R.id.he_info_remark);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper, so the length toast or the
		// remark request has started before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void likeUnlikeAndAFriendRequest() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "secret2");
		bob.put("slogan", "swim");
		HeInfoAction activity = open((Integer) bob.get("id"));
		assertEquals("bob", text(activity, R.id.he_info_name));
		assertEquals("swim", text(activity, R.id.he_info_slogan));
		assertEquals("0", text(activity, R.id.he_info_like_count));
		assertTrue(visible(activity, R.id.he_info_add_friend));
		assertFalse(visible(activity, R.id.he_info_delete_friend));

		// The first click likes: the count goes from 0 to 1, liked turns true and the button is
		// clickable again. The second click undoes it back to 0.
		activity.likeButton.performClick();
		waitFor(() -> "1".equals(text(activity, R.id.he_info_like_count)));
		assertTrue(activity.liked && activity.likeButton.isClickable());
		// votes is keyed by the liked user's id and holds the ids of those who liked.
		assertTrue(server.social.votes.get(bob.get("id")).contains(me.get("id")));
		activity.likeButton.performClick();
		waitFor(() -> "0".equals(text(activity, R.id.he_info_like_count)));
		assertTrue(server.social.votes.get(bob.get("id")).isEmpty());

		shadowOf(activity).clickMenuItem(R.id.he_info_add_friend);
		waitFor(() -> "好友请求已经发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bob.get("id"), server.social.requests.get(0).get("to"));

		// on one's own profile nothing is offered
		HeInfoAction own = open((Integer) me.get("id"));
		assertFalse(visible(own, R.id.he_info_add_friend) || visible(own, R.id.he_info_remark));
	}

	@Test
	public void aFriendGetsARemarkAndIsDeleted() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "secret2");
		int bobId = (Integer) bob.get("id");
		server.social.befriend((Integer) me.get("id"), bobId);
		// Empties the static SportsApplication.userList so no friend entries left by an earlier
		// test are there when the screen opens.
		SportsApplication.userList.clear();
		HeInfoAction activity = open(bobId);
		assertTrue(visible(activity, R.id.he_info_remark));
		assertFalse(visible(activity, R.id.he_info_add_friend));

		// Eight characters exceed the seven-character limit named in the toast; the
		// three-character 老同学 that follows is accepted, becomes nick and is stored in alice's
		// friend map under bobId.
		remark(activity, "12345678");
		assertEquals("备注限制在7字以内", ShadowToast.getTextOfLatestToast());
		remark(activity, "老同学");
		waitFor(() -> "老同学".equals(activity.nick));
		assertEquals("老同学", server.social.friendsOf((Integer) me.get("id")).get(bobId));

		shadowOf(activity).clickMenuItem(R.id.he_info_delete_friend);
		waitFor(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
		// Checked from bob's side: his friend map no longer holds alice.
		assertFalse(server.social.friendsOf(bobId).containsKey(me.get("id")));
		assertTrue(visible(activity, R.id.he_info_add_friend));
		// friend_action_delete is the broadcast on which MyFriendAction reloads its friend list.
		assertEquals("friend_action_delete", shadowOf(app).getBroadcastIntents().get(0).getAction());

		activity.eventsView.performClick();
		Intent events = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyEventsAction.class.getName(), events.getComponent().getClassName());
		// The profile's own uid travels under the key EventsAction.
		assertEquals(bobId, events.getExtras().getInt("EventsAction"));
		activity.circleView.performClick();
		assertEquals(bobId, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
		// their album, which a visitor may not change
		activity.albumView.performClick();
		GalleryView album = Robolectric.buildActivity(GalleryView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Waits for the album's loading dialog to close before reading its menu.
		waitFor(() -> !album.progressDialog.isShowing());
		assertFalse(shadowOf(album).getOptionsMenu().findItem(R.id.img_insert).isVisible());
		assertTrue(server.social.album.photos.containsKey(bobId));
	}
}
