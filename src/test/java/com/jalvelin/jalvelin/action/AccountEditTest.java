/*
 * Tests the account-editing screens after signIn, which returns the server's record of the user,
 * so assertions on that map check what the server stored. The three flows are changing the
 * password from the account screen, binding a new mobile through a code screen, and editing the
 * stealth state from the settings. Local checks produce a toast at once; server steps are awaited
 * with waitFor before asserting.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.AccessAction;
import com.jalvelin.jalvelin.application.SportsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountEditTest extends AppTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void changePasswordFromTheAccountScreenChecksTheInputAndTheOldPassword() throws Exception {
		Map<String, Object> user = signIn("13800000011", "dan");
		AccessAction access = Robolectric.buildActivity(AccessAction.class).setup().get();
		// AccessAction shows a progress dialog while it loads. Clicking before it closes would
		// race that load.
		waitFor(() -> !access.progressDialog.isShowing());
		access.findViewById(R.id.rlUpdatePwd).performClick();
		ChangePwdAction activity = Robolectric.buildActivity(ChangePwdAction.class, shadowOf(access).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.old_pwd_layout).getVisibility());
		// With every field empty, the old password is the first thing checked.
		shadowOf(activity).clickMenuItem(1);
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etOldPwd, "wrong1");
		// "ab" is below the four-character minimum named in the toast.
		type(activity, R.id.etNewPwd, "ab");
		shadowOf(activity).clickMenuItem(1);
		assertEquals("请输入不含空格与中文，4～20位的密码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etNewPwd, "newpass1");
		type(activity, R.id.etRepeatPwd, "newpass2");
		shadowOf(activity).clickMenuItem(1);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.etRepeatPwd, "newpass1");
		// a wrong old password is refused: the screen stays
		AtomicBoolean refused = new AtomicBoolean();
		SportsApplication.requestQueue.addRequestFinishedListener(request -> refused.set(true));
		shadowOf(activity).clickMenuItem(1);
		waitFor(refused::get);
		assertFalse(activity.isFinishing());
		// The server still holds the old password, so the refused change left the record
		// untouched.
		assertEquals("secret1", user.get("password"));
		type(activity, R.id.etOldPwd, "secret1");
		shadowOf(activity).clickMenuItem(1);
		waitFor(activity::isFinishing);
		assertEquals("newpass1", user.get("password"));
		// the password itself is not kept on the device
		assertNull(activity.getUserInfoPrefs().getString("password", null));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindMobileSendsACodeAndReturnsTheNumber() throws Exception {
		Map<String, Object> user = signIn("13800000012", "eve");
		// With the "1380" extra and nothing typed, submitting is refused as an invalid number.
		Intent intent = new Intent(app, BundleMobileAction.class).putExtra("mobile", "1380");
		BundleMobileAction activity = Robolectric.buildActivity(BundleMobileAction.class, intent).setup().get();
		shadowOf(activity).clickMenuItem(1);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces are trimmed: the code screen receives the bare 11-digit number.
		type(activity, R.id.etMobile, " 13900000012 ");
		type(activity, R.id.etPwd, "secret1");
		shadowOf(activity).clickMenuItem(1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("13900000012", next.getStringExtra("mobile"));
		// Keeps the code sent for the first request, to compare with the resend below.
		String firstCode = server.accounts.smsCodes.get("13900000012");

		BundleMobileCodeAction code = Robolectric.buildActivity(BundleMobileCodeAction.class, next).setup().get();
		assertEquals("验证码已发送到 +86 13900000012", ((TextView) code.findViewById(R.id.tvMobile)).getText().toString());
		code.findViewById(R.id.btnSend).performClick();
		waitFor(() -> !code.progressDialog.isShowing());
		String secondCode = server.accounts.smsCodes.get("13900000012");
		// If the resend produced the same code, "x" is typed as a certain mismatch. Otherwise the
		// older code is typed, which the server must now refuse.
		type(code, R.id.etCode, firstCode.equals(secondCode) ? "x" : firstCode);
		shadowOf(code).clickMenuItem(1);
		waitFor(() -> !code.progressDialog.isShowing());
		assertFalse(code.isFinishing());
		type(code, R.id.etCode, secondCode);
		shadowOf(code).clickMenuItem(1);
		waitFor(code::isFinishing);
		assertEquals("13900000012", user.get("mobile"));
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

		// The result is passed back by hand; the bind screen then finishes and forwards the bound
		// mobile in its own result.
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(code).getResultIntent());
		assertTrue(activity.isFinishing());
		assertEquals("13900000012", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
	}

	@Test
	public void stealthStateIsEditedFromTheSettings() throws Exception {
		Map<String, Object> user = signIn("13800000013", "fay");
		SettingAction setting = Robolectric.buildActivity(SettingAction.class).setup().get();
		tap(setting.findViewById(R.id.tvStealth));
		EditInfoManagerAction activity = Robolectric.buildActivity(EditInfoManagerAction.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		CheckBox everybody = (CheckBox) activity.findViewById(R.id.cbEverybody);
		CheckBox hidden = (CheckBox) activity.findViewById(R.id.cbHidden);
		// Everybody is the default choice.
		assertTrue(everybody.isChecked());
		// The boxes act as one choice: checking hidden clears everybody, and checking friendly
		// then clears hidden.
		tap(hidden);
		assertTrue(hidden.isChecked());
		assertFalse(everybody.isChecked());
		tap(activity.findViewById(R.id.cbFriendly));
		assertFalse(hidden.isChecked());
		shadowOf(activity).clickMenuItem(1);
		waitFor(activity::isFinishing);
		// After friendly is chosen, the server stores stealth as the string "1", and the screen
		// reports IM state 1.
		assertEquals("1", user.get("stealth"));
		assertEquals(1, activity.getImState());
	}
}
