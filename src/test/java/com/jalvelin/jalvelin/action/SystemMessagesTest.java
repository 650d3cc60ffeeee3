/*
 * Tests how system messages are answered, both from SystemInfoAction's list and from a single
 * message's SystemInfoView page. Each test stores the pending request or invitation on the server,
 * then saves matching messages with receive(), which builds the JSON body and hands it to
 * MessageDao as a received message. open() puts the message's source, looked up by source_uuid,
 * into the intent under "msgsourceinfo". Tests press allow or reject, wait for the view to change
 * or the page to finish, then check server membership, the message's stored read flag via
 * storedRead and the app's friends list.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.event.InviteActivity;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.stub.Teams;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** System messages: requests and invitations answered from the list and from a message's own page. */
public class SystemMessagesTest extends AppTest {

	private static int id(Map<String, Object> item) {
		return (Integer) item.get("id");
	}

	/** Stores a system event as MsgService does when the chat server delivers it. */
	private MsgInfo receive(String event, Map<String, Object> from, int targetId, String targetName, String text) {
		// The target id and name say which friend, event or circle the message concerns. head_at
		// is 0 for both parties.
		String body = "{\"event\":\"" + event + "\",\"data\":{\"msg\":\"" + text + "\",\"from\":{\"id\":" + id(from) + ",\"name\":\""
				+ from.get("name") + "\",\"head_at\":0,\"head_url\":\"\"},\"target\":{\"id\":" + targetId + ",\"name\":\"" + targetName
				+ "\",\"head_at\":0}}}";
		// The date is the time of receipt. The returned MsgInfo carries the uuid and source_uuid
		// that open and storedRead rely on.
		return new MessageDao(app).saveReceivedMessage(app, body, new Date(), false, true);
	}

	private Intent open(Class<? extends Activity> screen, MsgInfo msg) {
		return new Intent(app, screen).putExtra("msgsourceinfo", new MessageDao(app).getMsgSourceByUuid(app, msg.source_uuid));
	}

	private boolean storedRead(MsgInfo msg) {
		// Searches the stored messages of the same source, fetched with arguments 0 and 10, for
		// this uuid. If it is missing, the test fails rather than reading it as unread.
		for (MsgInfo stored : new MessageDao(app).getMessages(app, msg.source_uuid, 0, 10)) {
			if (stored.uuid.equals(msg.uuid)) {
				return stored.read;
			}
		}
		throw new AssertionError("not stored");
	}

