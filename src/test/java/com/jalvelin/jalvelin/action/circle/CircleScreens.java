package com.jalvelin.jalvelin.action.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Shared steps of the circle screens' tests: a second user, list rows read and tapped. */
public abstract class CircleScreens extends AppTest {

	@Before
	public void forgetJoinedCircles() {
		// The app keeps the joined circles in a static list; each test starts from its own server.
		SportsApplication.teamList.clear();
	}

	protected Map<String, Object> user(String mobile, String name) {
		return server.accounts.create(mobile, name, "secret1");
	}

	/** Presses OK in the dialog shown last and lets its listener run. */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static int id(Map<String, Object> record) {
		return (Integer) record.get("id");
	}

	/** One tab of a circle's page, as its pager holds it. */
	protected static Object circleTab(CircleViewAction view, int index) {
		ViewPager pager = (ViewPager) view.findViewById(R.id.circle_view_pager);
		return ((ActivityPagerAdapter) pager.getAdapter()).getItem(index);
	}

	/** The text a list row shows in the view with the given id. */
	protected static String rowText(ListView list, int position, int viewId) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** Taps a list row as a person would and returns the screen it started, if any. */
	protected static Intent tap(Activity activity, ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}
}
