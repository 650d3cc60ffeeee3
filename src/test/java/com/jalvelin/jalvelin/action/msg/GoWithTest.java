/*
 * Tests go-with meetings between amy in the app and bob: the invite, accept, reject, leave and loc
 * events sent as go payloads, the shared-location map, and the service intents that start and stop
 * the location share. Before each test the fix is pinned through system properties, the static
 * go-with state is cleared, the two accounts are made friends, the app waits for a fix and a chat
 * is opened. Bob's side is played by sending formatGo payloads directly. The app's side is driven
 * by tapping bubbles, answering dialogs and handing activity results back with receiveResult.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.GoWithService;
import com.jalvelin.jalvelin.service.MsgService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoWithTest extends ChatTestBase {

	private Peer bob;
	private ChatAction chat;

	@Before
	public void here() throws Exception {
		System.setProperty("amap.lat", "31.25");
		System.setProperty("amap.lng", "121.5");
		System.setProperty("amap.address", "人民广场");
		// Both are static, so a previous test's go-with would otherwise carry over.
		ChatAction.goWithMsg = null;
		GoWithMapActivity.sharedMsgInfo = null;
		bob = homeWithFriend();
		// The chat opens only after a fix, because the go payloads it sends carry the location.
		waitFor(() -> app.location != null);
		chat = openChat(bob);
	}

	/** A go-with message from bob to amy. */
	private String fromBob(String event, String lat, String lng) {
		// Bob's payload to amy with a fixed place name, so each test varies only the event and the
		// coordinates.
		return MsgService.formatGo(event, "西湖", lat, lng, 0, bob.id, bob.jid, "bob", 0, myId(), myJid(), "amy", 0, myId(), myJid(), "amy", 0);
	}

	/**
	 * side is the left or right bubble container; its first child is the clickable bubble. index +
	 * 1 skips the list's first position, which is not a message.
	 */
	private void tapBubble(int index, int side) {
		ListView list = (ListView) chat.findViewById(R.id.xListView);
		((ViewGroup) list.getAdapter().getView(index + 1, null, list).findViewById(side)).getChildAt(0).performClick();
	}

	/**
	 * Clicks the given button on the most recently shown alert dialog.
	 */
	private void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
	}

	/** The last start or stop the app asked of its services. */
	private Intent lastService() {
		// Stops appear here too, because they are sent as started intents with a stop action.
		java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
		return started.get(started.size() - 1);
	}

	/**
	 * The go-with map is always opened for result with request code 1025; place picking uses 1024.
	 */
	private GoWithMapActivity openMap(IntentForResult open) {
		assertEquals(GoWithMapActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(1025, open.requestCode);
		return Robolectric.buildActivity(GoWithMapActivity.class, open.intent).setup().get();
	}

	@Test
	public void anInviteIsAcceptedByThePeerAndLeftFromTheChat() throws Exception {
		chat.findViewById(R.id.gowith).performClick();
		IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(1024, pick.requestCode);
		MapAction place = Robolectric.buildActivity(MapAction.class, pick.intent).setup().get();
		place.findViewById(R.id.map_action_option).performClick();
		// The picked place is handed back by hand and sent to bob as an invite.
		shadowOf(chat).receiveResult(pick.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		waitFor(() -> bob.received.size() == 1);
		String invite = bob.received.get(0);
		assertTrue(invite.startsWith("<go") && invite.contains("event=\"invite\"") && invite.contains("name=\"人民广场\""));
		assertTrue(invite.contains("lat=\"31.25\"") && invite.contains("lng=\"121.5\""));
		// Go-with messages have msg_type 4.
		assertEquals(4, chat.messages.get(0).msg_type);
		// one's own invite shows its place
		tapBubble(0, R.id.right_msg_ly);
		Intent shown = shadowOf(chat).getNextStartedActivity();
		assertEquals(MapAction.class.getName(), shown.getComponent().getClassName());
		assertEquals("人民广场", shown.getStringExtra("address"));

		// bob accepts: the go-with map opens; back from it, the chat keeps the go-with bar
		bob.send(fromBob("accept", "31.25", "121.5"), myJid());
		waitFor(() -> chat.messages.size() == 2);
		IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
		GoWithMapActivity map = openMap(open);
		// Backing out of the map returns a result, and the go-with bar stays visible.
		map.onBackPressed();
		shadowOf(chat).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.gowith_rl).getVisibility());

		// leaving the chat asks first, then tells bob and stops the location share
		chat.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> bob.received.size() == 2);
		assertTrue(bob.received.get(1).contains("event=\"leave\""));
		Intent stop = lastService();
		assertEquals("com.jalvelin.go.with.stop", stop.getAction());
		assertTrue(chat.isFinishing());
		assertNull(ChatAction.goWithMsg);
	}

	@Test
	public void anAcceptedInviteSharesLocationsUntilThePeerLeaves() throws Exception {
		bob.send(fromBob("invite", "30.25", "120.15"), myJid());
		waitFor(() -> chat.messages.size() == 1);
		// Bob's invite is on the left; the positive answer sends accept, marks the invite read and
		// opens the map.
		tapBubble(0, R.id.left_msg_ly);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).contains("event=\"accept\""));
		assertTrue(new MessageDao(app).getMessages(app, chat.sourceInfo.uuid, 0, 10).get(0).read);
		GoWithMapActivity map = openMap(shadowOf(chat).getNextStartedActivityForResult());
		// The map's destination name comes from the invite.
		assertEquals("西湖", map.getIntent().getStringExtra("desName"));

		// the map starts the share: each fix goes to bob and moves one's own marker
		Intent start = lastService();
		assertEquals("com.jalvelin.go.with.start", start.getAction());
		Robolectric.buildService(GoWithService.class, start).create().startCommand(0, 1);
		// as after a kill, the system starts it again without an intent
		Robolectric.buildService(GoWithService.class).create().get().onStartCommand(null, 0, 2);
		waitFor(() -> bob.received.size() == 2);
		String loc = bob.received.get(1);
		assertTrue(loc.contains("event=\"loc\"") && loc.contains("lat=\"31.25\"") && loc.contains("lng=\"121.5\""));
		assertEquals(31.25, map.myLocMarker.getPosition().latitude, 1e-6);

		// bob's fixes move his marker and are not kept
		bob.send(fromBob("loc", "30.2", "120.1"), myJid());
		waitFor(() -> map.userLocMarker != null);
		assertEquals(120.1, map.userLocMarker.getPosition().longitude, 1e-6);
		bob.send(fromBob("loc", "30.21", "120.11"), myJid());
		waitFor(() -> map.userLocMarker.getPosition().longitude > 120.105);
		assertEquals(1, new MessageDao(app).getMessages(app, chat.sourceInfo.uuid, 0, 10).size());

		// the buttons under the map center it on each place; 导航 hands the place to a map app
		AMap shown = ((MapView) map.findViewById(R.id.map)).getMap();
		tap(map.findViewById(R.id.map_together_go_aim));
		assertEquals(120.15, shown.getCameraPosition().target.longitude, 1e-6);
		tap(map.findViewById(R.id.map_together_go_userloc));
		assertEquals(120.11, shown.getCameraPosition().target.longitude, 1e-6);
		tap(map.findViewById(R.id.map_together_go_myloc));
		assertEquals(121.5, shown.getCameraPosition().target.longitude, 1e-6);
		tap(map.findViewById(R.id.map_together_nav));
		// Navigation hands over a geo URI built from the invite's coordinates and place name.
		assertEquals("geo:30.25,120.15?q=西湖", shadowOf(map).getNextStartedActivity().getDataString());

		// bob leaves: the map closes and the share stops
		bob.send(fromBob("leave", "30.21", "120.11"), myJid());
		waitFor(map::isFinishing);
		assertEquals("com.jalvelin.go.with.stop", lastService().getAction());
		// kept in the chat (within a second of the invite: the order of the two is not kept)
		assertTrue(chat.messages.stream().anyMatch(m -> "leave".equals(m.event)));
	}

	@Test
	public void aRejectedInviteIsAnsweredOnceThenShowsItsPlace() throws Exception {
		bob.send(fromBob("invite", "30.25", "120.15"), myJid());
		waitFor(() -> chat.messages.size() == 1);
		tapBubble(0, R.id.left_msg_ly);
		// The negative answer sends reject and opens nothing.
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> bob.received.size() == 1);
		assertTrue(bob.received.get(0).contains("event=\"reject\""));
		assertNull(shadowOf(chat).getNextStartedActivity());
		MsgInfo invite = new MessageDao(app).getMessages(app, chat.sourceInfo.uuid, 0, 10).get(0);
		assertTrue(invite.read);

		// After a refresh, the answered invite only shows its place: MapAction opens with
		// isLocation false and the invite's latitude.
		chat.refreshMessages();
		tapBubble(0, R.id.left_msg_ly);
		Intent place = shadowOf(chat).getNextStartedActivity();
		assertEquals(MapAction.class.getName(), place.getComponent().getClassName());
		assertFalse(place.getBooleanExtra("isLocation", true));
		assertEquals("30.25", place.getStringExtra("lat"));
	}
}