	/** The row whose text starts with the sender's name. */
	private static View rowFrom(ListView list, String from) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh by the adapter with no recycled view, and the test clicks
			// inside that row.
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched by prefix, and the first match wins, so a prefix shared by two rows
			// needs more of the text, as at 425.
			if (((TextView) row.findViewById(R.id.message)).getText().toString().startsWith(from)) {
				return row;
			}
		}
		throw new AssertionError("no row from " + from);
	}

	@Test
	public void aFriendRequestIsAllowedAndAnEventInvitationRejectedFromTheList() throws Exception {
		Map<String, Object> me = signIn("13800000200", "me");
		Map<String, Object> bob = server.accounts.create("13900000021", "bob", "secret1");
		Map<String, Object> cat = server.accounts.create("13900000022", "cat", "secret1");
		// This request is bob's pending friend request to me, with the message hi.
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("from", id(bob));
		request.put("to", id(me));
		request.put("msg", "hi");
		// The request is stored on the server, where allowing it must find it.
		server.social.requests.add(request);
		Map<String, Object> run = server.events.create(cat, Collections.singletonMap("name", "晨跑"));
		Map<String, Object> invite = new HashMap<String, Object>();
		invite.put("activity_id", run.get("id"));
		invite.put("user_id", id(me));
		invite.put("invited_by", id(cat));
		// The invite records that cat invited me to her event.
		server.events.invites.add(invite);
		MsgInfo friendMsg = receive("request_friend", bob, id(me), "me", "hi");
		MsgInfo inviteMsg = receive("invite_join_activity", cat, id(run), "晨跑", "");

		// Both messages are system messages, so opening the screen on the friend message's source
		// lists 2 rows.
		SystemInfoAction screen = Robolectric.buildActivity(SystemInfoAction.class, open(SystemInfoAction.class, friendMsg)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.system_info_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View bobRow = rowFrom(list, "bob");
		assertEquals("bob 请求添加您为好友：hi", ((TextView) bobRow.findViewById(R.id.message)).getText().toString());
		View allow = bobRow.findViewById(R.id.status);
		allow.performClick();
		// The status view opens a dialog. Its positive button allows bob's request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> allow.getVisibility() == View.GONE);
		assertTrue(server.social.friendsOf(id(me)).containsKey(id(bob)));
		assertTrue(storedRead(friendMsg));
		// Allowing also adds bob to the static friends list, which is why that list is waited on.
		waitFor(() -> SportsApplication.userList.size() == 1 && SportsApplication.userList.get(0).id == id(bob));

		View reject = rowFrom(list, "cat").findViewById(R.id.status);
		reject.performClick();
		// The negative button rejects the event invitation. The invite is removed and no
		// membership is added.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> reject.getVisibility() == View.GONE);
		assertTrue(server.events.invites.isEmpty());
		assertFalse(server.events.members.get(run.get("id")).containsKey(id(me)));
		assertTrue(storedRead(inviteMsg));
		assertFalse(screen.progressDialog.isShowing());

		// Once a row is answered, clicking it again gives the toast checked next and sends no
		// request.
		reject.performClick();
		assertEquals("信息已处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aJoinRequestIsAllowedOnItsOwnPageAndAStaleOneKeepsThePageOpen() throws Exception {
		Map<String, Object> me = signIn("13800000201", "me");
		Map<String, Object> bob = server.accounts.create("13900000023", "bob", "secret1");
		Map<String, Object> team = server.teams.create(me, "夜跑团", true);
		// Bob's pending application to me's circle is what allowing must turn into membership.
		server.teams.applications.put(id(team), new java.util.ArrayList<Integer>(Collections.singletonList(id(bob))));
		MsgInfo msg = receive("join_team", bob, id(team), "夜跑团", "");

		// SystemInfoView takes the message itself under "msginfo" along with its source.
		SystemInfoView page = Robolectric.buildActivity(SystemInfoView.class, open(SystemInfoView.class, msg).putExtra("msginfo", msg)).setup().get();
		assertEquals("bob 申请加入圈子：\"夜跑团\"", ((TextView) page.findViewById(R.id.system_info_text)).getText().toString());
		page.findViewById(R.id.system_info_allow).performClick();
		// Allowing finishes the page with RESULT_OK.
		waitFor(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(server.teams.members.get(id(team)).containsKey(id(bob)));
		assertTrue(storedRead(msg));

		// The request was answered already: the server refuses and the page stays.
		msg.read = false;
		SystemInfoView again = Robolectric.buildActivity(SystemInfoView.class, open(SystemInfoView.class, msg).putExtra("msginfo", msg)).setup().get();
		again.findViewById(R.id.system_info_allow).performClick();
		waitFor(() -> !again.progressDialog.isShowing());
		assertFalse(again.isFinishing());
		List<Integer> waiting = server.teams.applications.get(id(team));
		assertTrue(waiting.isEmpty());
		// a refused answer leaves the message unanswered, so it can be given again
		MsgInfo stale = receive("join_team", server.accounts.create("13900000028", "cat", "secret1"), id(team), "夜跑团", "");
		SystemInfoView refused = Robolectric.buildActivity(SystemInfoView.class, open(SystemInfoView.class, stale).putExtra("msginfo", stale)).setup().get();
		refused.findViewById(R.id.system_info_allow).performClick();
		waitFor(() -> !refused.progressDialog.isShowing());
		assertFalse(storedRead(stale));
	}

	@Test
	public void circleInvitationsAreSentByMembersAndAnsweredFromTheSystemMessages() throws Exception {
		Map<String, Object> ann = signIn("13800000202", "ann");
		Map<String, Object> bob = server.accounts.create("13900000024", "bob", "secret1");
		Map<String, Object> club = server.teams.create(ann, "夜跑团", true);
		Map<String, Object> swim = server.teams.create(server.accounts.create("13900000025", "cat", "secret1"), "游泳队", false);
		// Bob, the only friend in the static list, becomes group 0, child 0 of the invite screen's
		// contacts.
		CommonUserInfo contact = new CommonUserInfo();
		contact.id = id(bob);
		contact.name = "bob";
		SportsApplication.userList.add(contact);
		// Club is ann's own circle. Swim belongs to cat, so ann is not yet a member there.
		for (Map<String, Object> team : Arrays.asList(club, swim)) {
			// The member list's invite menu opens this screen with the circle's id.
			Intent intent = new Intent(app, InviteActivity.class).putExtra("id", id(team)).putExtra("type", "invitecircle");
			InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
			ExpandableListView contacts = (ExpandableListView) invite.findViewById(R.id.inviteListView);
			// Calling onChildClick directly selects bob, as a tap on his row would.
			invite.onChildClick(contacts, contacts.getExpandableListAdapter().getChildView(0, 0, true, null, contacts), 0, 0, 0);
			shadowOf(invite).clickMenuItem(R.id.activity_invite);
			// For swim the first send is refused while ann is outside the circle. After addMember,
			// the same menu item sends again.
			if (team == swim) {
				// Only members invite: ann is refused until she joins.
				waitFor(() -> !invite.progressDialog.isShowing());
				assertFalse(invite.isFinishing());
				server.teams.addMember(swim, id(ann), Teams.MEMBER);
				shadowOf(invite).clickMenuItem(R.id.activity_invite);
			}
			waitFor(invite::isFinishing);
			// Each successful send finishes the screen and shows the toast checked here.
			assertEquals("邀请信息已发送", ShadowToast.getTextOfLatestToast());
		}
		// One invite per circle is stored.
		assertEquals(2, server.teams.invites.size());

		// From here on bob is the signed-in user, answering ann's two invitations.
		signInAs(bob);
		MsgInfo clubMsg = receive("invite_join_team", ann, id(club), "夜跑团", "");
		MsgInfo swimMsg = receive("invite_join_team", ann, id(swim), "游泳队", "");
		SystemInfoAction screen = Robolectric.buildActivity(SystemInfoAction.class, open(SystemInfoAction.class, clubMsg)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.system_info_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Both rows start with ann, so the prefix includes the circle name to pick the right row.
		View accept = rowFrom(list, "ann 邀请你参加圈子：\"夜跑团\"").findViewById(R.id.status);
		accept.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> accept.getVisibility() == View.GONE);
		// An invitation lets in even where joining needs approval.
		assertTrue(server.teams.members.get(id(club)).containsKey(id(bob)));
		assertTrue(storedRead(clubMsg));

		SystemInfoView page = Robolectric.buildActivity(SystemInfoView.class, open(SystemInfoView.class, swimMsg).putExtra("msginfo", swimMsg)).setup().get();
		// Rejecting on the page finishes it with RESULT_OK and removes the invite without adding
		// bob.
		page.findViewById(R.id.system_info_reject).performClick();
		waitFor(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertFalse(server.teams.members.get(id(swim)).containsKey(id(bob)));
		assertTrue(server.teams.invites.isEmpty());
	}

	@Test
	public void anEventJoinRequestWaitsForTheManagerWhoApprovesOneAndRejectsAnother() throws Exception {
		Map<String, Object> ann = signIn("13800000203", "ann");
		Map<String, Object> bob = server.accounts.create("13900000026", "bob", "secret1");
		Map<String, Object> cat = server.accounts.create("13900000027", "cat", "secret1");
		// need_approve "1" makes joins wait for the manager. The dates lie far ahead so the event
		// is still open.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("name", "晨跑");
		fields.put("start_time", "2099-01-01 08:00:00");
		fields.put("end_time", "2099-01-01 10:00:00");
		fields.put("need_approve", "1");
		Map<String, Object> run = server.events.create(ann, fields);
		for (Map<String, Object> user : Arrays.asList(bob, cat)) {
			// Each applicant signs in, opens the event's detail page by aid and waits for its name
			// and for the dialog to close.
			signInAs(user);
			EventsInfoAction detail = Robolectric.buildActivity(EventsInfoAction.class, new Intent(app, EventsInfoAction.class).putExtra("aid", id(run))).setup().get();
			TextView name = (TextView) detail.findViewById(R.id.events_details_name);
			waitFor(() -> "晨跑".equals(name.getText().toString()) && !detail.progressDialog.isShowing());
			// Resetting the toasts makes the wait below see this applicant's toast, not the
			// previous one's.
			ShadowToast.reset();
			// The join button asks for confirmation, and the positive button sends the
			// application, which leaves the user outside the members.
			detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> "申请已发出，请等待审核。".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(server.events.members.get(run.get("id")).containsKey(id(user)));
		}
		// Both applications are pending before ann answers.
		assertEquals(2, server.events.applications.get(run.get("id")).size());

		signInAs(ann);
		// Ann, the creator, receives both requests. Only bob's message is kept, to open his page.
		MsgInfo bobMsg = receive("join_activity", bob, id(run), "晨跑", "我请求加入这个活动嘛");
		receive("join_activity", cat, id(run), "晨跑", "我请求加入这个活动嘛");
		SystemInfoView page = Robolectric.buildActivity(SystemInfoView.class, open(SystemInfoView.class, bobMsg).putExtra("msginfo", bobMsg)).setup().get();
		assertEquals("bob 申请参加活动：\"晨跑\"", ((TextView) page.findViewById(R.id.system_info_text)).getText().toString());
		page.findViewById(R.id.system_info_allow).performClick();
		waitFor(page::isFinishing);
		// Approval gives bob member state 1.
		assertEquals(1, server.events.memberOf(run, id(bob)).get("state"));
		assertTrue(storedRead(bobMsg));

		SystemInfoAction screen = Robolectric.buildActivity(SystemInfoAction.class, open(SystemInfoAction.class, bobMsg)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.system_info_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Cat's request is rejected from the list, which leaves no application pending.
		View reject = rowFrom(list, "cat").findViewById(R.id.status);
		reject.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> reject.getVisibility() == View.GONE);
		assertFalse(server.events.members.get(run.get("id")).containsKey(id(cat)));
		assertTrue(server.events.applications.get(run.get("id")).isEmpty());
	}
}
