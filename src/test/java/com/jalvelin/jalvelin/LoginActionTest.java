/*
 * Exercises the login screen and the screens it opens, against the `server` object inherited from
 * AppTest. The tests cover the first-run guide, password login, registration by mobile, password
 * retrieval, restoring a saved session, and the QQ, Weibo and WeChat sign-in buttons. Each test
 * builds an activity with Robolectric, types into its fields, and clicks a button or menu item. It
 * then builds the next activity from the Intent the previous one started. Steps that wait on a
 * server reply poll with waitFor for a toast text, a started activity or a finishing flag. The
 * "sports_user_info" preferences carry state between steps: isFirst chooses between the guide and
 * the form, and session holds a saved login.
 */
package com.jalvelin.jalvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.action.register.CompleteUserInfoAction;
import com.jalvelin.jalvelin.action.register.RegisterMobileAction;
import com.jalvelin.jalvelin.action.retrievepassword.RetrievePasswordAction;
import com.jalvelin.jalvelin.action.retrievepassword.RetrievePasswordWithMobile;
import com.jalvelin.jalvelin.action.retrievepassword.WriteNewPassword;
import com.jalvelin.jalvelin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActionTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideThenTheLoginForm() {
		// No isFirst preference is written here, unlike in loginForm, so the activity takes the
		// first-run path and shows the guide instead of the form. Idling the main looper runs work
		// posted during setup before the visibility checks.
		LoginAction activity = Robolectric.buildActivity(LoginAction.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_guide_content_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.login_main_layout).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
		// The guide has three pages. Page index 2, the last one, holds tips3_bottom_btn, so the
		// pager is moved there and the looper idled before the click.
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.tips3_bottom_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// isShown also checks every ancestor, so it proves the guide container and the form really
		// swapped, not just their own flags.
		assertFalse(activity.findViewById(R.id.sp_guide_content_layout).isShown());
		assertTrue(activity.findViewById(R.id.login_main_layout).isShown());
	}

	/** The login form of a second start (the guide was seen). */
	private LoginAction loginForm() {
		// commit writes synchronously, so the flag is in place before the activity built on the
		// next line reads it and picks the form over the guide.
		app.getSharedPreferences("sports_user_info", 0).edit().putBoolean("isFirst", false).commit();
		LoginAction login = Robolectric.buildActivity(LoginAction.class).setup().get();
		assertTrue(login.findViewById(R.id.login_main_layout).isShown());
		return login;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in from the form and waits for the screen it opens. */
	private Intent logIn(LoginAction login, String username, String password) {
		type(login, R.id.et_userName, username);
		type(login, R.id.et_passWord, password);
		login.findViewById(R.id.btn_login).performClick();
		// peekNextStartedActivity does not consume the Intent, so the poll can repeat.
		// getNextStartedActivity then takes it, leaving the queue empty for later checks.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void passwordLoginOpensHomeAndAWrongPasswordShowsTheError() throws Exception {
		// Creates an account with mobile, name and password. The first attempt below uses the name
		// with a wrong password; the second uses the mobile with the right one.
		server.accounts.create("13800001111", "ann", "secret1");
		LoginAction login = loginForm();
		type(login, R.id.et_userName, "ann");
		type(login, R.id.et_passWord, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login empties the password field and dismisses the progress dialog, so the
		// user can retype at once.
		assertEquals("", ((EditText) login.findViewById(R.id.et_passWord)).getText().toString());
		assertFalse(login.progressDialog.isShowing());

		assertEquals(HomeAction.class.getName(), logIn(login, "13800001111", "secret1").getComponent().getClassName());
		assertEquals("ann", app.peopleInfo.name);
		assertTrue(login.isFinishing());
		// The username stored in preferences is the mobile exactly as typed in the successful
		// attempt.
		assertEquals("13800001111", app.getSharedPreferences("sports_user_info", 0).getString("username", ""));
	}

	@Test
	public void registerByMobileThenCompleteNameAndPassword() throws Exception {
		LoginAction login = loginForm();
		login.findViewById(R.id.btn_registration).performClick();
		RegisterMobileAction register = Robolectric.buildActivity(RegisterMobileAction.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// "139000" has only six digits and is refused on the device, so the toast is already there
		// and no waitFor is needed.
		type(register, R.id.etMobile, "139000");
		register.findViewById(R.id.get_verify_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.etMobile, "13900002222");
		register.findViewById(R.id.get_verify_code).performClick();
		waitFor(() -> "已发送验证码，请等待...".equals(ShadowToast.getTextOfLatestToast()));
		// Prefixing "x" to the code the server recorded for this number makes a mismatch certain,
		// whatever the code is.
		type(register, R.id.register_verify_code, "x" + server.accounts.smsCodes.get("13900002222"));
		// Menu.FIRST is the id of the submit item on the register screen.
		shadowOf(register).clickMenuItem(Menu.FIRST);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.register_verify_code, server.accounts.smsCodes.get("13900002222"));
		shadowOf(register).clickMenuItem(Menu.FIRST);
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

		CompleteUserInfoAction complete = Robolectric.buildActivity(CompleteUserInfoAction.class,
				shadowOf(register).getNextStartedActivity()).setup().get();
		// The completion screen is filled only once app.peopleInfo is set, so the test waits for
		// it before typing.
		waitFor(() -> app.peopleInfo != null);
		type(complete, R.id.nickname, "dan");
		type(complete, R.id.etPwd, "pass12");
		// Mismatched passwords are caught on the device, so the toast is asserted without waiting.
		type(complete, R.id.confirm_password, "pass13");
		shadowOf(complete).clickMenuItem(Menu.FIRST);
		assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
		type(complete, R.id.confirm_password, "pass12");
		shadowOf(complete).clickMenuItem(Menu.FIRST);
		waitFor(complete::isFinishing);
		assertEquals(HomeAction.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
		// Takes the first user the server stores, which this test expects to be the account it
		// just registered.
		Map<String, Object> user = server.accounts.users.values().iterator().next();
		assertEquals("dan", user.get("name"));
		assertEquals("pass12", user.get("password"));
	}

	@Test
	public void retrievePasswordThenLogInWithTheNewOne() throws Exception {
		server.accounts.create("13800003333", "eve", "old123");
		LoginAction login = loginForm();
		// retrieve_text reacts to a raw ACTION_UP touch rather than a click, so an event at (0, 0)
		// is dispatched to it directly.
		login.findViewById(R.id.retrieve_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		RetrievePasswordAction retrieve = Robolectric.buildActivity(RetrievePasswordAction.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(retrieve, R.id.retrievepassword_edit, "13800004444");
		// Menu item id 1 submits on each of the three retrieval screens.
		shadowOf(retrieve).clickMenuItem(1);
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(retrieve, R.id.retrievepassword_edit, "13800003333");
		shadowOf(retrieve).clickMenuItem(1);
		waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
		Intent toCode = shadowOf(retrieve).getNextStartedActivity();

		RetrievePasswordWithMobile code = Robolectric.buildActivity(RetrievePasswordWithMobile.class, toCode).setup().get();
		type(code, R.id.write_sms_auth_code_edit, "0");
		shadowOf(code).clickMenuItem(1);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(code, R.id.write_sms_auth_code_edit, server.accounts.smsCodes.get("13800003333"));
		shadowOf(code).clickMenuItem(1);
		waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
		Intent toPassword = shadowOf(code).getNextStartedActivity();

		WriteNewPassword write = Robolectric.buildActivity(WriteNewPassword.class, toPassword).setup().get();
		type(write, R.id.write_new_password_edit, "new456");
		shadowOf(write).clickMenuItem(1);
		waitFor(write::isFinishing);
		// Robolectric does not hand a finished activity's result back to its caller. The test
		// feeds RESULT_OK back by hand, first to the code screen and then to the retrieval screen,
		// and each one finishes, unwinding the chain.
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		shadowOf(code).receiveResult(toPassword, Activity.RESULT_OK, null);
		assertTrue(code.isFinishing());
		shadowOf(retrieve).receiveResult(toCode, Activity.RESULT_OK, null);
		assertTrue(retrieve.isFinishing());

		// The login form from the start of the test is still alive and now accepts the new
		// password under the username.
		assertEquals(HomeAction.class.getName(), logIn(login, "eve", "new456").getComponent().getClassName());
	}

	@Test
	public void aSavedSessionReloadsTheUserUntilItIsEnded() throws Exception {
		Map<String, Object> user = server.accounts.create("13800005555", "fay", "secret1");
		// The session from the server's login data is stored as JSON with Gson under "session",
		// alongside an im_secret, so the activity starts from a saved login instead of the form.
		Map<String, Object> info = server.accounts.loginInfo(user, false);
		Gson gson = new Gson();
		app.getSharedPreferences("sports_user_info", 0).edit().putBoolean("isFirst", false)
				.putString("session", gson.toJson(info.get("session"))).putString("im_secret", "s").commit();
		LoginAction login = Robolectric.buildActivity(LoginAction.class).setup().get();
		// While the saved session is being checked, the welcome view shows instead of the form.
		assertTrue(login.findViewById(R.id.welcome).isShown());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomeAction.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("fay", app.peopleInfo.name);

		// Logged out elsewhere: the server no longer knows the token.
		server.sessions.clear();
		// Clearing the in-memory login forces the second activity to rely on the stored session,
		// which the server no longer accepts.
		app.loginInfo = null;
		LoginAction again = Robolectric.buildActivity(LoginAction.class).setup().get();
		waitFor(() -> again.findViewById(R.id.login_main_layout).isShown());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The rejected session is reset to an empty string rather than removed, and no screen is
		// opened.
		assertEquals("", app.getSharedPreferences("sports_user_info", 0).getString("session", null));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void qqWeiboAndWeChatSignInEndInTheCancelPath() {
		LoginAction login = loginForm();
		// In this environment the QQ and Weibo flows end in their cancel callbacks, each reported
		// by its own toast.
		login.findViewById(R.id.btnQQLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出QQ登录", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.btnSinaLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出了新浪登录", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.btnWXLogin).performClick();
		Intent auth = shadowOf(login).getNextStartedActivity();
		assertEquals("action_auth", auth.getStringExtra("action"));
		// WXEntryActivity cannot reach WeChat here, so it shows a toast and finishes straight away
		// with its result code.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, auth).setup().get();
		assertTrue(wx.isFinishing());
		assertEquals("无法打开微信", ShadowToast.getTextOfLatestToast());
		// Passing that result back must leave the login screen unchanged: dialog hidden, form
		// shown, nothing started and no login stored.
		shadowOf(login).receiveResult(auth, shadowOf(wx).getResultCode(), null);
		assertFalse(login.progressDialog.isShowing());
		assertTrue(login.findViewById(R.id.login_main_layout).isShown());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(app.loginInfo);
	}
}
