/*
 * Tests MyFriendAction, the friend list with a pager of friends and phone contacts. A
 * ContentProvider registered under the contacts authority answers every query with the same three
 * rows, which the screen matches against accounts by number. Friends load into contacts and into
 * the static SportsApplication.userList. Server changes followed by the friend_action_add and
 * friend_action_delete broadcasts make the list reload, and a chat extra turns a friend click into
 * opening ChatAction.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Map;

public class MyFriendActionTest extends AppTest {

	/** The phone's address book: one row per number, as the contacts provider answers. */
	public static class Contacts extends ContentProvider {
		/**
		 * Columns follow the cursor built in query: name, sort key, contact id, number. Bob's and
		 * Carol's numbers match accounts the test creates; Dave's matches none.
		 */
		static final Object[][] rows = { { "Bob", "bob", 1, "13800000002" }, { "Carol", "carol", 2, "13800000003" },
				{ "Dave", "dave", 3, "13700000000" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, projection and order are ignored, so any query, however filtered, gets
			// all three rows.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.NUMBER });
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * The remaining abstract methods do nothing; only query returns data.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Finds a phone contact by display name, failing with that name if it is absent.
	 */
	private CommonUserInfo contact(MyFriendAction action, String name) {
		for (CommonUserInfo contact : action.phoneContacts) {
			if (name.equals(contact.name)) {
				return contact;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void friendsAndMatchedPhoneContactsFollowTheBroadcasts() throws Exception {
		// Registered before the activity is built, so its contact query reaches these rows.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		SportsApplication.userList.clear();
		Map<String, Object> me = signIn("13800000001", "alice");
		int myId = (Integer) me.get("id");
		int bob = (Integer) server.accounts.create("13800000002", "bob", "x").get("id");
		int carol = (Integer) server.accounts.create("13800000003", "carol", "x").get("id");
		server.social.befriend(myId, bob);

		MyFriendAction action = Robolectric.buildActivity(MyFriendAction.class).setup().get();
		waitFor(() -> action.contacts.size() == 1 && !action.progressDialog.isShowing());
		assertEquals("bob", action.contacts.get(0).name);
		assertEquals(bob, SportsApplication.userList.get(0).id);
		// Carol is matched to her account by number, so she is selected and carries its id but is
		// no friend; Bob is marked a friend, and Dave, with no account, is not selected.
		waitFor(() -> contact(action, "Carol").is_selected);
		assertEquals(carol, contact(action, "Carol").id);
		assertFalse(contact(action, "Carol").is_friend);
		assertTrue(contact(action, "Bob").is_friend);
		assertFalse(contact(action, "Dave").is_selected);
		// an index row (id -1) heads each letter
		assertEquals(-1, action.phoneContacts.get(0).id);
		assertEquals("B", action.phoneContacts.get(0).nick);
		// the tabs under the pager switch to the phone contacts
		tap(((ViewGroup) ((ViewGroup) action.findViewById(R.id.my_friend_tab_indicator)).getChildAt(0)).getChildAt(1));
		assertEquals(1, ((ViewPager) action.findViewById(R.id.my_friend_pager)).getCurrentItem());

		// Position 1 is the first friend, bob, whose profile opens with his uid.
		action.contactListView.performItemClick(null, 1, 1);
		Intent profile = shadowOf(action).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob, profile.getIntExtra("uid", 0));

		// The server changes first, then the broadcast: the list grows to 2 on add and shrinks to
		// carol alone after bob is removed.
		server.social.befriend(myId, carol);
		action.sendBroadcast(new Intent("friend_action_add"));
		waitFor(() -> action.contacts.size() == 2);
		server.social.friendsOf(myId).remove(bob);
		action.sendBroadcast(new Intent("friend_action_delete"));
		waitFor(() -> action.contacts.size() == 1);
		assertEquals("carol", action.contacts.get(0).name);
	}

	@Test
	public void inChatModeAFriendOpensTheChat() throws Exception {
		SportsApplication.userList.clear();
		Map<String, Object> me = signIn("13800000001", "alice");
		int bob = (Integer) server.accounts.create("13800000002", "bob", "x").get("id");
		server.social.befriend((Integer) me.get("id"), bob);
		// With chat set, the same click opens ChatAction instead of HeInfoAction.
		MyFriendAction action = Robolectric.buildActivity(MyFriendAction.class, new Intent().putExtra("chat", true)).setup().get();
		waitFor(() -> action.contacts.size() == 1);
		action.contactListView.performItemClick(null, 1, 1);
		assertEquals(ChatAction.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
	}
}
