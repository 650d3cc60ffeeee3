/*
 * Drives the chat screen end to end against the local chat server that ChatTestBase starts. The
 * app's user sends and receives texts, a map location and a gallery picture, copies a text,
 * resends a failed one and opens profiles, while bob, connected as a plain client, records every
 * payload he gets. Most tests open a chat, type and tap send through send, then poll with waitFor
 * until bob.received or chat.messages reaches the expected size before asserting. The helpers
 * share the fields bob and chat, so a test must set both before calling send, row, sendToStranger
 * or formatFromBob.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SystemInfoAction;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.action.profile.MyFriendAction;
import com.jalvelin.jalvelin.action.profile.MyFriendActionTest;
import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatActionTest extends ChatTestBase {

	/**
	 * The other account; its received list holds the body of each message it got, in arrival
	 * order.
	 */
	private Peer bob;
	/**
	 * The chat screen under test; send and row read it, so it stays null until a test opens a
	 * chat.
	 */
	private ChatAction chat;

	/**
	 * Common setup: bob online, then amy created and befriended with him on the server before she
	 * signs in, so the chat opens between friends.
	 */
	private void chatWithFriend() throws Exception {
		bob = peer("13800000002", "bob");
		// Assigned before befriend because myId reads me.
		me = server.accounts.create("13800000001", "amy", "secret1");
		server.social.befriend(myId(), bob.id);
		openHome(me);
		chat = openChat(bob);
	}

	/**
	 * Only types and taps send; delivery happens later over the socket, so callers poll
	 * afterwards.
	 */
	private void send(String text) {
		((EditText) chat.findViewById(R.id.msg)).setText(text);
		chat.findViewById(R.id.commit).performClick();
	}

	/** The bubble row of a message on the chat's list. */
	private View row(int index) {
		ListView list = (ListView) chat.findViewById(R.id.xListView);
		// The adapter's position 0 is not a message, so message i is at position i + 1; row(0)
		// asks for position 1.
		return list.getAdapter().getView(index + 1, null, list);
	}

	@Test
	public void friendsExchangeTextsAndOlderPagesLoadOnPullDown() throws Exception {
		chatWithFriend();
		send("hi bob");
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).startsWith("<txt"));
		assertTrue(bob.received.get(0).contains(">hi bob</txt>"));
		// The screen keeps the sent text at position 0, and the next line checks that the input
		// field was cleared.
		assertEquals("hi bob", chat.messages.get(0).text);
		assertEquals("", ((EditText) chat.findViewById(R.id.msg)).getText().toString());

		bob.sendText("hi amy", myId(), myJid(), "amy");
		waitFor(() -> chat.messages.size() == 2);
		// anyMatch, because the test does not fix the order of the two messages.
		assertTrue(chat.messages.stream().anyMatch(m -> "hi amy".equals(m.text) && m.from_id == bob.id));

		// ten older messages: the first page shows the latest ten, a pull-down the page before
		for (int i = 0; i < 10; i++) {
			// Each is stamped a day ago plus i seconds, so "old 0" is the oldest, "old 9" the
			// newest of the ten, and all ten come before the two live messages: twelve stored in
			// all.
			new MessageDao(app).saveReceivedMessage(app, formatFromBob("old " + i), new Date(System.currentTimeMillis() - 86400000L + i * 1000), true, true);
		}
		// A refresh shows only the latest ten of the twelve, which are "old 2" to "old 9" plus the
		// two live texts, so "old 2" comes first.
		chat.refreshMessages();
		assertEquals(10, chat.messages.size());
		assertEquals("old 2", chat.messages.get(0).text);
		// The pull-down prepends the page before, "old 0" and "old 1", which brings the list to 12
		// with "old 0" at the top.
		chat.onRefresh();
		assertEquals(12, chat.messages.size());
		assertEquals("old 0", chat.messages.get(0).text);
	}

	/**
	 * Builds a payload from bob to amy in the service's own format, so it can be saved as if it
	 * had been received.
	 */
	private String formatFromBob(String text) {
		return com.jalvelin.jalvelin.service.MsgService.formatText(text, 0, bob.id, bob.jid, "bob", 0, myId(), myJid(), "amy", 0, 0, "", "", 0);
	}

	/** Sends a text to bob, no friend, and waits until the app's friend request has been answered and bob holds that many messages. */
	private void sendToStranger(String text, int received) {
		// The list is appended to by the Volley listener and read by waitFor, so a copy-on-write
		// list keeps each read consistent.
		List<String> done = new CopyOnWriteArrayList<String>();
		// Registered before send so that the friend request's completion cannot be missed.
		SportsApplication.requestQueue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> done.add(r.getUrl()));
		send(text);
		// Both conditions are needed because the request and the message finish independently.
		// received is a running total: 3 means the first text, its request and this text.
		waitFor(() -> done.stream().anyMatch(u -> u.contains("/friends/add")) && bob.received.size() >= received);
	}

	@Test
	public void aTextToAStrangerAlsoSendsAFriendRequest() throws Exception {
		// No befriend here, so bob is a stranger to amy.
		bob = peer("13800000002", "bob");
		openHome("13800000001", "amy");
		chat = openChat(bob);
		send("run together");
		// bob gets the text, and the request as a system message
		waitFor(() -> bob.received.size() == 2);
		assertTrue(bob.received.stream().anyMatch(m -> m.contains("run together(好友请求已发送,请等待对方处理)</txt>")));
		assertTrue(bob.received.stream().anyMatch(m -> m.contains("\"request_friend\"") && m.contains("\"msg\":\"run together\"")));
		// a second text while the request waits: one request still
		sendToStranger("at the lake", 3);
		assertEquals(1, server.social.requests.size());
		assertEquals(1, bob.received.stream().filter(m -> m.contains("\"request_friend\"")).count());

		// Input with only spaces is refused with a toast and sends nothing.
		send("   ");
		assertEquals("请输入发送文本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReplyToAStrangerWhoAskedFirstAddsNoSecondRequest() throws Exception {
		bob = peer("13800000002", "bob");
		openHome("13800000001", "amy");
		// A pending request from bob to amy is put on the server before the chat opens.
		Map<String, Object> asked = new HashMap<String, Object>();
		asked.put("from", bob.id);
		asked.put("to", myId());
		server.social.requests.add(asked);
		chat = openChat(bob);
		// Only the text is expected, so bob's total is 1.
		sendToStranger("ok, let's run", 1);
		assertEquals(1, server.social.requests.size());
		assertEquals(0, bob.received.stream().filter(m -> m.contains("\"request_friend\"")).count());
	}

	@Test
	public void aTextToAMatchedPhoneContactReachesThem() throws Exception {
		bob = peer("13800000002", "bob");
		openHome("13800000001", "amy");
		// Serves the contacts of MyFriendActionTest.Contacts, so the phone page of the friend list
		// has rows to match.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new MyFriendActionTest.Contacts());
		MyFriendAction friends = Robolectric.buildActivity(MyFriendAction.class, new Intent().putExtra("chat", true)).setup().get();
		// the pager puts each page it adds first: the phone page, added last, is its first child
		ListView phone = (ListView) ((ViewPager) friends.findViewById(R.id.my_friend_pager)).getChildAt(0).findViewById(R.id.ui_xlistview);
		// Bob's row follows the list's header and his index row; once matched it offers the chat
		waitFor(() -> phone.getAdapter().getCount() > 2 && "运动酷ID:Bob".equals(((TextView) phone.getAdapter().getView(2, null, phone).findViewById(R.id.sp_name)).getText().toString()));
		// The row's chat button starts ChatAction; open builds it from that intent and registers
		// it for teardown.
		phone.getAdapter().getView(2, null, phone).findViewById(R.id.to_view).performClick();
		chat = open(shadowOf(friends).getNextStartedActivity());
		send("run together");
		waitFor(() -> bob.received.stream().anyMatch(m -> m.startsWith("<txt") && m.contains("run together")));
	}

	@Test
	public void aFriendRequestFromAProfileIsAllowedInTheSystemMessages() throws Exception {
		// Both accounts exist before the app signs in as bob, so that his profile request can name
		// amy by her id.
		bob = peer("13800000002", "bob");
		me = server.accounts.create("13800000001", "amy", "secret1");
		// bob, on his phone, asks amy from her profile
		signInAs(bob.user);
		HeInfoAction profile = Robolectric.buildActivity(HeInfoAction.class, new Intent().putExtra("uid", myId())).setup().get();
		waitFor(() -> "amy".equals(((TextView) profile.findViewById(R.id.he_info_name)).getText().toString()));
		shadowOf(profile).clickMenuItem(R.id.he_info_add_friend);
		waitFor(() -> "好友请求已经发送".equals(ShadowToast.getTextOfLatestToast()));

		// amy opens the app: the request is in her system messages, and she allows it
		openHome(me);
		// The request has arrived once amy's stored message sources are not empty.
		waitFor(() -> !new MessageDao(app).getMsgSources(app, myId()).isEmpty());
		home.findViewById(R.id.home_top_to_msg).performClick();
		// Position 1 of the message list opens the system notices, which must hold exactly one
		// row.
		MsgListAction list = Robolectric.buildActivity(MsgListAction.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((ListView) list.findViewById(R.id.msg_listview)).performItemClick(null, 1, 0);
		SystemInfoAction notices = Robolectric.buildActivity(SystemInfoAction.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView shown = (ListView) notices.findViewById(R.id.system_info_listview);
		waitFor(() -> shown.getAdapter().getCount() == 1);
		View row = shown.getAdapter().getView(0, null, shown);
		assertEquals("bob 请求添加您为好友：", ((TextView) row.findViewById(R.id.message)).getText().toString());
		// The row's status button asks for confirmation; the positive button allows the request.
		row.findViewById(R.id.status).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Done once the server lists bob among amy's friends, after which bob gets an
		// accepted_friend payload.
		waitFor(() -> server.social.friendsOf(myId()).containsKey(bob.id));
		// bob is told
		waitFor(() -> bob.received.stream().anyMatch(m -> m.contains("\"accepted_friend\"")));
	}

	@Test
	public void aLocationPickedOnTheMapIsSent() throws Exception {
		// Set before the home screen opens; the app's fix then carries these values, which the
		// later assertions check.
		System.setProperty("amap.lat", "31.25");
		System.setProperty("amap.lng", "121.5");
		System.setProperty("amap.address", "人民广场");
		chatWithFriend();
		// The map button is tapped only after the app has a fix.
		waitFor(() -> app.location != null);
		chat.findViewById(R.id.sendMap).performClick();
		// Robolectric does not pass results between separately built activities, so the map's
		// result is handed to the chat with receiveResult.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		MapAction map = Robolectric.buildActivity(MapAction.class, pick).setup().get();
		map.findViewById(R.id.map_action_option).performClick();
		shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).startsWith("<loc"));
		assertTrue(bob.received.get(0).contains("lat=\"31.25\""));
		MsgInfo sent = chat.messages.get(0);
		// A sent location has msg_type 1 and keeps the fix's longitude.
		assertEquals(1, sent.msg_type);
		assertEquals(121.5, sent.loc_lng, 0.001);
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		chatWithFriend();
		// A real 40 by 30 PNG, so the chosen file has decodable image data.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		View gallery = chat.findViewById(R.id.gallery);
		// The options stay hidden until the type button is tapped.
		assertFalse(gallery.isShown());
		// 更多 shows the options, laid out on the screen
		chat.findViewById(R.id.type).performClick();
		// Waits for a layout pass as well, since the click is made only once the view has a
		// height.
		waitFor(() -> gallery.isShown() && gallery.getHeight() > 0);
		gallery.performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).startsWith("<pic"));
		// The upload's URL is both sent to bob and kept as the message's pic_url.
		assertEquals(1, server.messages.uploads.size());
		String url = server.messages.uploads.get(0);
		assertTrue(bob.received.get(0).contains("url=\"" + url + "\""));
		// One byte read from the URL shows the upload can be fetched.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.read() >= 0);
		}
		assertEquals(url, chat.messages.get(0).pic_url);
	}

	@Test
	public void aPictureWhoseUploadAnswerIsNotJsonClosesTheDialogAndSendsNothing() throws Exception {
		chatWithFriend();
		// The upload endpoint answers a body that is not JSON.
		server.on("/message/upload_file", req -> "busy");
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// Called directly, without the picker; the dialog opens at once and must close after the
		// answer fails.
		chat.uploadImage(photo.getPath(), "photo.png");
		assertTrue(chat.progressDialog.isShowing());
		waitFor(() -> !chat.progressDialog.isShowing());
		assertTrue(chat.messages.isEmpty());
		assertTrue(bob.received.isEmpty());
	}

	@Test
	public void aTextIsCopiedFromItsBubble() throws Exception {
		chatWithFriend();
		// Closing the chat makes bob's text arrive while no chat is open; reopening it loads the
		// text from storage.
		chat.finish();
		bob.sendText("meet at 7", myId(), myJid(), "amy");
		waitFor(() -> !new MessageDao(app).getMsgSources(app, myId()).isEmpty());
		chat = openChat(bob);
		assertEquals(1, chat.messages.size());
		View row = row(0);
		// An incoming message sits in the left bubble, and a long click opens the options dialog.
		View bubble = row.findViewById(R.id.left_msg_ly);
		assertTrue(bubble.performLongClick());
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clicks the first clickable view in the dialog, which must copy the text to the
		// clipboard.
		clickFirstClickable(dialog.getWindow().getDecorView());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("meet at 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Depth-first, parent before children: returns the result of the first performClick on a
	 * clickable view that has a listener, and false if none is found.
	 */
	private static boolean clickFirstClickable(View view) {
		if (view.isClickable() && view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aFailedTextIsMarkedAndResentFromItsAlertIcon() throws Exception {
		chatWithFriend();
		// the network is down: the app's connection is not connected
		XMPPConnection live = app.xmppConnection;
		app.xmppConnection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222));
		send("are you in?");
		// A failed text is still listed, with issend false.
		MsgInfo failed = chat.messages.get(0);
		assertFalse(failed.issend);
		// Running the main looper lays out the list, so getChildAt returns real rows.
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is the first message row, because the list's first child is not a message.
		View alert = ((ListView) chat.findViewById(R.id.xListView)).getChildAt(1).findViewById(R.id.alterIcon);
		// Restored before the tap so that the resend goes through.
		app.xmppConnection = live;
		tap(alert);
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).contains(">are you in?</txt>"));
		// The stored copy is marked as sent after the resend.
		List<MsgInfo> stored = new MessageDao(app).getMessages(app, failed.source_uuid, 0, 10);
		assertTrue(stored.get(0).issend);
	}

	@Test
	public void avatarsAndTheMenuOpenProfiles() throws Exception {
		chatWithFriend();
		send("hi");
		bob.sendText("hello", myId(), myJid(), "amy");
		waitFor(() -> chat.messages.size() == 2);
		// The order of the two rows is not fixed, so the test finds amy's row first and takes the
		// other as bob's.
		int mine = chat.messages.get(0).from_id == myId() ? 0 : 1;
		// Amy's own avatar, on the right, opens UserInfoAction; bob's, on the left, opens
		// HeInfoAction with his uid.
		row(mine).findViewById(R.id.right_head).performClick();
		Intent own = shadowOf(chat).getNextStartedActivity();
		assertEquals(UserInfoAction.class.getName(), own.getComponent().getClassName());
		row(1 - mine).findViewById(R.id.left_head).performClick();
		Intent his = shadowOf(chat).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), his.getComponent().getClassName());
		assertEquals(bob.id, his.getIntExtra("uid", 0));

		// The user_info menu item opens bob's profile as well.
		shadowOf(chat).clickMenuItem(R.id.user_info);
		Intent menu = shadowOf(chat).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), menu.getComponent().getClassName());
		assertEquals(bob.id, menu.getIntExtra("uid", 0));
	}
}
