/*
 * Robolectric tests cover creating and editing events, the event discussion, member management,
 * invitations and the members' map. Each is driven through the screens against the EventSetup
 * server fixture. Pictures go in through takePhoto, which writes a small JPEG where the camera
 * result is read from, followed by onActivityResult with request code 20. A screen that would be
 * started for a result is built from the intent the caller recorded, and its result is fed back
 * with receiveResult, so each hand-off is checked both ways. joined signs a user in and joins an
 * offline-paid event from its detail screen. parceled copies intents through a Parcel, so the
 * screens never hold the same objects.
 */
package com.jalvelin.jalvelin.action.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.model.Marker;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.MyCricleAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.TeamInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EventManageTest extends EventSetup {

	/** Puts a photo where the camera would, as the ActionSheet asked it to. */
	void takePhoto() throws Exception {
		// temp.jpg in the app's cache directory is the file the screens read once the camera
		// result arrives.
		try (FileOutputStream out = new FileOutputStream(app.cacheDir + "/temp.jpg")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Someone joins an offline-paid event from its detail screen. */
	Map<String, Object> joined(Map<String, Object> activity, String mobile, String name) throws Exception {
		Map<String, Object> user = signIn(mobile, name);
		// Only an offline-paid event joins on this click alone, so the activity passed in must be
		// one.
		open(activity).findViewById(R.id.activity_wathcing_btnlayout).performClick();
		// Returns once the server holds the membership, not when the toast shows.
		waitFor(() -> server.events.memberOf(activity, (Integer) user.get("id")) != null);
		return user;
	}

	@Test
	public void createsAnEventWithPickedTimesCircleAndPicture() throws Exception {
		Map<String, Object> ann = signIn("13900000021", "ann");
		Map<String, Object> team = server.teams.create(ann, "runners", false);
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, new Intent(app, ActivityEdit.class).putExtra("action", "create")).setup().get();
		// An empty form stops at the name check; with a name, the next save stops at the sport
		// check.
		shadowOf(edit).clickMenuItem(R.id.activity_create_save);
		assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.activity_edit_name)).setText("river ride");
		shadowOf(edit).clickMenuItem(R.id.activity_create_save);
		assertEquals("请选择运动项目", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.activity_edit_sports).performClick();
		// Item 1 of the sport list is basketball, which the server stores as sport "2", as
		// asserted at the end.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("篮球", text(edit, R.id.activity_edit_sports));

		edit.findViewById(R.id.activity_edit_start_time).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picker is built from the very intent the edit screen started for a result.
		ActivityTimeAction picker = Robolectric.buildActivity(ActivityTimeAction.class, pick).setup().get();
		TimePicker time = (TimePicker) picker.findViewById(R.id.activity_time_timepicker);
		time.setHour(7);
		time.setMinute(30);
		// Menu item id 1 is the picker's confirm.
		shadowOf(picker).clickMenuItem(1);
		String local = shadowOf(picker).getResultIntent().getStringExtra("time");
		// The result is a local date-time string; only the hour and minute set above are checked.
		assertTrue(local.contains(" 07:30:"));
		shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(local, text(edit, R.id.activity_edit_start_time));

		edit.findViewById(R.id.activity_edit_join_deadline).performClick();
		Intent deadline = shadowOf(edit).getNextStartedActivityForResult().intent;
		SportsStartTimeAction dayPicker = Robolectric.buildActivity(SportsStartTimeAction.class, deadline).setup().get();
		// The deadline is confirmed with the day picker's default.
		shadowOf(dayPicker).clickMenuItem(1);
		shadowOf(edit).receiveResult(deadline, shadowOf(dayPicker).getResultCode(), shadowOf(dayPicker).getResultIntent());

		edit.findViewById(R.id.activity_edit_circle).performClick();
		Intent circle = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MyCricleAction.class.getName(), circle.getComponent().getClassName());
		TeamInfoModel picked = new TeamInfoModel();
		picked.id = (Integer) team.get("id");
		picked.name = "runners";
		// The chosen circle comes back as a TeamInfoModel under "data"; its id is what the event
		// saves as team_id.
		shadowOf(edit).receiveResult(circle, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertEquals("runners", text(edit, R.id.activity_edit_circle));

		edit.findViewById(R.id.activity_edit_head).performClick();
		takePhoto();
		// Request code 20 is the camera result; the intent is null because the photo is read from
		// the file.
		edit.onActivityResult(20, Activity.RESULT_OK, null);
		shadowOf(edit).clickMenuItem(R.id.activity_create_save);
		waitFor(edit::isFinishing);
		// The fixture held no other event, so the first value is the new one.
		Map<String, Object> created = server.events.activities.values().iterator().next();
		assertEquals("river ride", created.get("name"));
		assertEquals(team.get("id"), created.get("team_id"));
		assertEquals(Arrays.asList("2"), created.get("sports"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent is the add, carrying the new event as "bean".
		Intent added = sent.get(sent.size() - 1);
		assertEquals("receiver_action_events_add", added.getAction());
		assertEquals("river ride", ((ActivityInfoModel) added.getSerializableExtra("bean")).name);
		// head_url is waited on separately from the finish, until it holds a non-empty value.
		waitFor(() -> !"".equals(created.get("head_url")));
	}

	@Test
	public void creatorEditsTheEventAndChangesItsPictureAndTheScreensFollow() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		signInAs(bob);
		EventsInfoAction detail = open(activity);
		shadowOf(detail).clickMenuItem(R.id.activity_eit_events);
		// The edit item starts ActivityEdit for a result with action "edit".
		Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("edit", editIntent.getStringExtra("action"));
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, editIntent).setup().get();
		assertEquals("lake run", text(edit, R.id.activity_edit_name));
		((EditText) edit.findViewById(R.id.activity_edit_name)).setText("lake ride");
		shadowOf(edit).clickMenuItem(R.id.activity_create_save);
		waitFor(edit::isFinishing);
		assertEquals("lake ride", activity.get("name"));
		// the update broadcast redraws the open detail screen
		assertEquals("lake ride", text(detail, R.id.events_details_name));

		detail.findViewById(R.id.events_details_avatimageview).performClick();
		// Tapping the picture opens the action sheet; takePhoto and the request-code-20 result
		// then play the camera's part.
		assertTrue(detail.actionSheet.isShowing());
		takePhoto();
		detail.onActivityResult(20, Activity.RESULT_OK, null);
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The detail takes the head_url the server stored.
		assertEquals(activity.get("head_url"), detail.activityInfo.head_url);
		assertNotEquals("", activity.get("head_url"));
	}

	@Test
	public void discussionListsSendsAndDeletesComments() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		signIn("13900000023", "ann");
		EventsInfoAction detail = open(activity);
		detail.findViewById(R.id.events_details_statuslayout).performClick();
		// The status row's intent is used as it is to build the discussion screen.
		DiscussAction discuss = Robolectric.buildActivity(DiscussAction.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> !discuss.progressDialog.isShowing());
		discuss.findViewById(R.id.activity_discuss_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		discuss.editText.setText("bring water");
		discuss.findViewById(R.id.activity_discuss_send).performClick();
		waitFor(() -> discuss.comments.size() == 1);
		assertEquals("bring water", discuss.comments.get(0).text);
		discuss.onDeleteComment(discuss.comments.get(0));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting the only comment shows the empty view and empties the server's list.
		assertEquals(View.VISIBLE, discuss.emptyView.getVisibility());
		assertTrue(server.events.comments.get(activity.get("id")).isEmpty());
		discuss.finish();
		// Finishing returns the comment count as "count"; the -1 default would show the extra is
		// absent.
		assertEquals(0, shadowOf(discuss).getResultIntent().getIntExtra("count", -1));
	}

	@Test
	public void creatorManagesMembersAndInvitesContacts() throws Exception {
		// Fee 20 with offline payment, so the click in joined alone makes ann and cat members
		// awaiting payment.
		Map<String, Object> activity = eventBy("paid run", "20", false, null);
		Map<String, Object> ann = joined(activity, "13900000024", "ann");
		Map<String, Object> cat = joined(activity, "13900000025", "cat");

		signInAs(bob);
		EventsInfoAction detail = open(activity);
		detail.findViewById(R.id.activity_joined_member_relayout).performClick();
		MemberManagerAction members = Robolectric.buildActivity(MemberManagerAction.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Five entries: two section titles, bob and the two pending members, with section rows
		// mixed among members.
		waitFor(() -> members.members.size() == 5);
		assertEquals("组织者", members.members.get(0).name);
		assertEquals("bob", members.members.get(1).name);
		assertEquals("待支付成员", members.members.get(2).name);
		// Child 1 is a section title row, so its title shows and its name field does not.
		View section = ((ListView) members.findViewById(R.id.listview)).getChildAt(1);
		assertTrue(section.findViewById(R.id.top_title_textview).isShown());
		assertFalse(section.findViewById(R.id.name).isShown());
		// Child 4 is ann's row, listed under the app sign-up label with a count of 1.
		assertEquals("APP报名(1人)", ((TextView) ((ListView) members.findViewById(R.id.listview)).getChildAt(4).findViewById(R.id.fangs)).getText().toString());
		assertEquals(View.VISIBLE, members.findViewById(R.id.pay_sum_ly).getVisibility());

		// Listener positions run one past the member index, so position 5 picks index 4, cat.
		new MemberItemClickListener(members).onItemClick(null, null, 5, 0);
		assertEquals("cat", members.selectedMember.name);
		assertEquals(View.VISIBLE, members.bottomLayout.getVisibility());
		members.onPhone(null);
		assertEquals("tel://13900000025", shadowOf(members).getNextStartedActivity().getData().toString());
		// Removal acts on selectedMember, so no view is passed.
		members.removeMember(null);
		waitFor(() -> members.members.size() == 4);
		assertNull(server.events.memberOf(activity, (Integer) cat.get("id")));
		// With cat gone, position 4 is now ann.
		new MemberItemClickListener(members).onItemClick(null, null, 4, 0);
		members.toView(null);
		Intent profile = shadowOf(members).getNextStartedActivity();
		assertEquals(HeInfoAction.class.getName(), profile.getComponent().getClassName());
		assertEquals(ann.get("id"), profile.getIntExtra("uid", 0));

		// invite a contact
		CommonUserInfo contact = new CommonUserInfo();
		contact.id = (Integer) cat.get("id");
		contact.name = "cat";
		// userList is static, so it is cleared first so that cat is its only contact.
		SportsApplication.userList.clear();
		SportsApplication.userList.add(contact);
		shadowOf(members).clickMenuItem(R.id.activity_invite);
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
		shadowOf(invite).clickMenuItem(R.id.activity_invite);
		// Inviting with no one chosen is refused.
		assertEquals("请至少选择一个用户", ShadowToast.getTextOfLatestToast());
		ExpandableListView list = (ExpandableListView) invite.findViewById(R.id.inviteListView);
		// A real child view from the adapter is passed so the click marks group 0, child 0, the
		// only contact.
		invite.onChildClick(list, list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 0, 0, 0);
		shadowOf(invite).clickMenuItem(R.id.activity_invite);
		waitFor(invite::isFinishing);
		assertEquals(cat.get("id"), server.events.invites.get(0).get("user_id"));
	}

	/** The intent as a device hands it on: through a Parcel, so the screens share no object. */
	private static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Reading starts again from position 0, and the parcel is recycled only after the copy is
		// made.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	@Test
	public void membersShowOnAMapAndMyPositionSharingToggles() throws Exception {
		Map<String, Object> activity = eventBy("lake run", "0", false, null);
		// The creator's membership gets sharing on, so bob is on the map from the start.
		server.events.memberOf(activity, (Integer) bob.get("id")).put("gps_enabled", true);
		signInAs(bob);
		checkIn(bob, "39.91", "116.41");
		Map<String, Object> ann = signIn("13900000026", "ann");
		checkIn(ann, "39.92", "116.42");
		EventsInfoAction detail = open(activity);
		shadowOf(detail).clickMenuItem(R.id.activity_events_locations);
		// Ann is not yet a member, so the map is refused.
		assertEquals("加入活动后才能查看成员位置", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.activity_wathcing_btnlayout).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// mine is the signed-in user's membership, set once the join completes.
		waitFor(() -> detail.activityInfo.mine != null);

		// both share their place: both are on the map
		shadowOf(detail).clickMenuItem(R.id.activity_events_locations);
		ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
		// Built from the parceled intent, the map works on its own copy of the event.
		ActivityUsersLocAction map = Robolectric.buildActivity(ActivityUsersLocAction.class, parceled(opened.intent)).setup().get();
		waitFor(() -> map.markers.size() == 2);
		TextView gps = (TextView) map.findViewById(R.id.gps_tv);
		assertEquals("关闭自己的位置共享", gps.getText().toString());
		// the toggle shows below the map on the default screen
		Rect shown = new Rect();
		// The toggle must be fully visible with a non-zero height, not clipped under the map.
		assertTrue(gps.getGlobalVisibleRect(shown) && shown.height() == gps.getHeight() && gps.getHeight() > 0);
		gps.performClick();
		waitFor(() -> "打开自己的位置共享".equals(gps.getText().toString()));
		assertEquals(false, server.events.memberOf(activity, (Integer) ann.get("id")).get("gps_enabled"));
		// Each marker carries its user as its object; bob's is found by id.
		Marker bobs = map.markers.stream().filter(m -> ((BaseUserInfo) m.getObject()).id == (Integer) bob.get("id")).findFirst().get();
		map.onMarkerClick(bobs);
		assertEquals(bob.get("id"), shadowOf(map).getNextStartedActivity().getIntExtra("uid", 0));

		// back on the detail, sharing is off; the map opened again says so, and shows only bob
		map.finish();
		// The map's result comes back parceled too, so the detail learns that sharing is off only
		// through the intent.
		shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, parceled(shadowOf(map).getResultIntent()));
		assertEquals(false, detail.activityInfo.mine.gps_enabled);
		shadowOf(detail).clickMenuItem(R.id.activity_events_locations);
		ActivityUsersLocAction again = Robolectric.buildActivity(ActivityUsersLocAction.class,
				parceled(shadowOf(detail).getNextStartedActivityForResult().intent)).setup().get();
		assertEquals("打开自己的位置共享", ((TextView) again.findViewById(R.id.gps_tv)).getText().toString());
		// Ann's own marker is gone while her sharing is off.
		waitFor(() -> again.markers.size() == 1);
		assertEquals("bob", ((BaseUserInfo) again.markers.get(0).getObject()).name);
		// turning it on again puts ann back
		again.findViewById(R.id.gps_tv).performClick();
		waitFor(() -> Boolean.TRUE.equals(server.events.memberOf(activity, (Integer) ann.get("id")).get("gps_enabled")));
	}
}
