/*
 * Tests the circle page for a signed-in user who is or is not a member. It covers the join button
 * and applications, the topic and member tabs, quitting, and whether the album may be edited. Each
 * test creates circles on the server, opens the page through open and checks the server's records
 * after each action. The first test also keeps a MyCricleListAction open to see a join move the
 * circle into its list.
 */
package com.jalvelin.jalvelin.action.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.GalleryView;
import com.jalvelin.jalvelin.ui.TeamMemberListFragment;
import com.jalvelin.jalvelin.ui.TopicListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CircleViewActionTest extends CircleScreens {

	/**
	 * Waits for the circle data and for the progress dialog to close, so the join button's text
	 * and visibility already match membership.
	 */
	CircleViewAction open(Map<String, Object> team) {
		CircleViewAction view = Robolectric.buildActivity(CircleViewAction.class,
				new Intent().putExtra("tid", id(team))).setup().get();
		waitFor(() -> view.circle != null && !view.progressDialog.isShowing());
		return view;
	}

	@Test
	public void joiningShowsInMyCirclesAndItsTabsListTopicsAndMembers() throws Exception {
		Map<String, Object> ann = signIn("13900000011", "ann");
		Map<String, Object> bob = user("13900000012", "bob");
		Map<String, Object> runners = server.teams.create(bob, "Runners", false);
		server.teams.create(bob, "Swimmers", false);
		int topicId = id(server.teams.postTopic(id(runners), id(bob), "Morning run", "7am", null));

		MyCricleListAction circles = Robolectric.buildActivity(MyCricleListAction.class).setup().get();
		ListView mine = MyCricleListActionTest.tab(circles, 0);
		waitFor(() -> !circles.progressDialog.isShowing());
		// Ann has joined nothing, so row 2, where her first circle would sit, shows the prompt to
		// join one.
		assertEquals("请先加入您感兴趣的圈子", rowText(mine, 2, R.id.ui_circle_item_title));

		CircleViewAction view = open(runners);
		assertEquals("Runners", ((TextView) view.findViewById(R.id.circle_view_name)).getText().toString());
		Button join = (Button) view.findViewById(R.id.circle_view_join);
		assertEquals(View.VISIBLE, join.getVisibility());
		assertEquals("加入圈子", join.getText().toString());
		TopicListFragment topics = (TopicListFragment) circleTab(view, 0);
		waitFor(() -> topics.topics.size() == 1);
		// Tapping the only topic opens TopicViewAction with its id as tid and from_circle set.
		Intent topic = tap(view, topics.listView, 0);
		assertEquals(TopicViewAction.class.getName(), topic.getComponent().getClassName());
		assertEquals(topicId, topic.getIntExtra("tid", 0));
		assertTrue(topic.getBooleanExtra("from_circle", false));

		join.performClick();
		waitFor(() -> "加入成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.teams.members.get(id(runners)).containsKey(id(ann)));
		assertEquals(View.GONE, join.getVisibility());
		// The join broadcast puts the circle at the top of my circles.
		waitFor(() -> "Runners".equals(rowText(mine, 2, R.id.ui_circle_item_name)));

		// Tab index 2 holds the member list. page is reset to 1 and loadMembers called so the
		// fetch starts from the first page.
		view.findViewById(R.id.circle_view_tab_members).performClick();
		TeamMemberListFragment members = (TeamMemberListFragment) circleTab(view, 2);
		members.page = 1;
		members.loadMembers();
		// Two rows: Bob as creator and Ann, who just joined.
		waitFor(() -> members.listView.getAdapter().getCount() == 2);
	}

	@Test
	public void aCircleNeedingApprovalTakesAnApplication() throws Exception {
		Map<String, Object> ann = signIn("13900000021", "ann");
		// Passing true at creation makes the circle need approval, so the button offers to apply.
		Map<String, Object> club = server.teams.create(user("13900000022", "bob"), "Club", true);
		CircleViewAction view = open(club);
		Button join = (Button) view.findViewById(R.id.circle_view_join);
		assertEquals("申请加入", join.getText().toString());
		join.performClick();
		waitFor(() -> "申请已发出，请等待审核。".equals(ShadowToast.getTextOfLatestToast()));
		// The application is queued under the circle with Ann's id. She is not a member yet, so
		// the button stays visible.
		assertEquals(id(ann), (int) server.teams.applications.get(id(club)).get(0));
		assertFalse(server.teams.members.get(id(club)).containsKey(id(ann)));
		assertEquals(View.VISIBLE, join.getVisibility());
	}

	@Test
	public void aMemberQuitsAfterConfirmingButTheCreatorCannot() throws Exception {
		Map<String, Object> ann = signIn("13900000031", "ann");
		Map<String, Object> runners = server.teams.create(user("13900000032", "bob"), "Runners", false);
		server.teams.addMember(runners, id(ann), 1);
		CircleViewAction view = open(runners);
		assertEquals(View.GONE, view.findViewById(R.id.circle_view_join).getVisibility());
		shadowOf(view).clickMenuItem(R.id.circle_menu_quit);
		confirm();
		waitFor(() -> "已退出圈子:Runners".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.teams.members.get(id(runners)).containsKey(id(ann)));
		// After quitting, the page shows the join button again.
		waitFor(() -> view.findViewById(R.id.circle_view_join).getVisibility() == View.VISIBLE);

		CircleViewAction own = open(server.teams.create(ann, "Mine", false));
		shadowOf(own).clickMenuItem(R.id.circle_menu_quit);
		confirm();
		// For the creator the quit is refused right after confirming, read with no waitFor, so no
		// request is made.
		assertEquals("你是圈子创建者，别逗我了。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAlbumIsEditableForTheCreatorOnly() throws Exception {
		Map<String, Object> ann = signIn("13900000041", "ann");
		Map<String, Object> runners = server.teams.create(user("13900000042", "bob"), "Runners", false);
		server.teams.addMember(runners, id(ann), 1);
		// Membership alone does not unlock the album; only the circle Ann created does.
		assertFalse(albumEditable(open(runners)));
		assertTrue(albumEditable(open(server.teams.create(ann, "Mine", false))));
	}

	private boolean albumEditable(CircleViewAction view) {
		shadowOf(view).clickMenuItem(R.id.circle_menu_album);
		Intent intent = shadowOf(view).getNextStartedActivity();
		assertEquals(view.circleId, intent.getIntExtra("id", 0));
		GalleryView album = Robolectric.buildActivity(GalleryView.class, intent).setup().get();
		// Editable here means the album screen shows its img_insert menu item.
		return shadowOf(album).getOptionsMenu().findItem(R.id.img_insert).isVisible();
	}
}
