/*
 * Drives the profile screen UserInfoAction under Robolectric against the test server that AppTest
 * provides. Each test signs in, or creates an account on the server, and opens the screen through
 * open(), which waits until the profile has loaded. It then clicks views and checks the text
 * shown, the intents started, app.peopleInfo and the server's account map. The avatar test must
 * run in order: the action sheet has to be showing before its item is clicked, and the pick intent
 * captured there is reused to deliver each picked file.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.GalleryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class UserInfoActionTest extends AppTest {

	/**
	 * Passes the uid as an extra and runs the activity through setup. It then blocks until
	 * userInfo is filled, because the profile arrives asynchronously and views read before that
	 * would still be empty.
	 */
	private UserInfoAction open(int uid) {
		Intent intent = new Intent().putExtra("uid", uid);
		UserInfoAction activity = Robolectric.buildActivity(UserInfoAction.class, intent).setup().get();
		waitFor(() -> activity.userInfo != null);
		return activity;
	}

	@Test
	public void ownProfileShowsAndANewAvatarIsUploaded() throws Exception {
		// signIn returns the server's account map, so a slogan put into it is what the profile
		// request answers. The assertions then find it both on screen and in app.peopleInfo.
		Map<String, Object> me = signIn("13800000001", "alice");
		me.put("slogan", "run every day");
		UserInfoAction activity = open(app.peopleInfo.id);
		assertEquals("alice", ((TextView) activity.findViewById(R.id.user_info_name)).getText().toString());
		assertEquals("run every day", ((TextView) activity.findViewById(R.id.user_info_slogan)).getText().toString());
		assertEquals("run every day", app.peopleInfo.slogan);

		activity.avatarView.performClick();
		assertTrue(activity.actionSheet.isShowing());
		// The sheet's items sit in the first child of its window's content view. The second item
		// (index 1) is the one that starts an ACTION_GET_CONTENT picker.
		android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) activity.actionSheet.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		sheet.getChildAt(1).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// A real 40x40 JPEG is written to the cache dir, so the file URI handed back points at a
		// decodable image.
		File picture = new File(activity.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivering RESULT_OK with the file URI to the captured pick intent closes the sheet and
		// starts the upload. The server then stores a head_url under /files/, app.peopleInfo takes
		// the same value and the screen sets RESULT_OK.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertFalse(activity.actionSheet.isShowing());
		waitFor(() -> String.valueOf(me.get("head_url")).contains("/files/"));
		waitFor(() -> me.get("head_url").equals(app.peopleInfo.head_url));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// an answer that is not JSON is a failed upload
		server.on("/user/update_head", req -> "busy");
		// Re-delivering the same file while the route answers plain text must end in the failure
		// toast.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aProfileOpensWithoutASignIn() throws Exception {
		// No signIn here: the account exists only on the server, and the screen loads it from the
		// id taken out of the created account map.
		Map<String, Object> bob = server.accounts.create("13800000009", "bob", "secret1");
		UserInfoAction activity = open((Integer) bob.get("id"));
		assertEquals("bob", ((TextView) activity.findViewById(R.id.user_info_name)).getText().toString());
	}

	@Test
	public void rowsOpenTheUsersLists() throws Exception {
		signIn("13800000001", "alice");
		UserInfoAction activity = open(app.peopleInfo.id);
		// The status row starts MyStatusListAction with this user's id and type "user". isTa is
		// read with a default of true, so the false assertion shows the extra was really set to
		// false.
		activity.statusView.performClick();
		Intent status = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyStatusListAction.class.getName(), status.getComponent().getClassName());
		assertEquals(app.peopleInfo.id, status.getIntExtra("id", 0));
		assertEquals("user", status.getStringExtra("type"));
		assertFalse(status.getBooleanExtra("isTa", true));

		// Each pair holds a row view and the activity class its click must start.
		// getNextStartedActivity consumes one intent per click, so each check reads the intent of
		// the click just made.
		Object[][] rows = { { activity.friendsView, MyFriendAction.class }, { activity.circleView, MyCricleAction.class },
				{ activity.favouritesView, MyFavouritesAction.class }, { activity.eventsView, MyEventsAction.class },
				{ activity.postsView, MyPostsAction.class }, { activity.billView, MyBillListAction.class },
				{ activity.accountView, AccessAction.class } };
		for (Object[] row : rows) {
			((android.view.View) row[0]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
		// the own album, which its owner may change
		activity.albumView.performClick();
		// GalleryView is started from the captured intent so its options menu can be read. A
		// visible img_insert item is how the album offers changes.
		GalleryView album = Robolectric.buildActivity(GalleryView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf(album).getOptionsMenu().findItem(R.id.img_insert).isVisible());
	}
}
