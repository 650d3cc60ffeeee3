/*
 * Sets up a circle account and a paid event order through the TeamAPI and EventsAPI singletons. It
 * then follows the screens from the own profile's bill row to the bill list and a circle's bill
 * detail, whose two fragments show the account log and the orders. Recharge is checked in
 * CirclePayActivity against each PayTask answer, and a last test opens another member's bills and
 * rebuilds the screen. The fragment and text helpers find a fragment by type and read a TextView
 * under a root view.
 */
package com.jalvelin.jalvelin.action.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.stub.Teams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 我的账单: the circles joined, a circle's account log and event orders, and a recharge through Alipay. */
public class MyBillsTest extends AppTest {

	@Test
	public void billsShowTheCircleAccountLogAndTheEventOrders() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> team = server.teams.create(me, "夜跑团", false);
		// The returned map is the one the server updates, as the wait below relies on.
		Map<String, Object> account = server.teams.memberAccount((Integer) team.get("id"), (Integer) me.get("id"));
		HashMap<String, Object> change = new HashMap<String, Object>();
		change.put("team_id", team.get("id"));
		change.put("user_id", me.get("id"));
		change.put("money", 50);
		change.put("memo", "预存");
		// With a null callback, the test learns the outcome only from the account map.
		TeamAPI.getInstance().changeBalance(change, null);
		waitFor(() -> Integer.valueOf(50).equals(account.get("money")));

		// A priced event (20) in this circle with payment enabled; paying for it with yuepay
		// leaves 50 - 20 = 30, the balance the log shows below.
		Map<String, String> fields = MyOwnListsTest.event("夜跑", "2030-05-02");
		fields.put("price", "20");
		fields.put("pay_enabled", "1");
		fields.put("team_id", String.valueOf(team.get("id")));
		Map<String, Object> bob = server.accounts.create("13800000002", "bob", "x");
		Map<String, Object> activity = server.events.create(bob, fields);
		HashMap<String, Object> join = new HashMap<String, Object>();
		join.put("activity_id", activity.get("id"));
		join.put("pay_method", EventsAPI.PayMethod.yuepay.getValue());
		EventsAPI.getInstance().joinActivity(join, null);
		waitFor(() -> server.events.orders.size() == 1);

		UserInfoAction profile = Robolectric.buildActivity(UserInfoAction.class, new Intent().putExtra("uid", app.peopleInfo.id)).setup().get();
		waitFor(() -> profile.userInfo != null);
		profile.billView.performClick();
		MyBillListAction list = Robolectric.buildActivity(MyBillListAction.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		waitFor(() -> list.teams.size() == 1);
		// Position 1 selects the only circle; the same offset of one is used for the order click
		// further down.
		list.listView.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("夜跑团", open.getStringExtra("title"));
		MyBillDetailAction detail = Robolectric.buildActivity(MyBillDetailAction.class, open).setup().get();

		ProfileFragment log = (ProfileFragment) fragment(detail, ProfileFragment.class);
		// The log holds one entry, the deposit, while the balance also counts the event order: 0
		// before, +50, then -20 gives 30.
		waitFor(() -> log.bills.size() == 1 && text(log.rootView, R.id.my_circle_bill_balance_textview).equals("余额: 30元"));
		assertEquals("预存", log.bills.get(0).memo);
		assertEquals(50.0, log.bills.get(0).money_change, 0);
		assertEquals("0", log.bills.get(0).money_before);
		// The bottom bar with the recharge button shows on one's own bills; the last test shows it
		// hidden for another member's.
		assertEquals(View.VISIBLE, log.rootView.findViewById(R.id.my_cicle_bill_bottom).getVisibility());

		OrderListFragment orders = (OrderListFragment) fragment(detail, OrderListFragment.class);
		waitFor(() -> orders.orders.size() == 1);
		assertEquals("夜跑", orders.orders.get(0).activity_name);
		// pay_state is 1 for the order paid by yuepay.
		assertEquals(1, orders.orders.get(0).pay_state);
		orders.listView.performItemClick(null, 1, 0);
		Intent event = shadowOf(detail).getNextStartedActivity();
		assertEquals(EventsInfoAction.class.getName(), event.getComponent().getClassName());
		assertEquals(activity.get("id"), event.getIntExtra("aid", 0));

		log.rootView.findViewById(R.id.my_circle_bill_recharge).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(CirclePayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(team.get("id"), pay.getIntExtra("id", 0));
	}

	@Test
	public void rechargeAsksAnAmountAndOnlyAPaidAnswerClosesTheScreen() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> team = server.teams.create(me, "夜跑团", false);
		CirclePayActivity pay = Robolectric.buildActivity(CirclePayActivity.class, new Intent().putExtra("id", (Integer) team.get("id"))).setup().get();
		// Submitting with no amount only shows the prompt; no order reaches the server.
		pay.findViewById(R.id.circle_pay_submit).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertTrue(server.teams.orders.isEmpty());

		((TextView) pay.findViewById(R.id.circle_pay_money)).setText("50");
		// Submitting 50 creates an order of 50.0 by alipay before paying; with no answer yet set
		// for PayTask the toast reports failure and the screen stays open.
		pay.findViewById(R.id.circle_pay_submit).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals(50.0, server.teams.orders.get(0).get("money"));
		assertEquals("alipay", server.teams.orders.get(0).get("pay_method"));

		// An answer with resultStatus 8000 gives the confirming toast and still keeps the screen;
		// only the 9000 answer with success true finishes it.
		PayTask.setNextResultForTest("resultStatus={8000};memo={};result={}");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		PayTask.setNextResultForTest("resultStatus={9000};memo={};result={success=\"true\"}");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Each submit with an amount created an order, three in all; the empty submit created
		// none.
		assertEquals(3, server.teams.orders.size());
	}

	@Test
	public void aMembersBillsShowItsOwnBalanceAndComeBackAfterARotation() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		Map<String, Object> team = server.teams.create(me, "夜跑团", false);
		Integer teamId = (Integer) team.get("id");
		Integer bobId = (Integer) server.accounts.create("13800000002", "bob", "x").get("id");
		server.teams.addMember(team, bobId, Teams.MEMBER);
		// bob's own balance of 30 is what the screen must show, not alice's.
		server.teams.memberAccount(teamId, bobId).put("money", 30);
		ActivityController<MyBillDetailAction> controller = Robolectric.buildActivity(MyBillDetailAction.class,
				new Intent().putExtra("id", teamId).putExtra("user_id", bobId).putExtra("title", "夜跑团")).setup();
		// recreate destroys and rebuilds the activity as a rotation would, so the fragment is
		// looked up on the rebuilt one.
		controller.recreate();
		ProfileFragment log = (ProfileFragment) fragment(controller.get(), ProfileFragment.class);
		waitFor(() -> text(log.rootView, R.id.my_circle_bill_balance_textview).equals("余额: 30元"));
		// With user_id naming bob rather than the signed-in alice, the recharge bar stays hidden.
		assertEquals(View.GONE, log.rootView.findViewById(R.id.my_cicle_bill_bottom).getVisibility());
	}

	/**
	 * Returns the first fragment of the given type that the support FragmentManager holds, failing
	 * the test with an AssertionError naming the type if there is none.
	 */
	private static Fragment fragment(MyBillDetailAction detail, Class<?> type) {
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
