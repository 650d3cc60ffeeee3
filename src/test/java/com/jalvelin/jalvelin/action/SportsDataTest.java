/*
 * Drives the sports-data screens through Robolectric against the server and database that AppTest
 * supplies. Tests seed daily totals with log(), which files each day under the user's id and date
 * in server.home.sportLogs, and friendships with befriend(), which sets both the server friendship
 * and the app's static friends list. Each test builds an activity, waits with waitFor for its
 * background loads, then checks lists, view texts, visibility and the intents it starts.
 * clearStatics empties the static friends list and HomeTopFragment's today counters after every
 * test, so the next test does not see them.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.bracelet.MyBracelet;
import com.jalvelin.jalvelin.action.status.StatusCreatAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.database.DatabaseHelper;
import com.jalvelin.jalvelin.ui.HomeTopFragment;
import com.jalvelin.jalvelin.ui.StepsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SportsDataTest extends AppTest {

	/** yyyy-MM-dd of the day the given number of days before today. */
	static String daysAgo(int days) {
		// Calendar.getInstance starts from now in the default time zone, and add rolls across
		// month and year ends, so daysAgo(1) on 1 March gives the last day of February.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		// A new formatter is built on each call. The resulting date string is the key used in
		// sportLogs and the text the day page shows.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** A day's totals as the app posts them to /user/sport_log/update_day. */
	private void log(Map<String, Object> user, int daysAgo, int steps, String distance, int calories) {
		// The day map holds only strings, so the numbers are turned into text with "" + n. Every
		// seeded day gets the same 3600 duration.
		Map<String, String> day = new HashMap<String, String>();
		day.put("steps", "" + steps);
		day.put("distance", distance);
		day.put("calories", "" + calories);
		day.put("duration", "3600");
		// computeIfAbsent creates the user's map on the first log. A second log for the same user
		// and day replaces the earlier entry through put.
		server.home.sportLogs.computeIfAbsent((Integer) user.get("id"), k -> new HashMap<String, Map<String, String>>()).put(daysAgo(daysAgo), day);
	}

	/** The friends list and today's counters are static in the app: leave them empty for the next test. */
	@After
	public void clearStatics() {
		// JUnit runs this even when a test fails, so a failed test cannot leave friends or today's
		// counters behind for the next one.
		SportsApplication.userList.clear();
		HomeTopFragment.todaySteps = 0;
		HomeTopFragment.todayDistance = 0;
		HomeTopFragment.todayCalories = 0;
	}

	/** Makes them friends on the stand-in and in the friends list as HomeAction keeps it. */
	private void befriend(Map<String, Object> me, Map<String, Object> friendUser) {
		server.social.befriend((Integer) me.get("id"), (Integer) friendUser.get("id"));
		// The client-side entry carries only id and name. Other CommonUserInfo fields stay at
		// their defaults.
		CommonUserInfo friend = new CommonUserInfo();
		friend.id = (Integer) friendUser.get("id");
		friend.name = (String) friendUser.get("name");
		SportsApplication.userList.add(friend);
	}

	private static String text(View root, int id) {
		// The id must name a TextView, or a subclass of it, inside root. Otherwise the cast
		// throws, or findViewById returns null and getText fails.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void rankingsOfFriendsAndDailyScoresOfTheLastWeek() throws Exception {
		// Only ann signs in. Bob and cat exist only as accounts, and cat logs the largest totals
		// without being befriended, so her absence from both lists shows the ranking is limited to
		// friends.
		Map<String, Object> me = signIn("13800000041", "ann");
		Map<String, Object> bob = server.accounts.create("13800000042", "bob", "secret1");
		Map<String, Object> cat = server.accounts.create("13800000043", "cat", "secret1");
		// Clearing first makes bob the only friend in the list, whatever signIn left there.
		SportsApplication.userList.clear();
		befriend(me, bob);
		log(me, 0, 9000, "6.5", 300);
		// Yesterday has steps and distance but 0 calories. It is read on the day page, not for the
		// calorie rankings.
		log(me, 1, 5000, "3.2", 0);
		log(bob, 0, 2000, "1.4", 100);
		// Seven days back falls outside this week. It is what gives bob the lead the week before,
		// and the month count at 108 depends on it.
		log(bob, 7, 4000, "2.8", 150);
		log(cat, 0, 30000, "20", 900);

		// setup() takes the activity through create, start and resume, which starts the ranking
		// loads waited for below.
		SportsDataAction data = Robolectric.buildActivity(SportsDataAction.class).setup().get();
		// this week: ann passed bob, who led the week before; cat is no friend
		waitFor(() -> data.weekList.size() == 2 && data.monthList.size() == 2);
		// Ann ranks first this week with 300 calories against bob's 100.
		assertEquals("ann", data.weekList.get(0).name);
		assertEquals(300, data.weekList.get(0).calories);
		// A trend of 1 is expected for ann, who moves ahead of bob, the leader the week before
		// with his 150.
		assertEquals(1, data.weekList.get(0).trend);
		assertEquals("bob", data.weekList.get(1).name);
		assertEquals("ann", data.monthList.get(0).name);
		// each list keeps its own figures; bob's run 7 days ago counts for the month once past its 7th
		assertEquals(100, data.weekList.get(1).calories);
		// Example: on the 10th, seven days ago is the 3rd, which is in the same month, so bob's
		// month is 100 + 150 = 250. On the 5th that run falls in the previous month and only 100
		// counts. On the 7th itself the run is also last month, hence the strict > 7.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 7 ? 250 : 100, data.monthList.get(1).calories);

		// today's score; yesterday's; a day without data; no further back than 7 days
		data.findViewById(R.id.score_data).performClick();
		// the tabs not chosen keep readable text on their white
		int weekText = ((Button) data.findViewById(R.id.this_week_data)).getCurrentTextColor();
		// 4.5:1 is the WCAG AA contrast minimum for normal-size text.
		assertTrue(ColorUtils.calculateContrast(weekText, Color.WHITE) >= 4.5);
		// The share view fills in asynchronously, so the test waits for today's 9000 steps before
		// reading the other fields.
		waitFor(() -> "9000步".equals(text(data.shareView, R.id.share_sports_data_speed_text)));
		assertEquals("300千卡", text(data.shareView, R.id.share_sports_data_ka_text));
		assertEquals(daysAgo(0), text(data.shareView, R.id.share_sports_data_time));
		// Today has no later day, so the next-day arrow is gone.
		assertEquals(View.GONE, data.shareView.findViewById(R.id.sportsdata_tomorrow).getVisibility());
		data.shareView.findViewById(R.id.sportsdata_yesterday).performClick();
		waitFor(() -> "5000步".equals(text(data.shareView, R.id.share_sports_data_speed_text)));
		assertEquals("3.2公里", text(data.shareView, R.id.share_sports_data_distance));
		// After stepping back one day, the next-day arrow returns.
		assertEquals(View.VISIBLE, data.shareView.findViewById(R.id.sportsdata_tomorrow).getVisibility());
		// Five more steps back move from day 1 to day 6. Each click shows progressDialog while it
		// loads, and waiting for it to hide keeps the loads from overlapping.
		for (int i = 2; i <= 6; i++) {
			data.shareView.findViewById(R.id.sportsdata_yesterday).performClick();
			waitFor(() -> !data.progressDialog.isShowing());
		}
		// Day 6 has no log, so steps read 0 and the no-data view shows.
		assertEquals("0步", text(data.shareView, R.id.share_sports_data_speed_text));
		assertEquals(View.VISIBLE, data.shareView.findViewById(R.id.top_nodata_tv).getVisibility());
		assertEquals(daysAgo(6), text(data.shareView, R.id.share_sports_data_time));
		// A seventh step back would reach day 7. The screen refuses it with the toast checked next
		// and leaves startCal on day 6.
		data.shareView.findViewById(R.id.sportsdata_yesterday).performClick();
		assertEquals("只能查看最近7天成绩", ShadowToast.getTextOfLatestToast());
		// startCal holds the day on display, formatted with the screen's own dateFormat.
		assertEquals(daysAgo(6), data.dateFormat.format(data.startCal.getTime()));
	}

	@Test
	public void theWeekPageListsTheFriendsFigures() throws Exception {
		// Fay and her friend gus each get only a day-0 log, so both lists hold exactly these two.
		Map<String, Object> me = signIn("13800000046", "fay");
		Map<String, Object> gus = server.accounts.create("13800000047", "gus", "secret1");
		befriend(me, gus);
		log(me, 0, 9000, "6.5", 300);
		log(gus, 0, 3000, "2.1", 120);

		SportsDataAction data = Robolectric.buildActivity(SportsDataAction.class).setup().get();
		waitFor(() -> data.weekList.size() == 2);
		// the week page is the pager's first: its list fills the page and shows both rows
		ListView list = (ListView) data.findViewById(R.id.listview);
		// The pager's first page is the week page, so the only listview found is bound to
		// weekAdapter.
		assertEquals(data.weekAdapter, list.getAdapter());
		// Children exist only after layout, so the test waits for both rows to be laid out before
		// checking the height.
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(list.getHeight() > 0);
		// Gus is the second row because his 120 calories rank below fay's 300. calorie_num shows
		// the bare number.
		assertEquals("gus", text(list.getChildAt(1), R.id.name));
		assertEquals("120", text(list.getChildAt(1), R.id.calorie_num));
	}

	@Test
	public void theScoreIsSharedAsANewStatus() throws Exception {
		Map<String, Object> me = signIn("13800000044", "dan");
		// Only today's totals are seeded, and the share view shows them once the score tab is
		// opened.
		log(me, 0, 12000, "8", 420);
		SportsDataAction data = Robolectric.buildActivity(SportsDataAction.class).setup().get();
		// The share item is visible from the moment the screen opens, before any score is loaded.
		assertTrue(shadowOf(data).getOptionsMenu().findItem(R.id.share).isVisible());
		data.findViewById(R.id.score_data).performClick();
		waitFor(() -> "12000步".equals(text(data.shareView, R.id.share_sports_data_speed_text)));
		shadowOf(data).clickMenuItem(R.id.share);
		// The share dialog is a list of targets, and clicking an item is done on its shadow.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// no Weibo account bound: asks to bind first
		shadowOf(dialog).clickOnItem(0);
		assertEquals(data.getString(R.string.bundle_alert_sina), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		// Item 3 opens StatusCreatAction for a result with request code 10023. The path extra must
		// name an image file that decodes.
		shadowOf(dialog).clickOnItem(3);
		IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(StatusCreatAction.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(10023, started.requestCode);
		assertTrue(BitmapFactory.decodeFile(started.intent.getStringExtra("path")).getHeight() > 0);

		// the status written there comes back and is posted
		StatusBean status = new StatusBean();
		status.text = "我的运动数据";
		status.target_type = "user";
		status.target_id = (Integer) me.get("id");
		status.mentions_string = "";
		status.address = "";
		status.photos = new java.util.ArrayList<com.jalvelin.jalvelin.bean.NewsPhotos>();
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putSerializable("data", status);
		// The result reply nests a Bundle under "data", and that Bundle holds the StatusBean, also
		// under "data". The activity posts it, so one status appears on the server.
		shadowOf(data).receiveResult(started.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", bundle));
		waitFor(() -> server.statuses.statuses.size() == 1);
		assertEquals("我的运动数据", server.statuses.statuses.values().iterator().next().get("text"));

		// no bracelet bound: the hint leads to the bracelet screen, and this one closes
		data.findViewById(R.id.no_binding).performClick();
		assertEquals(MyBracelet.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
		assertTrue(data.isFinishing());
	}

	@Test
	public void sevenDayPagesFromTheStepsKeptOnThePhone() throws Exception {
		Map<String, Object> me = signIn("13800000045", "eve");
		// The height is set on the app's profile, and today's page shows it in its height line.
		app.peopleInfo.height = "170";
		// Today's page reads the static HomeTopFragment counters, not the database.
		HomeTopFragment.todaySteps = 4321;
		HomeTopFragment.todayDistance = 3.1f;
		HomeTopFragment.todayCalories = 150f;
		// Past days come from the t_step table. Distance and calories are stored as text, and the
		// calorie text shows on screen as given.
		SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
		db.execSQL("insert into t_step(user_id, time, step, distance, calories, duration) values(?,?,?,?,?,?)",
				new Object[] { me.get("id"), daysAgo(2), 8800, "6.2", "310.5", 3000 });

		SportsDataNewAction data = Robolectric.buildActivity(SportsDataNewAction.class).setup().get();
		// There are seven pages, with index 6 for today and index 6 − n for n days ago, so the row
		// from two days back is on page 4.
		assertEquals(7, data.fragments.size());
		assertEquals(6, data.pager.getCurrentItem());
		View today = ((StepsFragment) data.fragments.get(6)).getRootView();
		assertEquals("4321", text(today, R.id.sports_steps_text));
		assertEquals("身高：170cm", text(today, R.id.sports_shenggao_text));
		// The last page has nothing to its right, so its right arrow is invisible.
		assertEquals(View.INVISIBLE, today.findViewById(R.id.sports_right).getVisibility());
		// One left from page 6 and one from page 5 land on page 4. Idling the main looper runs the
		// queued page changes.
		tap(today.findViewById(R.id.sports_left));
		shadowOf(Looper.getMainLooper()).idle();
		((StepsFragment) data.fragments.get(5)).getRootView().findViewById(R.id.sports_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, data.pager.getCurrentItem());
		View day = ((StepsFragment) data.fragments.get(4)).getRootView();
		assertEquals(daysAgo(2), text(day, R.id.sports_time));
		assertEquals("8800", text(day, R.id.sports_steps_text));
		// The centre first shows the day's calories.
		assertEquals("310.5", text(day, R.id.sports_center_text_center));
		// The pager scroll is ended before tapping the steps layout, which switches the centre to
		// the step count and the bottom line to the goal.
		endScroll(data.pager);
		tap(day.findViewById(R.id.sports_steps_layout));
		assertEquals("8800", text(day, R.id.sports_center_text_center));
		assertEquals("目标:8000步", text(day, R.id.sports_center_text_bottom));

		// share: the shown page is saved as a picture for the share sheet
		new File(data.sportsImagePath).delete();
		shadowOf(data).clickMenuItem(R.id.share);
		Intent share = shadowOf(data).getNextStartedActivity();
		assertEquals(ShareAction.class.getName(), share.getComponent().getClassName());
		// ShareAction receives the image path inside a Bundle under "data", keyed
		// image_local_path.
		assertEquals(data.sportsImagePath, share.getBundleExtra("data").getString("image_local_path"));
		assertTrue(BitmapFactory.decodeFile(data.sportsImagePath).getWidth() > 0);
	}
}
