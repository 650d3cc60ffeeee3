/*
 * Tests the conversation list opened from the home screen. A person's row opens ChatAction and the
 * system row opens SystemInfoAction. A long press, once confirmed, deletes a conversation along
 * with its messages. The friends menu item leads through MyFriendAction to a chat whose text
 * reaches the friend. Each screen change is followed by taking the next started intent from the
 * Robolectric shadow and building the target activity from it.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SystemInfoAction;
import com.jalvelin.jalvelin.action.profile.MyFriendAction;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class MsgListActionTest extends ChatTestBase {

	private MsgListAction openList() {
		// The home button only starts the list; the activity is built here from the intent it
		// started.
		home.findViewById(R.id.home_top_to_msg).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgListAction.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(MsgListAction.class, open).setup().get();
	}

	/** Taps a row of the list as a person would (row 0 of the list is its header). */
	private static void tap(MsgListAction list, int index) {
		ListView view = (ListView) list.findViewById(R.id.msg_listview);
		// The adapter position is index + 1 because of the header, while the id argument stays the
		// data index; for example, index 0 clicks position 1.
		view.performItemClick(null, index + 1, index);
	}

	@Test
	public void conversationsListOpenAndDelete() throws Exception {
		Peer bob = peer("13800000002", "bob");
		openHome("13800000001", "amy");
		// A one-to-one text from bob, which creates his conversation.
		bob.sendText("hello", myId(), myJid(), "amy");
		// the backend's system message: a friend request
		Map<String, Object> from = new LinkedHashMap<String, Object>();
		from.put("id", bob.id);
		from.put("name", "bob");
		from.put("head_at", 0);
		from.put("head_url", "");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("msg", "bob wants to be your friend");
		data.put("from", from);
		// The target reuses the from map, so the request names bob as its own target.
		data.put("target", from);
		Map<String, Object> event = new LinkedHashMap<String, Object>();
		event.put("event", "request_friend");
		event.put("data", data);
		xmpp.push(myJid(), new com.google.gson.Gson().toJson(event));
		// Two conversations once both are stored: bob's chat and the system-notice row.
		waitFor(() -> new MessageDao(app).getMsgSources(app, myId()).size() == 2);

		MsgListAction list = openList();
		assertEquals(2, list.msgList.size());
		// The row order is not assumed: system is the index of the type -1 row, and 1 - system is
		// bob's.
		int system = list.msgList.get(0).source_type == -1 ? 0 : 1;
		tap(list, system);
		Intent sys = shadowOf(list).getNextStartedActivity();
		assertEquals(SystemInfoAction.class.getName(), sys.getComponent().getClassName());
		SystemInfoAction info = Robolectric.buildActivity(SystemInfoAction.class, sys).setup().get();
		ListView shown = (ListView) info.findViewById(R.id.system_info_listview);
		// The system screen fills its list in the background, so the test waits for the one
		// notice.
		waitFor(() -> shown.getAdapter().getCount() == 1);
		assertEquals("request_friend", ((com.jalvelin.jalvelin.bean.MsgInfo) shown.getAdapter().getItem(0)).event);

		tap(list, 1 - system);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatAction.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob.id, ((MsgSourceInfo) chat.getSerializableExtra("msgsourceinfo")).source_id);

		ListView view = (ListView) list.findViewById(R.id.msg_listview);
		// Calls the long-press listener with position 2 - system (bob's index plus the header) and
		// id 1 - system.
		view.getOnItemLongClickListener().onItemLongClick(view, null, 2 - system, 1 - system);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming deletes the conversation; idling the main looper lets the list refresh before
		// it is checked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.msgList.size());
		assertEquals(-1, list.msgList.get(0).source_type);
		// The deleted conversation's uuid comes from the intent the earlier tap started, since its
		// row is no longer in the list.
		MsgSourceInfo deleted = (MsgSourceInfo) chat.getSerializableExtra("msgsourceinfo");
		assertTrue(new MessageDao(app).getMessages(app, deleted.uuid, 0, 10).isEmpty());
	}

	@Test
	public void aChatStartsFromTheFriendList() throws Exception {
		Peer bob = peer("13800000002", "bob");
		me = server.accounts.create("13800000001", "amy", "secret1");
		// The friendship is made on the server before login so that the friend list has bob to
		// show.
		server.social.befriend(myId(), bob.id);
		openHome(me);
		MsgListAction list = openList();
		shadowOf(list).clickMenuItem(R.id.friends);
		Intent friends = shadowOf(list).getNextStartedActivity();
		assertEquals(MyFriendAction.class.getName(), friends.getComponent().getClassName());
		// The chat flag marks the friend list as opened in order to start a chat.
		assertTrue(friends.getBooleanExtra("chat", false));
		MyFriendAction action = Robolectric.buildActivity(MyFriendAction.class, friends).setup().get();
		// the friends tab: the page whose list the friend list fills
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) action.findViewById(R.id.my_friend_pager);
		ListView[] contacts = new ListView[1];
		waitFor(() -> {
			for (int i = 0; i < pages.getChildCount(); i++) {
				ListView page = (ListView) pages.getChildAt(i).findViewById(R.id.ui_xlistview);
				// A count above two is taken as the sign that a page's list has loaded a friend;
				// the last matching page is kept.
				if (page.getAdapter().getCount() > 2) {
					contacts[0] = page;
				}
			}
			return contacts[0] != null;
		});
		// Position 1 is the first friend below the header.
		contacts[0].performItemClick(null, 1, 0);
		Intent chat = shadowOf(action).getNextStartedActivity();
		ChatAction screen = Robolectric.buildActivity(ChatAction.class, chat).setup().get();
		((android.widget.EditText) screen.findViewById(R.id.msg)).setText("hi");
		screen.findViewById(R.id.commit).performClick();
		waitFor(() -> bob.received.size() == 1);
		// Bob receives the raw stanza text, which is checked for amy's id in its from_id
		// attribute.
		assertTrue(bob.received.get(0).contains("from_id=\"" + myId() + "\""));
	}
}
