/*
 * Robolectric tests cover paying for an event with online payment, through PayEventsAction opened
 * from the detail's join button. onlineEvent makes a circle owned by another account and a fee-20
 * event tied to it. payScreen builds the pay screen from the intent the detail started for a
 * result and waits until its loading ends. The tests pay from a circle balance, try an event with
 * no circle, and join a circle through the pay screen. They also pay later from the balance for a
 * join whose Alipay payment failed. paymentListed reads what the organizer's member list shows for
 * a member.
 */
package com.jalvelin.jalvelin.action.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EventPayTest extends EventSetup {

	/**
	 * The circle onlineEvent makes; tests use it to add members and to read their accounts.
	 */
	Map<String, Object> team;

	Map<String, Object> onlineEvent() throws Exception {
		Map<String, Object> owner = server.accounts.create("13900000010", "dan", "secret1");
		team = server.teams.create(owner, "runners", false);
		// With true here the join goes to the pay screen; the false events in EventDetailTest join
		// as offline-paid instead.
		return eventBy("paid run", "20", true, team.get("id"));
	}

	PayEventsAction payScreen(EventsInfoAction detail) {
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
		PayEventsAction screen = Robolectric.buildActivity(PayEventsAction.class, pay).setup().get();
		waitFor(() -> !screen.progressDialog.isShowing());
		return screen;
	}

	void payPendingFromBalance(EventsInfoAction detail, String toast) {
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		// Item 1 of the choice dialog pays from the balance.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The payment the organizer's member list shows for a member. */
	String paymentListed(Map<String, Object> activity, Map<String, Object> member) throws Exception {
		// Only the organizer sees the member list, so bob signs in; the member is signed in again
		// afterwards, so the caller's session is unchanged.
		signInAs(bob);
		EventsInfoAction detail = open(activity);
		tap(EventDetailTest.scrolledTo(detail, R.id.activity_joined_member_relayout));
		MemberManagerAction members = Robolectric.buildActivity(MemberManagerAction.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> members.members.stream().anyMatch(m -> member.get("name").equals(m.name)));
		signInAs(member);
		ListView list = (ListView) members.findViewById(R.id.listview);
		for (int i = 0; i < members.members.size(); i++) {
			if (member.get("name").equals(members.members.get(i).name)) {
				// The row is built fresh from the adapter and its payment label is read.
				return ((TextView) members.adapter.getView(i, null, list).findViewById(R.id.fengshu)).getText().toString();
			}
		}
		throw new AssertionError("not listed");
	}

	@Test
	public void circleMemberPaysForTwoFromTheCircleBalance() throws Exception {
		Map<String, Object> activity = onlineEvent();
		Map<String, Object> ann = signIn("13900000011", "ann");
		Map<String, Object> account = server.teams.addMember(team, (Integer) ann.get("id"), 1);
		account.put("money", 100.0);
		EventsInfoAction detail = open(activity);
		PayEventsAction pay = payScreen(detail);
		assertEquals("余额:100.0元", pay.yuPriceText.getText().toString());
		assertTrue(pay.isTeamMember);

		tap(pay.findViewById(R.id.joinactivity_numberjia));
		// Two places at 20 each make 40.0.
		assertEquals("合计:40.0元", pay.allPriceText.getText().toString());
		tap(pay.findViewById(R.id.joinactivity_numberjia));
		tap(pay.findViewById(R.id.joinactivity_numberjia));
		// The third tap is refused at a limit of 3 places.
		assertEquals("最多参加3位", ShadowToast.getTextOfLatestToast());
		// Back to 2 places, paid from the balance: 100.0 - 40.0 leaves 60.0.
		tap(pay.findViewById(R.id.joinactivity_numberjian));
		// This picks balance payment for a circle member; a non-member is offered to join the
		// circle instead, as the third test shows.
		pay.findViewById(R.id.joinactivity_nameimage).performClick();
		pay.findViewById(R.id.joinactivity_yesbtn).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(60.0, account.get("money"));
		Map<String, Object> member = server.events.memberOf(activity, (Integer) ann.get("id"));
		assertEquals(2, member.get("users_count"));
		assertEquals(1, member.get("pay_state"));

		// Request code 1549 with RESULT_OK makes the detail refresh its join state.
		detail.onActivityResult(1549, Activity.RESULT_OK, null);
		waitFor(() -> "退出活动".equals(detail.joinButtonText.getText().toString()));
		// The count is 3 of 10: the creator plus ann's two places.
		assertEquals("3/10", text(detail, R.id.events_details_number));

		// not enough left for three
		account.put("money", 10.0);
		signIn("13900000012", "eve");
		server.teams.addMember(team, (Integer) app.loginInfo.user.id, 1);
		PayEventsAction poor = payScreen(open(activity));
		poor.findViewById(R.id.joinactivity_nameimage).performClick();
		// Eve, newly added to the circle, is refused for lack of balance.
		assertEquals("余额不足，请充值！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEventWithoutACircleHasNoCircleToJoinForItsBalance() throws Exception {
		Map<String, Object> activity = eventBy("paid run", "20", true, null);
		signIn("13900000014", "eve");
		PayEventsAction pay = payScreen(open(activity));
		pay.findViewById(R.id.joinactivity_nameimage).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// With no circle to join, confirming leaves the pay screen open.
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aNonMemberJoinsTheCircleAndAnUnpaidAlipayJoinIsPaidLaterFromTheBalance() throws Exception {
		Map<String, Object> activity = onlineEvent();
		Map<String, Object> ann = signIn("13900000013", "ann");
		EventsInfoAction detail = open(activity);
		PayEventsAction pay = payScreen(detail);
		// A non-member sees neither a balance nor a count.
		assertEquals("", pay.yuPriceText.getText().toString() + pay.countText.getText());
		pay.findViewById(R.id.joinactivity_nameimage).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming sends a request to join the circle, after which the server holds her circle
		// account.
		waitFor(() -> "申请已发送！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> account = server.teams.members.get(team.get("id")).get(ann.get("id"));

		// The payment made this way fails, leaving an unpaid order and the member at state 0.
		tap(pay.findViewById(R.id.joinactivity_zhifuimage));
		pay.findViewById(R.id.joinactivity_yesbtn).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> member = server.events.memberOf(activity, (Integer) ann.get("id"));
		assertEquals(0, member.get("state"));
		assertEquals(false, server.events.orders.get(0).get("paid"));

		detail.onActivityResult(1549, Activity.RESULT_OK, null);
		waitFor(() -> "等待支付".equals(detail.joinButtonText.getText().toString()));
		// The first balance payment is refused before any free time is given.
		payPendingFromBalance(detail, "余额不足，请充值！");
		// refused: still listed with the Alipay order she made, not as paid from balance
		assertEquals("支付宝支付", paymentListed(activity, ann));
		// One free time lets the balance payment go through and uses it up, down to 0.
		account.put("free_times", 1);
		payPendingFromBalance(detail, "余额支付成功");
		waitFor(() -> "退出活动".equals(detail.joinButtonText.getText().toString()));
		assertEquals(1, member.get("pay_state"));
		assertEquals(0, account.get("free_times"));
	}
}
