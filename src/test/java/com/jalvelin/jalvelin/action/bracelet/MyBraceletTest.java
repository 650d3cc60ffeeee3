/*
 * Binds and unbinds a Fitbit through MyBracelet. Tapping the item starts BindingAction or
 * UnBundingAction for a result, depending on the current state. follow() builds that started
 * activity from the recorded intent, and giveBack() hands its result code and intent back to
 * MyBracelet, which then updates the item's text. Binding loads the auth page in a WebView with
 * the session token and finishes when the page is sent to the app's callback URL.
 */
package com.jalvelin.jalvelin.action.bracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.webkit.WebView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SportItem;
import com.jalvelin.stub.Accounts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

public class MyBraceletTest extends AppTest {

	private static <T extends Activity> T follow(IntentForResult started, Class<T> type) {
		// The target class is checked first, so a wrong screen fails on its name rather than
		// during setup.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	private static void giveBack(Activity from, IntentForResult started, Activity done) {
		// The result is read from the shadow only once the screen is finishing, then delivered
		// with the original intent.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void aBraceletIsBoundThroughItsWebSignInAndUnbound() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		MyBracelet bracelets = Robolectric.buildActivity(MyBracelet.class).setup().get();
		SportItem fitbit = (SportItem) bracelets.findViewById(R.id.bracelet_fitbit);
		assertEquals("未绑定", fitbit.getContent());

		fitbit.performClick();
		IntentForResult started = shadowOf(bracelets).getNextStartedActivityForResult();
		// Request code 100 starts binding. Once bound, the same item starts unbinding with 101.
		assertEquals(100, started.requestCode);
		BindingAction binding = follow(started, BindingAction.class);
		WebView web = (WebView) binding.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/1/auth/fitbit"));
		// The auth page is loaded with the session token as a Bearer Authorization header.
		assertEquals("Bearer " + app.loginInfo.session.token_key, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

		// Fitbit's own sign-in pages are outside; they end by sending the page to the app's callback
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sportscoolhttps://bind?access_token=tok1&user_id=fb9");
		waitFor(binding::isFinishing);
		Map<String, Object> bind = (Map<String, Object>) Accounts.binds(me).get("fitbit");
		assertEquals("tok1", bind.get("access_token"));
		assertEquals("fb9", bind.get("user_id"));
		giveBack(bracelets, started, binding);
		assertEquals("已绑定", fitbit.getContent());
		// After the result comes back, the app's profile marks the Fitbit as bound.
		assertTrue(app.peopleInfo.fitbit.is_band);

		fitbit.performClick();
		started = shadowOf(bracelets).getNextStartedActivityForResult();
		assertEquals(101, started.requestCode);
		UnBundingAction unbind = follow(started, UnBundingAction.class);
		// The menu item at Menu.FIRST confirms the unbind, and the screen finishes once the server
		// drops the binding.
		shadowOf(unbind).clickMenuItem(Menu.FIRST);
		waitFor(unbind::isFinishing);
		assertFalse(Accounts.binds(me).containsKey("fitbit"));
		giveBack(bracelets, started, unbind);
		assertEquals("未绑定", fitbit.getContent());
	}
}
