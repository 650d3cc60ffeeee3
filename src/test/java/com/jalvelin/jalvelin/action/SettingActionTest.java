/*
 * Tests the settings screen and the screens it opens: notification switches, feedback, the update
 * check and switching accounts. Switch states are read from the "sport_system_seting" preferences,
 * which the first test seeds before building the screen. Switches that reach the server send only
 * the changed field under a progress dialog, while local-only switches write preferences and show
 * no dialog. The account switch ends the process through System.exit, which the test traps with a
 * temporary SecurityManager that it always puts back.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.SuggestionsAction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;

public class SettingActionTest extends AppTest {

	/** HomeAction, where these screens open from, sets up the image loader. */
	@Before
	public void initImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	@Test
	public void switchesShowStoredStatesAndSendOnlyChanges() throws Exception {
		Map<String, Object> user = signIn("13800000001", "ann");
		// Only these two keys are stored; the other switches fall back to their defaults, and the
		// test expects the night switch checked and im_state 2 shown as the stealth label.
		app.getSharedPreferences("sport_system_seting", Context.MODE_PRIVATE).edit()
				.putBoolean("notice_friend", false).putInt("im_state", 2).commit();
		SettingAction activity = Robolectric.buildActivity(SettingAction.class).setup().get();
		Switch friends = (Switch) activity.findViewById(R.id.sFriendsNotice);
		assertFalse(friends.isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.sNight)).isChecked());
		assertEquals("隐身", ((TextView) activity.findViewById(R.id.tvStealth)).getText().toString());
		// Showing stored states sends nothing to the server, so no progress dialog appears on
		// start.
		assertFalse(activity.progressDialog.isShowing());

		friends.performClick();
		// Toggling the friend notice sends push_friends_message as "1"; dnd_enabled staying unset
		// shows that only the changed field went out.
		waitFor(() -> "1".equals(user.get("push_friends_message")));
		waitFor(() -> !activity.progressDialog.isShowing());
		assertNull(user.get("dnd_enabled"));
		((Switch) activity.findViewById(R.id.sSound)).performClick();
		// The sound switch is kept only in local preferences and shows no dialog.
		assertFalse(activity.getSettingPrefs().getBoolean("notice_sound", true));
		assertFalse(activity.progressDialog.isShowing());

		activity.findViewById(R.id.rlStealth).performClick();
		Intent stealth = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditInfoManagerAction.class.getName(), stealth.getComponent().getClassName());
		// The stealth row is expected to open the info editor with f_action 6.
		assertEquals(6, stealth.getIntExtra("f_action", 0));

		activity.findViewById(R.id.clean_cache_btn).performClick();
		// Clearing the cache shows the progress dialog until the work finishes.
		waitFor(() -> !activity.progressDialog.isShowing());
	}

	@Test
	public void feedbackIsSentFromTheSettings() throws Exception {
		Map<String, Object> user = signIn("13800000002", "bob");
		SettingAction setting = Robolectric.buildActivity(SettingAction.class).setup().get();
		setting.findViewById(R.id.feedback).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		SuggestionsAction menu = Robolectric.buildActivity(SuggestionsAction.class, next).setup().get();
		tap(menu.findViewById(R.id.action_sugg_feedb));
		FreebackAction activity = Robolectric.buildActivity(FreebackAction.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		// Menu item 1 sends feedback; with an empty field it only shows the prompt toast.
		shadowOf(activity).clickMenuItem(1);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.etFreeBack)).setText("more teams please");
		shadowOf(activity).clickMenuItem(1);
		waitFor(activity::isFinishing);
		assertEquals("more teams please", server.home.feedback.get(0).get("content"));
		// The feedback record stores the sender's id as a string.
		assertEquals(String.valueOf(user.get("id")), server.home.feedback.get(0).get("user_id"));
	}

	@Test
	public void aboutChecksForUpdates() throws Exception {
		// No sign-in is needed for the update check.
		SettingAction setting = Robolectric.buildActivity(SettingAction.class).setup().get();
		setting.findViewById(R.id.about).performClick();
		AboutAction activity = Robolectric.buildActivity(AboutAction.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		activity.findViewById(R.id.about_check_update).performClick();
		// Before the server's latest version is raised, the check reports being up to date.
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Raising the latest version to 2 makes the next check offer an update with this
		// description and download url.
		server.home.latestVersion = 2;
		server.home.latestDescription = "new maps";
		server.home.latestUrl = server.url() + "/app.apk";
		activity.findViewById(R.id.about_check_update).performClick();
		// The update dialog is the first alert newer than the progress dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("new maps", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets work posted by the button click run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.home.latestUrl, download.getDataString());
	}

	@Test
	public void switchAccountEndsTheSessionAndRelaunches() throws Exception {
		signIn("13800000003", "cat");
		String token = app.loginInfo.session.token_key;
		SettingAction activity = Robolectric.buildActivity(SettingAction.class).setup().get();
		// Kept so the JVM's previous security manager is restored whatever happens.
		SecurityManager before = System.getSecurityManager();
		final boolean[] exited = new boolean[1];
		// Permits every check except exit, which is recorded and turned into an exception so the
		// test process keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}
		});
		// System.exit may be reached inside the click on this thread, where the SecurityException
		// lands in the catch, or later while waitFor polls.
		try {
			activity.findViewById(R.id.switch_account_btn).performClick();
			waitFor(() -> exited[0]);
		} catch (SecurityException e) {
			assertTrue(exited[0]);
		} finally {
			System.setSecurityManager(before);
		}
		// The server no longer knows the old token, and the app has dropped its login.
		assertFalse(server.sessions.containsKey(token));
		assertNull(app.loginInfo);
		assertTrue(activity.isFinishing());
	}
}
