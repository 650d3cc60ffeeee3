package com.jalvelin.jalvelin.action.msg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.service.MsgService;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.stub.XmppServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chat tests: the chat server on this machine, whose accounts the API stand-in creates, the app
 * signed in through its home screen, and a second user as a plain Smack client.
 */
public abstract class ChatTestBase extends AppTest {

	protected XmppServer xmpp;
	protected Map<String, Object> me;
	protected HomeAction home;
	protected ActivityController<HomeAction> homeController;
	protected Peer peer;
	private final List<ActivityController<ChatAction>> chats = new ArrayList<ActivityController<ChatAction>>();

	@Before
	public void startChatServer() throws Exception {
		xmpp = XmppServer.start("127.0.0.1");
		server.messages.useChatServer(xmpp);
		// the device plays sounds (the notice sound, voice messages) as any media of one second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// as Android would, binding MsgService hands over its binder
		Intent intent = new Intent(app, MsgService.class);
		MsgService service = Robolectric.setupService(MsgService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
	}

	@After
	public void stopChatServer() throws Exception {
		// the server goes first: a client's disconnect waits on its reader, which a closed stream lets go
		xmpp.stop();
		if (app.xmppConnection != null) {
			app.xmppConnection.disconnect();
			app.xmppConnection = null;
		}
		if (peer != null) {
			peer.connection.disconnect();
		}
		// a voice bubble's download ends in this test, so its result is not shown in the next one
		AtomicBoolean downloaded = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> downloaded.set(true));
		while (!downloaded.get()) {
			Thread.yield();
		}
		// nor is a chat screen of this test drawn in the next one
		for (ActivityController<ChatAction> chat : chats) {
			chat.pause().stop().destroy();
		}
	}

	/** Signs the app in and opens the home screen, which logs in to the chat server. */
	protected HomeAction openHome(String mobile, String name) throws Exception {
		return openHome(signIn(mobile, name));
	}

	/** Signs the app in as a user made earlier and opens the home screen. */
	protected HomeAction openHome(Map<String, Object> user) throws Exception {
		me = user;
		signInAs(user);
		homeController = Robolectric.buildActivity(HomeAction.class).setup();
		home = homeController.get();
		waitFor(() -> app.msgService != null);
		return home;
	}

	/** A second user, as another phone would be: logged in and online. */
	protected Peer peer(String mobile, String name) throws Exception {
		peer = new Peer(server.accounts.create(mobile, name, "secret2"));
		return peer;
	}

	/** Amy, the app's user, and bob, friends, bob online; amy's home screen opened. */
	protected Peer homeWithFriend() throws Exception {
		Peer bob = peer("13800000002", "bob");
		me = server.accounts.create("13800000001", "amy", "secret1");
		server.social.befriend(myId(), bob.id);
		openHome(me);
		return bob;
	}

	/** Opens the chat with a user as the friend list does. */
	protected ChatAction openChat(Peer with) {
		Intent intent = new Intent(app, ChatAction.class);
		intent.putExtra("msgsourceinfo", Tools.buildMsgSourceInfo(app, 0, with.id, with.jid, (String) with.user.get("name"), 0));
		return open(intent);
	}

	/** Opens a chat screen as the app does; it is closed when the test ends. */
	protected ChatAction open(Intent intent) {
		ActivityController<ChatAction> chat = Robolectric.buildActivity(ChatAction.class, intent).setup();
		chats.add(chat);
		return chat.get();
	}

	protected String myJid() {
		return (String) me.get("jid");
	}

	protected int myId() {
		return ((Number) me.get("id")).intValue();
	}

	public static class Peer {
		public final Map<String, Object> user;
		public final int id;
		public final String jid;
		public final XMPPConnection connection;
		/** The payloads of the messages this user received, in order. */
		public final List<String> received = new CopyOnWriteArrayList<String>();

		Peer(Map<String, Object> user) throws Exception {
			this.user = user;
			id = ((Number) user.get("id")).intValue();
			jid = (String) user.get("jid");
			ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XmppServer.PORT);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connection = new XMPPConnection(config);
			connection.connect();
			connection.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
			connection.login(String.valueOf(id), (String) user.get("im_secret"));
		}

		/** Sends a text as the app does: the payload in the message query, to the other user. */
		public void sendText(String text, int toId, String toJid, String toName) {
			send(MsgService.formatText(text, 0, id, jid, (String) user.get("name"), 0, toId, toJid, toName, 0, 0, "", "", 0), toJid);
		}

		public void send(final String payload, String toJid) {
			IQ iq = new IQ() {
				@Override
				public String getChildElementXML() {
					return "<query xmlns=\"com:sportingcool:message\"><body>" + payload + "</body></query>";
				}
			};
			iq.setTo(toJid);
			connection.sendPacket(iq);
		}
	}
}
