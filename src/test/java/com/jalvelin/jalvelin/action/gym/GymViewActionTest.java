/*
 * Tests the gym detail screen and the screens it opens against the test server: opening from a
 * recommendation, following and unfollowing, error reports by type or with text, rated discussion,
 * album photos, events held at the gym and the gym's coaches. Most tests sign in, open the gym
 * that GymScreens set up, drive a screen and check both the UI and what the server recorded.
 */
package com.jalvelin.jalvelin.action.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.GalleryView;
import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.action.RecommendAction;
import com.jalvelin.jalvelin.action.UniversalEditAcitvity;
import com.jalvelin.jalvelin.action.event.DiscussAction;
import com.jalvelin.jalvelin.action.profile.MyEventsAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class GymViewActionTest extends GymScreens {

	@Test
	public void opensFromARecommendation() throws Exception {
		signIn("13800000031", "ann");
		server.home.recommend("gym", gid, "好场馆", "游泳");
		RecommendAction list = Robolectric.buildActivity(RecommendAction.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.recommend_listview);
		// Three rows appear for the single recommendation; the click passes position 1 and id 1 to
		// open the gym.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		rows.performItemClick(null, 1, 1);
		GymViewAction view = open(shadowOf(list).getNextStartedActivity());
		assertEquals("红星游泳馆", text(view, R.id.gym_view_name));
		assertEquals("01088886666", text(view, R.id.gym_view_telephone));
		assertEquals("东城区一号", text(view, R.id.gym_view_address));
		assertEquals("9:00-21:00", text(view, R.id.gym_view_open_time));
		// No comments exist yet, so the count reads 0.
		assertEquals("0", text(view, R.id.gym_view_comments_count));
	}

	@Test
	public void followAndUnfollowFromTheMenu() throws Exception {
		GymViewAction visitor = open();
		// Without sign-in the follow item (id 1) shows a dialog instead of calling the server, so
		// no follower is recorded.
		shadowOf(visitor).clickMenuItem(1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(server.gyms.followers.get(gid).isEmpty());

		Map<String, Object> ann = signIn("13800000032", "ann");
		GymViewAction view = open();
		// A signed-in user who does not yet follow sees the follow title.
		assertEquals("收藏", shadowOf(view).getOptionsMenu().findItem(1).getTitle().toString());
		shadowOf(view).clickMenuItem(1);
		waitFor(() -> view.gymInfo.is_following && !view.progressDialog.isShowing());
		assertEquals("场馆已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(server.gyms.followers.get(gid).contains(ann.get("id")));
		assertEquals("取消收藏", view.followMenuItem.getTitle().toString());
		// A freshly opened screen also reads the follow state from the server.
		assertTrue(open().gymInfo.is_following);

		shadowOf(view).clickMenuItem(1);
		waitFor(() -> !view.gymInfo.is_following);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(server.gyms.followers.get(gid).isEmpty());

		// the gym gone from the server: the message shows and the state stays
		server.gyms.gyms.remove(gid);
		// With the gym removed the call fails: the message shows and the local flag stays false.
		shadowOf(view).clickMenuItem(1);
		waitFor(() -> !view.progressDialog.isShowing());
		assertEquals("场馆不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(view.gymInfo.is_following);
	}

	/**
	 * Opens the report item (id 2), picks the given choice or keeps the dialog's default when item
	 * is negative, then confirms and idles so the submit or the editor start has run.
	 */
	private static void chooseReport(GymViewAction view, int item) {
		shadowOf(view).clickMenuItem(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (item >= 0) {
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsAnErrorByTypeOrInWords() throws Exception {
		signIn("13800000033", "bob");
		GymViewAction view = open();
		chooseReport(view, 2);
		waitFor(() -> server.gyms.reports.size() == 1);
		// The sent report type is the chosen index plus one: index 2 sends 3 here, and index 4
		// sends 5 below.
		assertEquals("3", server.gyms.reports.get(0).get("report_type"));
		waitFor(() -> "提交成功，请等待后台验证.".equals(ShadowToast.getTextOfLatestToast()));

		// "其它" asks for words first; an empty text is refused by the editor
		chooseReport(view, 4);
		// Choice 4 starts the text editor for a result instead of reporting directly.
		ShadowActivity.IntentForResult edit = shadowOf(view).getNextStartedActivityForResult();
		assertEquals(UniversalEditAcitvity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals("场馆信息纠错", edit.intent.getStringExtra("intent_title"));
		UniversalEditAcitvity editor = Robolectric.buildActivity(UniversalEditAcitvity.class, edit.intent).setup().get();
		// Menu item 1 saves; with an empty input the editor refuses and stays open.
		shadowOf(editor).clickMenuItem(1);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		((EditText) editor.findViewById(R.id.universal_edit_input)).setText("已搬到二号");
		shadowOf(editor).clickMenuItem(1);
		assertTrue(editor.isFinishing());
		// Handing the editor's result to the gym view sends the report with the typed text as
		// content.
		shadowOf(view).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> server.gyms.reports.size() == 2);
		assertEquals("5", server.gyms.reports.get(1).get("report_type"));
		assertEquals("已搬到二号", server.gyms.reports.get(1).get("content"));

		// no choice counts as the first (信息有误), which also takes words; cancelling the editor sends nothing
		chooseReport(view, -1);
		edit = shadowOf(view).getNextStartedActivityForResult();
		assertEquals(UniversalEditAcitvity.class.getName(), edit.intent.getComponent().getClassName());
		// A cancelled edit reaches the view with no data, so no report is sent.
		shadowOf(view).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, server.gyms.reports.size());
	}

	@Test
	public void discussionWithStars() throws Exception {
		Map<String, Object> cat = signIn("13800000034", "cat");
		GymViewAction view = open();
		view.findViewById(R.id.gym_view_comments_layout).performClick();
		Intent intent = shadowOf(view).getNextStartedActivity();
		assertEquals("gym_discuss", intent.getStringExtra("type"));
		DiscussAction discuss = Robolectric.buildActivity(DiscussAction.class, intent).setup().get();
		waitFor(() -> !discuss.progressDialog.isShowing());
		// The grade row with the rating bar is shown for gym discussion.
		assertEquals(View.VISIBLE, discuss.findViewById(R.id.grade_ly).getVisibility());
		discuss.onSend(null);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((RatingBar) discuss.findViewById(R.id.ratingbar_grade)).setRating(3.5f);
		((EditText) discuss.findViewById(R.id.activity_discuss_edit)).setText("水很干净");
		discuss.onSend(null);
		ListView list = (ListView) discuss.findViewById(R.id.activity_discuss_listview);
		// The list has two rows besides the comments: one comment gives 3, none gives 2 further
		// down, and n comments give n + 2 in the loop.
		waitFor(() -> list.getAdapter().getCount() == 3 && !discuss.progressDialog.isShowing());
		Map<String, Object> stored = server.gyms.comments.get(gid).get(0);
		// Stars are stored in half-star units: a 3.5 rating is sent as 7, and the gym view turns 7
		// back into 3.5.
		assertEquals(7, stored.get("stars"));
		assertEquals(cat.get("id"), stored.get("posted_by"));
		assertEquals("", ((EditText) discuss.findViewById(R.id.activity_discuss_edit)).getText().toString());
		GymViewAction again = open();
		assertEquals("1", text(again, R.id.gym_view_comments_count));
		assertEquals(3.5f, ((RatingBar) again.findViewById(R.id.gym_view_stars)).getRating(), 0.01);

		// someone else's comment has no delete control; the own one deletes
		signIn("13800000035", "dan");
		// Row 1 is the first comment. Rendered while another account is signed in, it hides the
		// delete control.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.comment_delete_layout).getVisibility());
		signInAs(cat);
		// After switching back to the author, rebinding the rows and idling shows the delete
		// control on the live row.
		list.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		tap(list.getChildAt(1).findViewById(R.id.comment_delete_layout));
		waitFor(() -> server.gyms.comments.get(gid).isEmpty());
		waitFor(() -> list.getAdapter().getCount() == 2);
		discuss.finish();
		// Finishing returns the remaining comment count, 0 after the deletion.
		assertEquals(0, shadowOf(discuss).getResultIntent().getIntExtra("count", -1));

		// with 20 comments, more than a screenful, the input and 发送 stay in the window
		DiscussAction full = Robolectric.buildActivity(DiscussAction.class, intent).setup().get();
		ListView rows = (ListView) full.findViewById(R.id.activity_discuss_listview);
		EditText input = (EditText) full.findViewById(R.id.activity_discuss_edit);
		for (int i = 1; i <= 20; i++) {
			int n = i;
			tap(input);
			input.setText("第" + n + "条");
			tap(full.findViewById(R.id.activity_discuss_send));
			waitFor(() -> rows.getAdapter().getCount() == n + 2 && !full.progressDialog.isShowing());
		}
		tap(input);
		tap(full.findViewById(R.id.activity_discuss_send));
		// Each send clears the input, so the final send with nothing typed is refused.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photosAddedFromTheAlbumShowOnTheGym() throws Exception {
		signIn("13800000037", "eve");
		GymViewAction view = open();
		// With no photos the gym view creates no photo adapter.
		assertEquals(null, view.photoAdapter);
		view.findViewById(R.id.gym_view_album).performClick();
		Intent intent = shadowOf(view).getNextStartedActivity();
		GalleryView gallery = Robolectric.buildActivity(GalleryView.class, intent).setup().get();
		waitFor(() -> !gallery.progressDialog.isShowing());
		GridView grid = (GridView) gallery.findViewById(R.id.gallerygrid);
		assertEquals(0, grid.getAdapter().getCount());
		shadowOf(gallery).clickMenuItem(R.id.img_insert);
		// onAlbum is called directly to start the image picker for a result.
		gallery.onAlbum(null);
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		File picked = new File(app.getCacheDir(), "pool.jpg");
		// A small JPEG is written to the cache directory and returned as the pick's file URI; the
		// gallery uploads it to the gym's album.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> grid.getAdapter().getCount() == 1 && !gallery.progressDialog.isShowing());
		assertEquals(1, server.gyms.album.photos.get(gid).size());

		GymViewAction again = open();
		waitFor(() -> again.photoAdapter != null);
		assertEquals(1, again.photoAdapter.getCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.gym_view_photo_container).getVisibility());
		// Clicking photo 0 opens the viewer, which gets the whole photo list, here one photo.
		again.onPhotoClick(0);
		Intent viewer = shadowOf(again).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, ((ArrayList<?>) viewer.getBundleExtra("data").getSerializable("data")).size());
	}

	@Test
	public void activitiesHeldAtTheGym() throws Exception {
		signIn("13800000038", "fay");
		// Row 1 is the first gym in the picker, the only gym at this point, so the event is held
		// there.
		eventAt("晨泳", 1);
		Map<String, Object> other = server.gyms.create("蓝天羽毛球馆", 39.95, 116.45, "朝阳区二号");
		GymViewAction view = open();
		assertEquals("1", text(view, R.id.gym_view_activities_count));
		view.findViewById(R.id.gym_view_activities_layout).performClick();
		Intent intent = shadowOf(view).getNextStartedActivity();
		assertEquals("红星游泳馆", intent.getStringExtra("title"));
		MyEventsAction events = Robolectric.buildActivity(MyEventsAction.class, intent).setup().get();
		ListView list = (ListView) events.findViewById(R.id.profile_my_events_listview);
		waitFor(() -> !events.progressDialog.isShowing() && list.getAdapter().getCount() == 3);
		// The only stored event carries this gym's id as gym_id.
		assertEquals(server.events.activities.values().iterator().next().get("gym_id"), gid);

		// open() reads gid, so switching it opens the second gym, which has no events.
		gid = (Integer) other.get("id");
		view = open();
		assertEquals("0", text(view, R.id.gym_view_activities_count));
	}

	@Test
	public void coachesOfTheGym() throws Exception {
		Map<String, Object> coach = server.accounts.create("13800000039", "gil", "secret1");
		coach.put("gender", "f");
		coach.put("dob", "1990-05-01");
		coach.put("slogan", "自由泳");
		server.gyms.addCoach(gid, (Integer) coach.get("id"));
		GymViewAction view = open();
		assertEquals("1", text(view, R.id.gym_view_coaches_count));
		view.findViewById(R.id.gym_view_coaches_layout).performClick();
		Intent intent = shadowOf(view).getNextStartedActivity();
		GymMemberActivity people = Robolectric.buildActivity(GymMemberActivity.class, intent).setup().get();
		waitFor(() -> !people.progressDialog.isShowing());
		assertEquals(1, people.members.size());
		assertEquals(View.GONE, people.emptyView.getVisibility());
		ListView list = (ListView) people.findViewById(R.id.gym_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("gil", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("自由泳", ((TextView) row.findViewById(R.id.slogan)).getText().toString());
		// The distance begins with 1.1km, matching the gym's 0.01° latitude offset from the fix,
		// about 1.11 km.
		assertTrue(((TextView) row.findViewById(R.id.distance)).getText().toString().startsWith("1.1km"));

		gid = (Integer) server.gyms.create("蓝天羽毛球馆", 39.95, 116.45, "朝阳区二号").get("id");
		// The intent carries only gid; for a gym without coaches the member screen shows the empty
		// view.
		GymMemberActivity none = Robolectric.buildActivity(GymMemberActivity.class, new Intent().putExtra("gid", gid)).setup().get();
		waitFor(() -> !none.progressDialog.isShowing());
		assertEquals(View.VISIBLE, none.emptyView.getVisibility());
	}
}
