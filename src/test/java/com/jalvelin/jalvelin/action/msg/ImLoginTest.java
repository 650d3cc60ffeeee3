/*
 * Checks the home screen's login to the chat server. A message sent while offline must arrive
 * after login. A message received while the app is in the background must raise a notification
 * that opens its conversation. A location fix must send a Ping heartbeat that the server answers.
 * Location comes from the amap.lat and amap.lng system properties, and listeners on the app's
 * connection record what is sent and received.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.Ping;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImLoginTest extends ChatTestBase {

	@Test
	public void homeLogsInToTheChatServerAndReceivesWhatWasSentWhileOffline() throws Exception {
		Peer bob = peer("13800000002", "bob");
		me = server.accounts.create("13800000001", "amy", "secret1");
		// Sent before amy has ever logged in, so it can only reach her as an offline message
		// delivered at login.
		bob.sendText("hello amy", myId(), (String) me.get("jid"), "amy");

		openHome(me);
		assertTrue(app.loggedIn);
		// getUser gives the account jid followed by a slash and a resource.
		assertTrue(app.xmppConnection.getUser().startsWith(me.get("jid") + "/"));
		View alert = home.findViewById(R.id.home_top_msg_alert);
		waitFor(() -> alert.getVisibility() == View.VISIBLE);

		// in the background a message shows a notice, which opens the conversation
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] { app.getPackageName() });
		// Reporting the app's only process as background is the case in which the next incoming
		// message is expected to raise a notification.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		bob.sendText("are you there?", myId(), (String) me.get("jid"), "amy");
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("are you there?", shadowOf(notice).getContentText());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(ChatAction.class.getName(), open.getComponent().getClassName());
		assertEquals(bob.id, ((MsgSourceInfo) open.getSerializableExtra("msgsourceinfo")).source_id);

		// Builds the chat from the notification's own intent, as a tap on it would.
		ChatAction chat = Robolectric.buildActivity(ChatAction.class, open).setup().get();
		// Two messages: the offline one and the one received in the background.
		assertEquals(2, chat.messages.size());
		// both came within a second: their order is not kept
		assertTrue(chat.messages.stream().anyMatch(m -> "hello amy".equals(m.text)));
		assertTrue(chat.messages.stream().anyMatch(m -> "are you there?".equals(m.text)));
	}

	@Test
	public void aLocationFixSendsTheHeartbeatWhichTheServerAnswers() throws Exception {
		System.setProperty("amap.lat", "31.2");
		System.setProperty("amap.lng", "121.5");
		openHome("13800000001", "amy");
		List<Packet> pings = new CopyOnWriteArrayList<Packet>();
		List<String> answered = new CopyOnWriteArrayList<String>();
		app.xmppConnection.addPacketSendingListener(pings::add, new PacketTypeFilter(Ping.class));
		// Records the packet id of every IQ result received, so the ping can be matched to its
		// answer by id.
		app.xmppConnection.addPacketListener(p -> answered.add(p.getPacketID()), p -> p instanceof IQ && ((IQ) p).getType() == IQ.Type.RESULT);
		// the home key, then back: the location is asked for again
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// Drains the main looper so the broadcast is handled before the pause and resume.
		shadowOf(Looper.getMainLooper()).idle();
		homeController.pause().resume();
		// Passes once the first sent ping's id is among the answered ids.
		waitFor(() -> !pings.isEmpty() && answered.contains(pings.get(0).getPacketID()));
	}
}
