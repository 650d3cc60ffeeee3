/*
 * Tests posting a topic with SendTopic, from a circle page's menu or from the add menu with
 * needRedirect. With needRedirect the user first picks a circle in MyCricleAction. write fills the
 * title and content and presses send. The tests check the server's topics, posts and attachments
 * and which screen follows a successful post.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.MyCricleAction;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.ui.TopicListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class SendTopicTest extends CircleScreens {

	/**
	 * Title and content must both be non-empty; an empty one is refused at once with a toast.
	 */
	static void write(SendTopic send, String title, String content) {
		((EditText) send.findViewById(R.id.send_topic_title)).setText(title);
		((EditText) send.findViewById(R.id.send_topic_content)).setText(content);
		send.findViewById(R.id.send_topic_send).performClick();
	}

	@Test
	public void aMemberPostsATopicWithAPhotoFromTheCircle() throws Exception {
		Map<String, Object> ann = signIn("13900000051", "ann");
		Map<String, Object> team = server.teams.create(user("13900000052", "bob"), "Runners", false);
		server.teams.addMember(team, id(ann), 1);
		CircleViewAction circle = Robolectric.buildActivity(CircleViewAction.class,
				new Intent().putExtra("tid", id(team))).setup().get();
		waitFor(() -> circle.circle != null);
		// The topic tab is taken before posting so the reload after the returned result can be
		// checked.
		TopicListFragment topics = (TopicListFragment) circleTab(circle, 0);
		shadowOf(circle).clickMenuItem(R.id.circle_menu_post);
		Intent started = shadowOf(circle).getNextStartedActivity();
		SendTopic send = Robolectric.buildActivity(SendTopic.class, started).setup().get();

		send.findViewById(R.id.send_topic_add_pic).performClick();
		// Add picture shows a chooser, and item 0 starts a content picker with ACTION_GET_CONTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File photo = new File(app.getCacheDir(), "run.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The picked JPEG shows as one thumbnail in picsLayout.
		assertEquals(1, send.picsLayout.getChildCount());

		write(send, "Morning run", "");
		assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
		write(send, "Morning run", "7am at the gate");
		waitFor(send::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> topic = server.teams.topics.values().iterator().next();
		assertEquals("Morning run", topic.get("title"));
		// The post links one attachment, and one attachment record exists.
		assertEquals(1, ((List<?>) server.teams.posts.values().iterator().next().get("attachments")).size());
		assertEquals(1, server.teams.attachments.size());

		// Passing SendTopic's result code back makes the circle's topic list reload.
		shadowOf(circle).receiveResult(started, shadowOf(send).getResultCode(), null);
		waitFor(() -> topics.topics.size() == 1);
	}

	@Test
	public void fromTheAddMenuTheCircleIsPickedFirstAndOpenedAfterPosting() throws Exception {
		Map<String, Object> ann = signIn("13900000061", "ann");
		Map<String, Object> team = server.teams.create(user("13900000062", "bob"), "Runners", false);
		SendTopic send = Robolectric.buildActivity(SendTopic.class,
				new Intent().putExtra("needRedirect", true)).setup().get();
		// With needRedirect the screen starts the circle picker at once, with selectitem set.
		Intent pick = shadowOf(send).getNextStartedActivity();
		assertEquals(MyCricleAction.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("selectitem", false));
		TeamInfoModel chosen = new TeamInfoModel();
		chosen.id = id(team);
		chosen.name = "Runners";
		// The picker answers with a TeamInfoModel under 'data'; only id and name are set.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", chosen));

		// Not yet a member: the stand-in refuses and the screen stays.
		write(send, "Morning run", "7am");
		waitFor(() -> "不是圈子成员".equals(ShadowToast.getTextOfLatestToast()));
		// Once Ann is a member, the same post goes through.
		server.teams.addMember(team, id(ann), 1);
		write(send, "Morning run", "7am");
		waitFor(send::isFinishing);
		// After posting, the screen opens the chosen circle's page.
		Intent redirect = shadowOf(send).getNextStartedActivity();
		assertEquals(CircleViewAction.class.getName(), redirect.getComponent().getClassName());
		assertEquals(id(team), redirect.getIntExtra("tid", 0));
	}
}
