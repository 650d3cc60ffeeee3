/*
 * Checks SettingAction's notification switches. Switches backed by the server post a "0" or "1"
 * flag to the signed-in user's record and keep it locally, while sound stays only in the screen's
 * preferences. A freshly built screen starts from the stored states. When the server refuses, the
 * progress dialog still closes and the local flag is still changed.
 */
package com.jalvelin.jalvelin.action.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SettingAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class NoticeSettingTest extends AppTest {

	@Test
	public void switchesPostTheirFlagAndKeepItOnTheDevice() throws Exception {
		Map<String, Object> user = signIn("13800000001", "alice");
		SettingAction activity = Robolectric.buildActivity(SettingAction.class).setup().get();
		Switch friends = (Switch) activity.findViewById(R.id.sFriendsNotice);
		// A new user starts with friend notices on.
		assertTrue(friends.isChecked());

		friends.performClick();
		// user is the server's live record, so the posted flag appears in it once the request
		// completes.
		waitFor(() -> "0".equals(user.get("push_friends_message")) && !activity.progressDialog.isShowing());
		assertFalse(activity.isFriendNoticeEnabled());

		// Night mode starts on. One click turns dnd_enabled to "0", and a second turns it back to
		// "1".
		activity.findViewById(R.id.sNight).performClick();
		waitFor(() -> "0".equals(user.get("dnd_enabled")));
		assertFalse(activity.isDndEnabled());
		activity.findViewById(R.id.sNight).performClick();
		waitFor(() -> "1".equals(user.get("dnd_enabled")));

		// sound and vibration stay on the device
		activity.findViewById(R.id.sSound).performClick();
		// The default passed to getBoolean is true, so reading false proves the switch wrote the
		// preference.
		assertFalse(activity.getSettingPrefs().getBoolean("notice_sound", true));
		// Sound is never sent, so the server record has no such key.
		assertEquals(null, user.get("notice_sound"));

		// a new screen starts from the stored states
		SettingAction again = Robolectric.buildActivity(SettingAction.class).setup().get();
		assertFalse(((Switch) again.findViewById(R.id.sFriendsNotice)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.sNight)).isChecked());
		assertFalse(((Switch) again.findViewById(R.id.sSound)).isChecked());
	}

	@Test
	public void aRefusedUpdateStillClosesTheDialogAndKeepsTheLocalFlag() {
		// not signed in: the server answers 401
		SettingAction activity = Robolectric.buildActivity(SettingAction.class).setup().get();
		activity.findViewById(R.id.sTeamNotice).performClick();
		assertTrue(activity.progressDialog.isShowing());
		waitFor(() -> !activity.progressDialog.isShowing());
		assertFalse(activity.isTeamNoticeEnabled());
	}
}
