/*
 * Robolectric tests drive the event detail screen, EventsInfoAction, against the server fixture
 * inherited from EventSetup. Each test creates an event with eventBy, signs a user in and opens
 * the detail. It then acts through clicks, menu items and dialog buttons, and checks toasts, the
 * screen's fields and the records the fixture stores. The tests cover comments and replies, and
 * joining and quitting a free event after binding a mobile. They also cover joining an
 * offline-paid event and being refused when it is full or past its deadline. Last, they compare
 * the creator's settle and cancel items with what another user sees: report, share and call.
 * scrolledTo is also used by other test classes that must tap rows of the list header.
 */
package com.jalvelin.jalvelin.action.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.BundleMobileAction;
import com.jalvelin.jalvelin.bean.CommentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EventDetailTest extends EventSetup {

	/** Scrolls the detail list as a finger would, so that a row of its header is at the top of the list. */
	static View scrolledTo(EventsInfoAction detail, int id) {
		// These rows belong to the list's header, so getTop is their offset inside it.
		View row = detail.findViewById(id);
		detail.listView.setSelectionFromTop(1, -row.getTop());
		// Idling the main looper runs the layout the scroll queued, so the row's place is current
		// before it is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	@Test
	public void detailShowsTheEventAndTakesCommentsRepliesAndDeletes() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		signIn("13900000002", "ann");
		EventsInfoAction detail = open(activity);
		assertEquals("lake run", text(detail, R.id.events_details_name));
		// A fee of "0" is shown as the free label.
		assertEquals("免费", text(detail, R.id.events_details_feetextview));
		tap(scrolledTo(detail, R.id.events_details_criclelayout));
		// The event has no circle and no description, so these rows answer with a toast instead of
		// opening a screen.
		assertEquals("没有圈子", ShadowToast.getTextOfLatestToast());
		tap(scrolledTo(detail, R.id.events_details_descriptlayout));
		assertEquals("暂无简介", ShadowToast.getTextOfLatestToast());
		tap(scrolledTo(detail, R.id.events_details_statuslayout));
		// The status row opens the discussion screen.
		assertEquals(DiscussAction.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// Sending with an empty comment box gives a toast and posts nothing.
		detail.findViewById(R.id.status_delitcommit_sendbtn).performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
		detail.commentEdit.setText("see you there");
		detail.findViewById(R.id.status_delitcommit_sendbtn).performClick();
		waitFor(() -> detail.activityInfo.comments.size() == 1);
		CommentBean first = detail.activityInfo.comments.get(0);
		assertEquals("ann", first.posted_by.name);
		// The status counter shows the number of comments, here 1.
		assertEquals("1", text(detail, R.id.events_details_status));

		// onReply aims the next send at ann's comment, so the stored text gets a reply prefix
		// naming her.
		detail.onReply(first);
		detail.commentEdit.setText("me too");
		detail.findViewById(R.id.status_delitcommit_sendbtn).performClick();
		waitFor(() -> detail.activityInfo.comments.size() == 2);
		assertEquals("回复 ann:me too", server.events.comments.get(activity.get("id")).get(1).get("text"));

		detail.onDelete(first);
		waitFor(() -> "删除留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// Of the two comments, one remains after the delete.
		assertEquals(1, detail.activityInfo.comments_count);

		// a comment of someone else's cannot be deleted
		signIn("13900000003", "cat");
		detail.onDelete(detail.activityInfo.comments.get(0));
		waitFor(() -> "删除留言失败".equals(ShadowToast.getTextOfLatestToast()));

		detail.finish();
		// On finish the screen returns the comment left, here the reply, as "data" inside a "data"
		// bundle.
		CommentBean returned = (CommentBean) shadowOf(detail).getResultIntent().getBundleExtra("data").getSerializable("data");
		assertEquals("回复 ann:me too", returned.text);
	}

	@Test
	public void joiningAFreeEventBindsTheMobileFirstThenQuits() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		Map<String, Object> ann = signIn("13900000004", "ann");
		// Clearing the stored mobile forces the bind-first path on join.
		app.peopleInfo.mobile = "";
		EventsInfoAction detail = open(activity);
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		assertEquals("参与活动前，请先绑定手机号", ShadowToast.getTextOfLatestToast());
		Intent bind = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(BundleMobileAction.class.getName(), bind.getComponent().getClassName());
		// Returning a bound mobile resumes the join with its confirmation dialog.
		shadowOf(detail).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("mobile", "13900000004"));

		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否要参与该活动?", shadowOf(confirm).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "退出活动".equals(detail.joinButtonText.getText().toString()));
		Map<String, Object> member = server.events.memberOf(activity, (Integer) ann.get("id"));
		// A free join records the member with location sharing on.
		assertEquals(true, member.get("gps_enabled"));
		// The count becomes 2 of 10: bob, the creator, plus ann.
		assertEquals("2/10", text(detail, R.id.events_details_number));

		// tapping again quits, and the quit is broadcast to the hub's list of my events
		EventsHomeAction hub = Robolectric.buildActivity(EventsHomeAction.class).setup().get();
		// Fragment index 2 of the hub is its list of events the user joined.
		ActivityListFragment mine = (ActivityListFragment) hub.getSupportFragmentManager().getFragments().get(2);
		// The hub must hold ann's one joined event before she quits, so its removal can be seen.
		waitFor(() -> mine.activities.size() == 1 && "加入的".equals(mine.activities.get(0).show_name));
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "加入".equals(detail.joinButtonText.getText().toString()));
		assertNull(server.events.memberOf(activity, (Integer) ann.get("id")));
		// The hub's list empties without a reload, through the quit broadcast.
		assertEquals(0, mine.activities.size());
	}

	@Test
	public void anOfflinePaidEventJoinsWithoutGpsAndAFullOrPastOneIsRefused() throws Exception {
		Map<String, Object> activity = eventBy("paid run", "30", false, null);
		Map<String, Object> ann = signIn("13900000005", "ann");
		EventsInfoAction detail = open(activity);
		// A fee of "30" is shown with two decimals and the currency sign.
		assertEquals("￥30.00元", text(detail, R.id.events_details_feetextview));
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		// An offline-paid event joins after this toast with no dialog clicked and no pay screen.
		assertEquals("这是一个线下支付活动，请自行联系组织者付费。", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "加入成功。".equals(ShadowToast.getTextOfLatestToast()));
		// Unlike the free join, gps_enabled is stored false.
		assertEquals(false, server.events.memberOf(activity, (Integer) ann.get("id")).get("gps_enabled"));
		waitFor(() -> "退出活动".equals(detail.joinButtonText.getText().toString()));
		// and quits as a paid member does
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "加入".equals(detail.joinButtonText.getText().toString()));
		assertNull(server.events.memberOf(activity, (Integer) ann.get("id")));

		// full: the server refuses
		activity.put("max_members", 1);
		signIn("13900000006", "cat");
		EventsInfoAction full = open(activity);
		full.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		waitFor(() -> "活动人数已满".equals(ShadowToast.getTextOfLatestToast()));

		// past the deadline: the app refuses before asking
		activity.put("join_deadline", utc(-1));
		EventsInfoAction late = open(activity);
		late.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		assertEquals("已过报名截至日期，不能请求加入活动", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creatorSettlesCancelsReportsAndSharesAndOthersSeeNoManagerItems() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		// This number is what the call row dials.
		activity.put("telephone", "13900000001");
		signIn("13900000007", "ann");
		EventsInfoAction other = open(activity);
		// Someone other than the creator does not see the settle item.
		assertFalse(shadowOf(other).getOptionsMenu().findItem(R.id.activity_jiesuan_events).isVisible());
		shadowOf(other).clickMenuItem(R.id.activity_events_report);
		// Report reason item 2 is sent as reason_type "3", one past its index.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", server.home.reports.get(0).get("reason_type"));
		assertEquals(String.valueOf(activity.get("id")), server.home.reports.get(0).get("target_id"));
		tap(scrolledTo(other, R.id.events_details_share));
		Intent share = shadowOf(other).getNextStartedActivity();
		// The share intent carries the event name as share_text.
		assertEquals("lake run", share.getBundleExtra("data").getString("share_text"));
		tap(scrolledTo(other, R.id.events_details_tel));
		assertEquals("tel:13900000001", shadowOf(other).getNextStartedActivity().getDataString());

		signInAs(bob);
		EventsInfoAction mine = open(activity);
		assertTrue(shadowOf(mine).getOptionsMenu().findItem(R.id.activity_jiesuan_events).isVisible());
		shadowOf(mine).clickMenuItem(R.id.activity_jiesuan_events);
		waitFor(() -> "活动结算成功".equals(ShadowToast.getTextOfLatestToast()));
		// Settling sets the stored state to 2.
		assertEquals(2, activity.get("state"));
		shadowOf(mine).clickMenuItem(R.id.activity_jiesuan_events);
		// A second settle is refused because the event is already settled.
		waitFor(() -> "活动已取消或已结算".equals(ShadowToast.getTextOfLatestToast()));
		// The cancel item is used only once the settle's progress dialog is gone.
		waitFor(() -> !mine.progressDialog.isShowing());
		shadowOf(mine).clickMenuItem(R.id.activity_exitevents);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> mine.activityInfo.canceled_at != null && !mine.progressDialog.isShowing());
		// Cancelling from the confirmation stores an empty reason.
		assertEquals("", activity.get("cancel_reason"));
	}
}
