/*
 * Tests three ways of finding a person: matching the phone's contacts against registered accounts,
 * looking up an ID from the friend list, and listing nearby users with gender and sport filters
 * and paging. Each test signs in, seeds accounts on the test server, drives activities with
 * Robolectric, and checks their views, toasts and started intents. PhoneContacts answers contact
 * queries from a static row table, so a test assigns the rows before registering it under the
 * contacts authority. forgetFriends empties the application-wide friend list after each test so
 * friends set up in one test do not carry into the next.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.action.profile.MyFriendAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.widget.SearchFilterButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Finding people: the phone's contacts, a look-up by ID, and people nearby. */
public class PeopleFinderTest extends AppTest {

	/** The phone's address book, as the contacts provider serves it. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Read at each query rather than copied at creation, so a test only has to assign it
		 * before the activity queries; it is static because Robolectric creates the provider
		 * instance itself.
		 */
		static String[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Selection, arguments and sort order are ignored, so every query returns all rows in
			// table order; each row's values fill the requested columns by position, and
			// MatrixCursor rejects a row whose length differs from the projection's column count,
			// so callers must ask for exactly two columns here.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Only queries are served; insert, delete and update change nothing and report null or
		 * zero.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void forgetFriends() {
		// Clears whichever list is current, including one a test put in place of the original.
		SportsApplication.userList.clear();
	}

	private static int id(Map<String, Object> user) {
		// Unboxes the account's id; a missing or non-Integer id fails with an exception rather
		// than a default.
		return (Integer) user.get("id");
	}

	private static View row(ListView list, int position) {
		// Passing no recycled view makes the adapter build a fresh row, so any position can be
		// inspected whether or not the list has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void phoneContactsShowWhoUsesTheAppAndOpenTheirProfile() throws Exception {
		signIn("13800000100", "me");
		Map<String, Object> bob = server.accounts.create("13900000001", "bob", "secret1");
		Map<String, Object> cat = server.accounts.create("13900000002", "cat", "secret1");
		CommonUserInfo friend = new CommonUserInfo();
		friend.id = id(bob);
		// Only bob is marked as an existing friend, so the test can tell a friend's row from a
		// registered non-friend's.
		SportsApplication.userList = new ArrayList<CommonUserInfo>(Arrays.asList(friend));
		// Bob's entry carries a country prefix, a space and dashes, yet the assertions expect it
		// to match account 13900000001, so the app must reduce it to bare digits before matching;
		// Dan's number belongs to no account.
		PhoneContacts.rows = new String[][] { { "Bob", "+86 139-0000-0001" }, { "Cat", "13900000002" }, { "Dan", "13700000000" } };
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

		InviteFriendsAction invite = Robolectric.buildActivity(InviteFriendsAction.class).setup().get();
		invite.findViewById(R.id.invite_contacts).performClick();
		// The invite screen only records the intent; the contact list is built from that intent so
		// it receives the same extras.
		MyContactList contacts = Robolectric.buildActivity(MyContactList.class, shadowOf(invite).getNextStartedActivity()).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contact_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Cat's entry turning selected is taken as the sign that the server's account match has
		// come back and the rows are filled in.
		waitFor(() -> contacts.contacts.get(1).is_selected);

		View bobRow = row(list, 0);
		assertEquals("运动酷ID:bob", text(bobRow, R.id.sp_name));
		// Bob is already a friend, so his row hides the button that opens a profile.
		assertEquals(View.GONE, bobRow.findViewById(R.id.to_view).getVisibility());
		// Dan has no account, so his row shows no ID.
		assertEquals("", text(row(list, 2), R.id.sp_name));
		View catRow = row(list, 1);
		assertEquals("运动酷ID:cat", text(catRow, R.id.sp_name));
		catRow.findViewById(R.id.to_view).performClick();
		Intent profile = shadowOf(contacts).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		// The profile screen gets the matched account's id under "uid"; the 0 default would show
		// if the extra were missing.
		assertEquals(id(cat), profile.getIntExtra("uid", 0));
	}

	@Test
	public void aPersonIsLookedUpByIdFromTheFriendList() throws Exception {
		signIn("13800000101", "me");
		Map<String, Object> bob = server.accounts.create("13900000003", "bob", "secret1");
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		MyFriendAction friends = Robolectric.buildActivity(MyFriendAction.class).setup().get();
		shadowOf(friends).clickMenuItem(R.id.search);
		AddContact add = Robolectric.buildActivity(AddContact.class, shadowOf(friends).getNextStartedActivity()).setup().get();

		// Menu item 1 submits the lookup; with the field empty it only shows the prompt toast.
		shadowOf(add).clickMenuItem(1);
		assertEquals("请输入运动酷ID", ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) add.findViewById(R.id.add_contact_input);
		input.setText("nobody");
		shadowOf(add).clickMenuItem(1);
		waitFor(() -> !add.progressDialog.isShowing());
		// An ID with no account ends the lookup without opening any screen.
		assertNull(shadowOf(add).getNextStartedActivity());

		input.setText("bob");
		shadowOf(add).clickMenuItem(1);
		waitFor(() -> !add.progressDialog.isShowing());
		Intent profile = shadowOf(add).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		assertEquals(id(bob), profile.getIntExtra("uid", 0));
	}

	/**
	 * Every nearby user gets longitude 121.4, the signed-in user's own, so distance depends on
	 * latitude alone: ann at 31.21 is nearest, then bob at 31.22, cat at 31.25 and, when added
	 * later, dan at 31.3.
	 */
	private Map<String, Object> nearbyUser(String mobile, String name, String gender, double lat, int sport) {
		Map<String, Object> user = server.accounts.create(mobile, name, "secret1");
		user.put("gender", gender);
		Map<String, Object> location = new HashMap<String, Object>();
		location.put("lat", lat);
		location.put("lng", 121.4);
		user.put("location", location);
		Map<String, Object> sports = new HashMap<String, Object>();
		sports.put("id", sport);
		// The user's sports are a one-element list holding the sport id.
		user.put("sports", Arrays.asList(sports));
		return user;
	}

	/** Picks the option at the position from a filter's drop-down, as a tap on its row does. */
	private static void pick(SearchFilterButton button, int position) {
		// Clicking first shows the drop-down; the option list is the first child of its content
		// view.
		button.performClick();
		ListView options = (ListView) ((ViewGroup) button.dropDownPopup.getContentView()).getChildAt(0);
		options.getAdapter().getView(position, null, options).performClick();
	}

	private static ArrayList<String> names(SearchPeopleAction search) {
		ArrayList<String> names = new ArrayList<String>();
		// Names keep the order of the loaded list, which the tests compare against distance order.
		for (CommonUserInfo user : search.userList) {
			names.add(user.name);
		}
		return names;
	}

	@Test
	public void peopleNearbyAreFilteredAndPagedByDistance() throws Exception {
		signIn("13800000102", "me");
		// Places the signed-in user at latitude 31.2, the reference point for all nearby
		// distances.
		app.location.lat = "31.2";
		app.location.lng = "121.4";
		// The sports filter's options come from this cached list; the test expects option position
		// 1 to select the id-3 sport, the first entry stored here.
		app.getSharedPreferences("sports", 0).edit().putString("sports", "{\"sports\":[{\"id\":3,\"name\":\"跑步\",\"icon_url\":\"\"},{\"id\":5,\"name\":\"游泳\",\"icon_url\":\"\"}]}").commit();
		nearbyUser("13900000011", "ann", "f", 31.21, 3);
		nearbyUser("13900000012", "bob", "m", 31.22, 5);
		nearbyUser("13900000013", "cat", "m", 31.25, 3);
		SearchPeopleAction search = Robolectric.buildActivity(SearchPeopleAction.class).setup().get();
		waitFor(() -> search.userList.size() == 3);
		assertEquals(Arrays.asList("ann", "bob", "cat"), names(search));
		ListView list = (ListView) search.findViewById(R.id.search_people_listview);
		// The list must be laid out with a real height, not collapsed to zero.
		assertTrue(list.getHeight() > 0);

		// The next page starts beyond the farthest one shown.
		search.onLoadMore();
		// Nobody lies beyond cat at 31.25, so the second page is empty and the test expects the
		// no-more-data toast.
		waitFor(() -> !search.progressDialog.isShowing());
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// Dan at 31.3 is farther than cat, so the next page returns only him and he is appended as
		// the fourth entry.
		nearbyUser("13900000014", "dan", "m", 31.3, 3);
		search.onLoadMore();
		waitFor(() -> search.userList.size() == 4);
		assertEquals("dan", search.userList.get(3).name);

		// Gender position 1 is expected to keep only users stored as "m", dropping ann.
		pick((SearchFilterButton) search.findViewById(R.id.search_people_gender), 1);
		waitFor(() -> search.userList.size() == 3 && !search.progressDialog.isShowing());
		assertEquals(Arrays.asList("bob", "cat", "dan"), names(search));
		assertEquals("只看男♂", search.genderText.getText().toString());

		SearchFilterButton sports = (SearchFilterButton) search.findViewById(R.id.search_people_sports);
		// The sport filter combines with the gender filter: bob plays sport 5, not 3, so only cat
		// and dan remain.
		pick(sports, 1);
		waitFor(() -> search.userList.size() == 2 && !search.progressDialog.isShowing());
		assertEquals(Arrays.asList("cat", "dan"), names(search));
		assertEquals("跑步", ((TextView) sports.findViewById(R.id.text)).getText().toString());
		ListView options = (ListView) ((ViewGroup) sports.dropDownPopup.getContentView()).getChildAt(0);
		// Only the picked option shows its selection mark.
		assertEquals(View.GONE, options.getAdapter().getView(0, null, options).findViewById(R.id.sel).getVisibility());
		assertEquals(View.VISIBLE, options.getAdapter().getView(1, null, options).findViewById(R.id.sel).getVisibility());
		// ListView positions count header views, so header count plus one is the second data row,
		// cat, whose id the started intent must carry.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		assertEquals(search.userList.get(1).id, shadowOf(search).getNextStartedActivity().getIntExtra("uid", 0));
	}
}
