/*
 * Tests the account screen AccessAction: editing the name and QQ number, rebinding the mobile
 * number with an SMS code, and binding or unbinding third-party accounts. Each change is checked
 * both on screen and in the server's account map. Child screens are opened for a result, so each
 * step takes the started intent, builds the screen with follow, drives it, and returns its result
 * to the opener with giveBack. Nested screens give back innermost first.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.BundleMobileAction;
import com.jalvelin.jalvelin.action.BundleMobileCodeAction;
import com.jalvelin.jalvelin.action.EditInfoManagerAction;
import com.jalvelin.jalvelin.action.bracelet.UnBundingAction;
import com.jalvelin.stub.Accounts;
import com.jalvelin.jalvelin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class AccessActionTest extends AppTest {

	static String text(Activity activity, int id) {
		// Current text of the activity's TextView with that id, as a String.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the screen the caller opened for a result, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type, IntentForResult started) {
		// Fails unless the started screen is of the expected class, then builds it from the
		// recorded intent.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that opened it. */
	static void giveBack(Activity from, IntentForResult started, Activity done) {
		// Only a finishing screen has a final result code and intent to hand back.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private AccessAction open() {
		AccessAction access = Robolectric.buildActivity(AccessAction.class).setup().get();
		// The screen loads the user's details in the background, so the test waits until they have
		// arrived.
		waitFor(() -> access.userInfo != null);
		return access;
	}

	@Test
	public void nameAndQqNumberAreEditedFromTheAccountScreen() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		AccessAction access = open();
		assertEquals("alice", text(access, R.id.access_name));
		assertEquals("13800000001", text(access, R.id.access_mobile));

		access.findViewById(R.id.rlUserName).performClick();
		IntentForResult started = shadowOf(access).getNextStartedActivityForResult();
		// 101 is the request code the name row uses.
		assertEquals(101, started.requestCode);
		EditInfoManagerAction editor = follow(access, EditInfoManagerAction.class, started);
		((EditText) editor.findViewById(R.id.etName)).setText("bob");
		// Menu item 1 is the editor's save action.
		shadowOf(editor).clickMenuItem(1);
		giveBack(access, started, editor);
		waitFor(() -> "bob".equals(text(access, R.id.access_name)));
		// The server's account map itself changed, not only the screen.
		assertEquals("bob", me.get("name"));

		access.findViewById(R.id.rlQQNumber).performClick();
		started = shadowOf(access).getNextStartedActivityForResult();
		ActivityQQBind qq = follow(access, ActivityQQBind.class, started);
		qq.findViewById(R.id.qq_bind_save).performClick();
		// Saving with an empty field only shows a toast and leaves the screen open.
		assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
		((EditText) qq.findViewById(R.id.qq_bind_edit)).setText("123456");
		qq.findViewById(R.id.qq_bind_save).performClick();
		waitFor(qq::isFinishing);
		giveBack(access, started, qq);
		waitFor(() -> "123456".equals(text(access, R.id.access_qq_number)));
		assertEquals("123456", me.get("qq_number"));
	}

	@Test
	public void mobileIsRebindWithAnSmsCode() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		AccessAction access = open();
		access.findViewById(R.id.rlMobileNumber).performClick();
		IntentForResult started = shadowOf(access).getNextStartedActivityForResult();
		BundleMobileAction mobile = follow(access, BundleMobileAction.class, started);
		// The form opens filled with the current number.
		assertEquals("13800000001", ((EditText) mobile.findViewById(R.id.etMobile)).getText().toString());
		((EditText) mobile.findViewById(R.id.etMobile)).setText("13900000002");
		shadowOf(mobile).clickMenuItem(1);
		// The code screen starts only after the server answers the send-code request, so the test
		// waits for it.
		waitFor(() -> shadowOf(mobile).peekNextStartedActivityForResult() != null);
		IntentForResult codeStarted = shadowOf(mobile).getNextStartedActivityForResult();
		BundleMobileCodeAction code = follow(mobile, BundleMobileCodeAction.class, codeStarted);

		((EditText) code.findViewById(R.id.etCode)).setText(server.accounts.smsCodes.get("13900000002"));
		shadowOf(code).clickMenuItem(1);
		waitFor(code::isFinishing);
		// Results return innermost first: the code screen to the mobile screen, then the mobile
		// screen to the account screen.
		giveBack(mobile, codeStarted, code);
		giveBack(access, started, mobile);
		waitFor(() -> "13900000002".equals(text(access, R.id.access_mobile)));
		assertEquals("13900000002", me.get("mobile"));
	}

	@Test
	public void thirdPartyAccountsBindThroughTheirSdksAndUnbindOnTheServer() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> qqBind = new HashMap<String, Object>();
		qqBind.put("platform", "qq");
		qqBind.put("username", "alice_qq");
		// Seeds a QQ binding on the server before the screen loads, so QQ shows as bound and Weibo
		// as unbound.
		Accounts.binds(me).put("qq", qqBind);
		AccessAction access = open();
		assertEquals("已绑定", text(access, R.id.access_qq_state));
		assertEquals("未绑定", text(access, R.id.access_sina_state));

		// the Weibo and WeChat stand-ins have no service behind them: Weibo answers cancel
		access.findViewById(R.id.rlSina).performClick();
		waitFor(() -> "退出了新浪登录".equals(ShadowToast.getTextOfLatestToast()));
		access.findViewById(R.id.rlWx).performClick();
		IntentForResult wx = shadowOf(access).getNextStartedActivityForResult();
		assertEquals(WXEntryActivity.class.getName(), wx.intent.getComponent().getClassName());
		// WeChat binding goes through WXEntryActivity with request code 1035; the test does not
		// follow it further.
		assertEquals(1035, wx.requestCode);

		access.findViewById(R.id.rlQQ).performClick();
		IntentForResult started = shadowOf(access).getNextStartedActivityForResult();
		// Tapping a bound QQ row opens the unbind screen with request code 116.
		assertEquals(116, started.requestCode);
		UnBundingAction unbind = follow(access, UnBundingAction.class, started);
		shadowOf(unbind).clickMenuItem(android.view.Menu.FIRST);
		waitFor(unbind::isFinishing);
		// The binding is already gone on the server before the result is handed back.
		assertFalse(Accounts.binds(me).containsKey("qq"));
		giveBack(access, started, unbind);
		waitFor(() -> "未绑定".equals(text(access, R.id.access_qq_state)));

		// unbound now: the tap asks the QQ stand-in, which answers cancel
		access.findViewById(R.id.rlQQ).performClick();
		waitFor(() -> "退出QQ登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
