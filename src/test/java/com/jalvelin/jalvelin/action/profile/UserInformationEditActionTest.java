/*
 * Tests the profile edit screen UserInformationEditAction together with the editors it starts for
 * a result, EditInfoManagerAction and SelectSportsAction. Each edit takes one path: a row click
 * starts an editor, follow() yields that editor for the captured intent, the test fills it and
 * clicks menu item 1, and giveBack() returns the editor's result to the edit screen, which saves
 * to the test server. The server's account map and the "sports" and "jobs" preferences are
 * prepared before the screens open, because the screens read them on opening.
 */
package com.jalvelin.jalvelin.action.profile;

import static com.jalvelin.jalvelin.action.profile.AccessActionTest.follow;
import static com.jalvelin.jalvelin.action.profile.AccessActionTest.giveBack;
import static com.jalvelin.jalvelin.action.profile.AccessActionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoManagerAction;
import com.jalvelin.jalvelin.action.SelectSportsAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInformationEditActionTest extends AppTest {

	/**
	 * Builds a sport entry holding only id and name. Both the server's sports list and the cached
	 * catalogue use this shape.
	 */
	private static Map<String, Object> sport(int id, String name) {
		Map<String, Object> sport = new HashMap<String, Object>();
		sport.put("id", id);
		sport.put("name", name);
		return sport;
	}

	/** Opens the row's editor, types the value and saves, as a person would. */
	private void edit(UserInformationEditAction action, int row, int input, String value) {
		action.findViewById(row).performClick();
		// The editor is started for a result, so the same IntentForResult is both what follow()
		// opens and what giveBack() answers.
		IntentForResult started = shadowOf(action).getNextStartedActivityForResult();
		EditInfoManagerAction editor = follow(action, EditInfoManagerAction.class, started);
		((EditText) editor.findViewById(input)).setText(value);
		// Menu item 1 is the editor's save. It sets the editor's result, which giveBack then
		// delivers to the edit screen.
		shadowOf(editor).clickMenuItem(1);
		giveBack(action, started, editor);
	}

	@Test
	public void fieldsAndHobbiesAreSavedFromTheirEditors() throws Exception {
		Map<String, Object> me = signIn("13800000001", "alice");
		// An empty dob is the birthday never set that the age-editor check further down depends
		// on.
		me.put("dob", "");
		// Two sports are served. List position 1 later picks the second one, id 2.
		server.home.sports.add(sport(1, "跑步"));
		server.home.sports.add(sport(2, "游泳"));
		// the catalogue as the app keeps it after downloading /common/sports
		app.getSharedPreferences("sports", 0).edit()
				.putString("sports", new Gson().toJson(Collections.singletonMap("sports", server.home.sports))).commit();

		// The edit screen is opened from AccessAction's edit button, so it receives exactly the
		// intent AccessAction builds.
		AccessAction access = Robolectric.buildActivity(AccessAction.class).setup().get();
		waitFor(() -> access.userInfo != null);
		access.findViewById(R.id.edit_user_info).performClick();
		UserInformationEditAction action = Robolectric.buildActivity(UserInformationEditAction.class,
				shadowOf(access).getNextStartedActivity()).setup().get();
		assertEquals("alice", text(action, R.id.info_edit_name));
		// The name is already shown before peopleInfo arrives, and edits only start once
		// peopleInfo is loaded.
		waitFor(() -> action.peopleInfo != null);

		edit(action, R.id.item_name, R.id.etName, "bob");
		waitFor(() -> "bob".equals(text(action, R.id.info_edit_name)));
		edit(action, R.id.item_sign, R.id.etContent, "go go go");
		waitFor(() -> "go go go".equals(text(action, R.id.info_edit_sign)));
		// The height row is handled by the same editor class, with edit_user_num_edittext as its
		// input.
		edit(action, R.id.item_height, R.id.edit_user_num_edittext, "172");
		waitFor(() -> "172".equals(text(action, R.id.info_edit_height)));
		// a birthday never set opens the age editor at today
		action.findViewById(R.id.item_age).performClick();
		EditInfoManagerAction ageEditor = follow(action, EditInfoManagerAction.class,
				shadowOf(action).getNextStartedActivityForResult());
		// Because dob is empty, the editor starts at today, which gives an age of 0.
		assertEquals("0岁", text(ageEditor, R.id.tvAge));
		action.findViewById(R.id.item_sex).performClick();
		IntentForResult sex = shadowOf(action).getNextStartedActivityForResult();
		EditInfoManagerAction sexEditor = follow(action, EditInfoManagerAction.class, sex);
		// Tapping cbSir and then cbLady leaves only cbLady checked, so the two boxes act as one
		// choice. Saving then stores gender "f" and shows 女.
		tap(sexEditor.findViewById(R.id.cbSir));
		tap(sexEditor.findViewById(R.id.cbLady));
		assertFalse(((CheckBox) sexEditor.findViewById(R.id.cbSir)).isChecked());
		shadowOf(sexEditor).clickMenuItem(1);
		giveBack(action, sex, sexEditor);
		waitFor(() -> "女".equals(text(action, R.id.info_edit_sex)));
		// The server map now holds every field saved so far, with height kept as the string "172",
		// and app.peopleInfo follows the new name.
		assertEquals("f", me.get("gender"));
		assertEquals("bob", me.get("name"));
		assertEquals("go go go", me.get("slogan"));
		assertEquals("172", me.get("height"));
		assertEquals("bob", app.peopleInfo.name);

		action.findViewById(R.id.item_hobby).performClick();
		IntentForResult started = shadowOf(action).getNextStartedActivityForResult();
		SelectSportsAction select = follow(action, SelectSportsAction.class, started);
		ListView list = (ListView) select.findViewById(R.id.sportsList);
		// Position 1 is the sport with id 2. After saving, the account's sports list starts with
		// id 2 and sportIds holds "2" as a string.
		list.performItemClick(null, 1, 1);
		shadowOf(select).clickMenuItem(1);
		giveBack(action, started, select);
		waitFor(() -> "游泳".equals(text(action, R.id.info_edit_hobby)));
		assertEquals(2, ((List<Map<String, Object>>) me.get("sports")).get(0).get("id"));
		assertEquals(Collections.singletonList("2"), action.sportIds);

		// without the downloaded catalogue a save keeps the hobbies
		app.getSharedPreferences("sports", 0).edit().clear().commit();
		// With the catalogue cleared the picker has nothing to list, and saving it must keep the
		// sports already stored. The wait on the progress dialog makes sure the save round has
		// ended before the check.
		action.findViewById(R.id.item_hobby).performClick();
		IntentForResult again = shadowOf(action).getNextStartedActivityForResult();
		SelectSportsAction empty = follow(action, SelectSportsAction.class, again);
		shadowOf(empty).clickMenuItem(1);
		giveBack(action, again, empty);
		waitFor(() -> !action.progressDialog.isShowing());
		assertEquals(2, ((List<Map<String, Object>>) me.get("sports")).get(0).get("id"));
	}

	@Test
	public void theHeightEditorComesBackAfterARotationAndTheJobEditorPicksACachedType() throws Exception {
		signIn("13800000001", "alice");
		// The extras open the editor with title 身高 and a starting value of 172. recreate() then
		// rebuilds it as a rotation would, and the number field must still read 172.
		ActivityController<EditInfoManagerAction> height = Robolectric.buildActivity(EditInfoManagerAction.class,
				new Intent().putExtra("f_action", 7).putExtra("f_title", "身高").putExtra("birth", "172")).setup();
		height.recreate();
		assertEquals("172", text(height.get(), R.id.edit_user_num_edittext));

		// the job types as HomeAction keeps them after downloading /common/job_types
		app.getSharedPreferences("jobs", 0).edit().putString("jobs", "{\"job_types\":{\"3\":\"教练\"}}").commit();
		// The cached job types map id 3 to a single name, so the list has exactly one row. The
		// result carries jobType 3, and the job extra passed in comes back unchanged.
		EditInfoManagerAction job = Robolectric.buildActivity(EditInfoManagerAction.class,
				new Intent().putExtra("f_action", 3).putExtra("f_title", "职业").putExtra("job", "跑者")).setup().get();
		ListView types = (ListView) job.findViewById(R.id.lvJobType);
		assertEquals(1, types.getCount());
		tap(shownRow(types, 0));
		// the list performs a row's click once the pressed state has shown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The row is fetched again through shownRow rather than reused, so the checked state is
		// read from the row the list shows after the click.
		assertTrue(((CheckBox) shownRow(types, 0).findViewById(R.id.cbJob)).isChecked());
		shadowOf(job).clickMenuItem(1);
		assertEquals(3, shadowOf(job).getResultIntent().getIntExtra("jobType", 0));
		assertEquals("跑者", shadowOf(job).getResultIntent().getStringExtra("job"));
	}
}
