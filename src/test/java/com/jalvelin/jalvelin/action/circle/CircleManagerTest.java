/*
 * Drives the circle management screens under Robolectric. setUpCircle signs Ann in, creates her
 * circle with Bob as a member on the server and opens the circle's page. Each test then follows
 * the intents that page starts into the manage, members, finance or top-up screen. Assertions
 * check both the widgets and the server's records. Any step that waits on a server reply is
 * followed by waitFor on a toast, list size or finishing state. Results are handed back to the
 * opening screen with receiveResult, and that is what makes it reload.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.CirclePayActivity;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.stub.Teams;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class CircleManagerTest extends CircleScreens {

	/**
	 * JUnit builds a fresh instance for each test method, so these hold only the records
	 * setUpCircle made for the current test.
	 */
	Map<String, Object> ann, bob, team;

	/** Ann's circle with Bob as a member; the circle's page opened by Ann. */
	CircleViewAction setUpCircle() throws Exception {
		ann = signIn("13900000081", "ann");
		bob = user("13900000082", "bob");
		team = server.teams.create(ann, "Runners", false);
		// Bob gets role 1, which the members test later sees shown as an ordinary member before
		// promoting him to Teams.ADMIN.
		server.teams.addMember(team, id(bob), 1);
		CircleViewAction view = Robolectric.buildActivity(CircleViewAction.class,
				new Intent().putExtra("tid", id(team))).setup().get();
		// The page fetches its circle after setup. Waiting until circle is set ensures the menu
		// items used next act on loaded data.
		waitFor(() -> view.circle != null);
		return view;
	}

	<T extends Activity> T follow(Activity from, Class<T> type) {
		// Reads the last intent the source screen started, asserts its target class and builds
		// that activity from it, so every hop also checks where navigation went.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void theCreatorEditsTheCircleAndItsHead() throws Exception {
		CircleViewAction view = setUpCircle();
		// The manage item starts CircleManager, which gets the same tid extra and loads the circle
		// itself.
		shadowOf(view).clickMenuItem(R.id.circle_menu_manage);
		CircleManager manager = follow(view, CircleManager.class);
		waitFor(() -> manager.circle != null);
		assertEquals("Runners", manager.nameEdit.getText().toString());
		// The box starts checked because create leaves is_public on; the search test has to switch
		// it off by hand.
		assertTrue(((CheckBox) manager.findViewById(R.id.circle_manager_public)).isChecked());

		// The head click starts a picker. A real 20x20 JPEG is written to the cache dir so the
		// screen has a decodable image to upload.
		manager.findViewById(R.id.circle_manager_head).performClick();
		File head = new File(app.getCacheDir(), "head.jpg");
		try (FileOutputStream out = new FileOutputStream(head)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// receiveResult delivers the picked file's URI straight to the screen's result handling,
		// with no picker app involved.
		shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(head)));
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen's head_url must equal what the server stored, so it came from the upload
		// reply and not from the local file.
		assertEquals(server.teams.teams.get(id(team)).get("head_url"), manager.circle.head_url);

		// A name of one space counts as empty. The refusal toast is read with no waitFor, so this
		// check runs before any request is sent.
		manager.nameEdit.setText(" ");
		manager.findViewById(R.id.circle_manager_save).performClick();
		assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
		manager.nameEdit.setText("Trail runners");
		manager.descEdit.setText("Weekends");
		((CheckBox) manager.findViewById(R.id.circle_manager_approve)).setChecked(true);
		manager.findViewById(R.id.circle_manager_save).performClick();
		// The screen finishes only after the server accepts the save, hence the wait.
		waitFor(manager::isFinishing);
		Map<String, Object> saved = server.teams.teams.get(id(team));
		assertEquals("Trail runners", saved.get("name"));
		assertEquals(true, saved.get("need_approve"));
		assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
		// Only the newest broadcast is read; it must carry the update action and the edited model
		// under 'bean'.
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("receiver_action_circle_update", update.getAction());
		assertEquals("Trail runners", ((TeamInfoModel) update.getSerializableExtra("bean")).name);

		// A plain member may open the form but the stand-in refuses the change.
		signInAs(bob);
		// Bob opens the form directly by tid. Saving sends the loaded values, the server answers
		// with the no-permission toast, and the screen must stay open.
		CircleManager other = Robolectric.buildActivity(CircleManager.class,
				new Intent().putExtra("tid", id(team))).setup().get();
		waitFor(() -> other.circle != null);
		other.findViewById(R.id.circle_manager_save).performClick();
		waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(other.isFinishing());
	}

	@Test
	public void theCreatorMakesAMemberAdminThenRemovesThem() throws Exception {
		CircleViewAction view = setUpCircle();
		shadowOf(view).clickMenuItem(R.id.circle_menu_members);
		CircleMembers members = follow(view, CircleMembers.class);
		// Two rows are expected, Ann first as creator and then Bob.
		waitFor(() -> members.members.size() == 2);
		ListView list = members.pullListView;
		assertEquals("bob", members.members.get(1).name);

		// The creator cannot be removed.
		CircleManageMemberView creator = Robolectric.buildActivity(CircleManageMemberView.class, tap(members, list, 1)).setup().get();
		// List positions run one ahead of members indices: position 1 opens the creator and
		// position 2 opens Bob. For the creator the make-admin button is hidden.
		assertEquals(View.GONE, creator.findViewById(R.id.manage_member_admin).getVisibility());
		creator.findViewById(R.id.manage_member_remove).performClick();
		// Remove asks for confirmation. confirm presses OK and idles the main looper so the
		// listener runs before the refusal toast is awaited.
		confirm();
		waitFor(() -> "不能移除圈子创建者".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(creator.isFinishing());

		Intent opened = tap(members, list, 2);
		CircleManageMemberView manage = Robolectric.buildActivity(CircleManageMemberView.class, opened).setup().get();
		assertEquals("成员", ((TextView) manage.findViewById(R.id.manage_member_role)).getText().toString());
		manage.findViewById(R.id.manage_member_admin).performClick();
		// Promotion runs behind a progress dialog; its closing means the reply has been handled
		// and the role text updated.
		waitFor(() -> !manage.progressDialog.isShowing());
		assertEquals(Teams.ADMIN, server.teams.members.get(id(team)).get(id(bob)).get("role"));
		assertEquals("管理员", ((TextView) manage.findViewById(R.id.manage_member_role)).getText().toString());

		manage.findViewById(R.id.manage_member_remove).performClick();
		confirm();
		waitFor(manage::isFinishing);
		// RESULT_OK tells the members screen someone left. receiveResult passes it back for the
		// intent tapped earlier, and the list drops to one row.
		assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
		assertFalse(server.teams.members.get(id(team)).containsKey(id(bob)));
		shadowOf(members).receiveResult(opened, Activity.RESULT_OK, null);
		waitFor(() -> members.members.size() == 1);
	}

	@Test
	public void theCreatorCreditsAndDebitsAMembersAccount() throws Exception {
		CircleViewAction view = setUpCircle();
		shadowOf(view).clickMenuItem(R.id.circle_menu_finance);
		CircleFinance finance = follow(view, CircleFinance.class);
		waitFor(() -> finance.members.size() == 2);
		ListView list = (ListView) finance.findViewById(R.id.circle_finance_listview);
		// getView builds Bob's row fresh from the adapter, and its pay button starts
		// PayOrDeductMoney for him.
		View bobRow = list.getAdapter().getView(1, null, list);
		bobRow.findViewById(R.id.member_pay).performClick();
		Intent payIntent = shadowOf(finance).getNextStartedActivity();
		PayOrDeductMoney pay = Robolectric.buildActivity(PayOrDeductMoney.class, payIntent).setup().get();
		((EditText) pay.findViewById(R.id.money)).setText("50");
		pay.findViewById(R.id.submit).performClick();
		// With ticket and memo still empty, the missing description is reported first,
		// synchronously.
		assertEquals("请输入说明", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.ticket)).setText("2");
		((EditText) pay.findViewById(R.id.memo)).setText("dues");
		((EditText) pay.findViewById(R.id.money)).setText("5o");
		// "5o" holds a letter, so the amount is refused before any request.
		pay.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.money)).setText("50");
		pay.findViewById(R.id.submit).performClick();
		waitFor(pay::isFinishing);
		// This is the live member map: the server updates it in place, so the same reference later
		// shows the deduction.
		Map<String, Object> account = server.teams.members.get(id(team)).get(id(bob));
		assertEquals(50, account.get("money"));
		assertEquals(2, account.get("free_times"));

		// Passing PayOrDeductMoney's own result code back makes the finance screen reload, after
		// which row 1 shows a balance of ￥50.
		shadowOf(finance).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		waitFor(() -> finance.members.get(1).team_member.money == 50);
		assertEquals("￥50", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.member_balance)).getText().toString());

		list.getAdapter().getView(1, null, list).findViewById(R.id.member_reduce).performClick();
		PayOrDeductMoney deduct = follow(finance, PayOrDeductMoney.class);
		((EditText) deduct.findViewById(R.id.money)).setText("80");
		((EditText) deduct.findViewById(R.id.memo)).setText("shoes");
		deduct.findViewById(R.id.submit).performClick();
		// Taking 80 from a balance of 50 is refused by the server, so the screen stays open.
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(deduct.isFinishing());
		((EditText) deduct.findViewById(R.id.money)).setText("30");
		deduct.findViewById(R.id.submit).performClick();
		waitFor(deduct::isFinishing);
		// 50 minus 30 leaves 20.
		assertEquals(20, account.get("money"));
		// The second account log, after the top-up's, stores the deduction as -30.0.
		assertEquals(-30.0, (Double) server.teams.accountLogs.get(1).get("money"), 0);

		// to a member, the creator's row offers no top-up or deduct
		signInAs(bob);
		// After switching to Bob, the rows are redrawn and the looper idled so row 0, the
		// creator's, is laid out for a non-creator viewer.
		finance.adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.getChildAt(0).findViewById(R.id.member_pay).isShown());
	}

	@Test
	public void aMemberTopsUpThroughAlipay() throws Exception {
		setUpCircle();
		// The top-up screen takes the circle id under 'id', not 'tid'.
		CirclePayActivity pay = Robolectric.buildActivity(CirclePayActivity.class,
				new Intent().putExtra("id", id(team))).setup().get();
		EditText money = (EditText) pay.findViewById(R.id.circle_pay_money);
		// An amount of 0 is refused at once, before any order exists.
		money.setText("0");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

		money.setText("30");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		// This attempt ends in the failure toast, yet one order was already created on the server
		// and stays unpaid.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.teams.orders.size());
		assertEquals(false, server.teams.orders.get(0).get("paid"));
		assertFalse(pay.isFinishing());

		// Each call sets the result string the next payment returns: status 8000 gives the
		// confirming toast, 9000 the success toast and finishing.
		PayTask.setNextResultForTest("resultStatus={8000};memo={};result={}");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.circle_pay_submit).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}
