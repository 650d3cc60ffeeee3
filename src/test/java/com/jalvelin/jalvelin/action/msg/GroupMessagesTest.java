/*
 * Drives the chat screens through Robolectric against the test XMPP backend to check how team
 * (type 1) and event (type 2) group messages are received, stored as conversations and opened.
 * Each test signs in through openHome, feeds messages from the backend, then reads the result back
 * from MessageDao, the ChatAction screen or the notification manager. The push helper blocks until
 * a counter moves past its value at the call, so the counting packet listener must be registered
 * on the app's connection before the first push.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;
import com.jalvelin.jalvelin.utils.Tools;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupMessagesTest extends ChatTestBase {

	/**
	 * Count of Message packets the app's connection has delivered; the first test's listener
	 * increments it and push reads it to know when its message has arrived.
	 */
	private final AtomicInteger seen = new AtomicInteger();

	/** The backend's push; returns once the app's connection has handed the one before it to the app. */
	private void push(String to, String body) {
		// Snapshot taken before the push so that only a delivery after it ends the wait; if no
		// listener is installed the counter never moves and the condition is never met.
		int before = seen.get();
		xmpp.push(to, body);
		waitFor(() -> seen.get() > before);
	}

	private String groupText(String text, int type, int fromId, String fromName, int groupId, String groupName) {
		// Builds a group text as MsgService would: the sender jid is the numeric id at the
		// backend's domain, the receiver slots stay zero or empty, and the group id and name fill
		// the group slots, with an empty group jid.
		return MsgService.formatText(text, type, fromId, fromId + "@" + xmpp.domain, fromName, 0, 0, "", "", 0, groupId, "", groupName, 0);
	}

	private MsgSourceInfo source(int type) {
		// Returns the first stored conversation of the given type for the signed-in user, or null
		// if there is none; the callers expect at most one per type.
		for (MsgSourceInfo source : new MessageDao(app).getMsgSources(app, myId())) {
			if (source.source_type == type) {
				return source;
			}
		}
		return null;
	}

	private ChatAction open(MsgSourceInfo source) {
		// Opens the chat the way the conversation list does, with the conversation passed under
		// the msgsourceinfo extra.
		return open(new Intent(app, ChatAction.class).putExtra("msgsourceinfo", source));
	}

	@Test
	public void teamAndEventMessagesComeToTheDeviceAndOpenTheirGroup() throws Exception {
		// Bob exists on the server only so that his id can appear as the sender; he never
		// connects.
		int bob = ((Number) server.accounts.create("13800000002", "bob", "secret2").get("id")).intValue();
		openHome("13800000001", "amy");
		// Registered before the first push, since push waits on the counter this listener moves.
		app.xmppConnection.addPacketListener(p -> seen.incrementAndGet(), new PacketTypeFilter(Message.class));
		// The device connection's full address; the group message pushed to myJid() below is
		// addressed differently and is expected to be dropped.
		String device = app.xmppConnection.getUser();
		push(device, groupText("see you at 7", 1, bob, "bob", 12, "晨跑团"));
		push(device, groupText("bring water", 2, bob, "bob", 34, "周末徒步"));
		// the server's copy of one's own message, and a group message not sent to this device, are dropped
		push(device, groupText("mine", 1, myId(), "amy", 12, "晨跑团"));
		push(myJid(), groupText("elsewhere", 1, bob, "bob", 56, "夜跑团"));
		push(device, groupText("last", 2, bob, "bob", 34, "周末徒步"));
		// Five pushes leave two conversations, group 12 and group 34, because amy's own copy and
		// the message to the other address are not kept.
		assertEquals(2, new MessageDao(app).getMsgSources(app, myId()).size());

		MsgSourceInfo team = source(1);
		assertEquals(12, team.source_id);
		assertEquals("晨跑团", team.source_name);
		ChatAction chat = open(team);
		// Only "see you at 7" is stored for group 12.
		assertEquals(1, chat.messages.size());
		ListView list = (ListView) chat.findViewById(R.id.xListView);
		// Adapter position 1 is the first message; position 0 is the list's header.
		assertEquals("bob", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sender_tv)).getText().toString());
		// nothing is sent to a group from the device: not a text, not a picture
		((EditText) chat.findViewById(R.id.msg)).setText("hello all");
		chat.findViewById(R.id.commit).performClick();
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.type).performClick();
		chat.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Waits until the picture has reached the server's upload store and the progress dialog
		// has closed, so the counts below are read after the send path has finished.
		waitFor(() -> !server.messages.uploads.isEmpty() && !chat.progressDialog.isShowing());
		assertEquals(1, chat.messages.size());
		// Neither the typed text nor the uploaded picture added a message or a conversation.
		assertEquals(2, new MessageDao(app).getMsgSources(app, myId()).size());

		shadowOf(chat).clickMenuItem(R.id.group_info);
		Intent circle = shadowOf(chat).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), circle.getComponent().getClassName());
		// A team chat's group-info item opens the circle screen with the group id under tid; the
		// event chat below opens EventsInfoAction with aid.
		assertEquals(12, circle.getIntExtra("tid", 0));

		ChatAction event = open(source(2));
		// Both messages of group 34, "bring water" and "last", are there.
		assertEquals(2, event.messages.size());
		shadowOf(event).clickMenuItem(R.id.group_info);
		Intent info = shadowOf(event).getNextStartedActivity();
		assertEquals(EventsInfoAction.class.getName(), info.getComponent().getClassName());
		assertEquals(34, info.getIntExtra("aid", 0));
	}

	@Test
	public void aGroupChatsMenuHoldsItsDetailsAndAUserChatsItsProfile() throws Exception {
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "secret2");
		openHome("13800000001", "amy");
		// A hand-built type-1 conversation with no jid is enough to build the menu; no stored
		// message is needed.
		Menu group = shadowOf(open(Tools.buildMsgSourceInfo(app, 1, 12, "", "晨跑团", 0))).getOptionsMenu();
		assertNotNull(group.findItem(R.id.group_info));
		assertNull(group.findItem(R.id.user_info));
		Menu user = shadowOf(open(Tools.buildMsgSourceInfo(app, 0, ((Number) bob.get("id")).intValue(), (String) bob.get("jid"), "bob", 0))).getOptionsMenu();
		assertNotNull(user.findItem(R.id.user_info));
		assertNull(user.findItem(R.id.group_info));
	}

	@Test
	public void anActivityInviteShowsANoticeThatOpensTheActivity() throws Exception {
		openHome("13800000001", "amy");
		// Pushed directly rather than through push, since this test installs no counting listener;
		// the wait is on the notification instead.
		xmpp.push(myJid(), "{\"event\":\"activity_invite\",\"data\":{\"msg\":\"\",\"from\":{\"id\":7,\"name\":\"bob\"},\"target\":{\"id\":34,\"name\":\"周末徒步\"}}}");
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("bob", shadowOf(notice).getContentTitle());
		assertEquals("邀请你加入活动:周末徒步", shadowOf(notice).getContentText());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(EventsInfoAction.class.getName(), open.getComponent().getClassName());
		assertEquals(34, open.getIntExtra("aid", 0));
		// a notice only: no conversation is kept
		assertTrue(new MessageDao(app).getMsgSources(app, myId()).isEmpty());
	}
}
