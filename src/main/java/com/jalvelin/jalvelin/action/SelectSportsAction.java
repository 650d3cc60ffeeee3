/*
 * Wraps SportsSelectFragment in an activity. onCreate passes the incoming "ids" list and the
 * "is_radio" flag (false when the extra is missing) to the fragment as arguments. The save item
 * later reads the selection back from that same fragment. Leaving through home finishes without
 * setting any result.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.ui.SportsSelectFragment;

/**
 * 选择运动 for the profile: hosts SportsSelectFragment with the "ids" already chosen and
 * "is_radio"; saving returns RESULT_OK with the chosen "ids".
 */
public class SelectSportsAction extends NoticeSettingActivity {

	/**
	 * Set in onCreate; the save item reads getSelectedIds from it, so it must exist before the
	 * menu is used.
	 */
	private SportsSelectFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_user_info_edit_manager);
		setActionBarTitle("选择运动");
		fragment = new SportsSelectFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("ids", getIntent().getStringArrayListExtra("ids"));
		args.putBoolean("is_radio", getIntent().getBooleanExtra("is_radio", false));
		fragment.setArguments(args);
		// A new fragment is built on every onCreate and replaces whatever ll_fragment holds.
		getFragmentManager().beginTransaction().replace(R.id.ll_fragment, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected treats as save.
		menu.add(0, 1, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.putStringArrayListExtra("ids", fragment.getSelectedIds());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, including ones neither case handles.
		return true;
	}
}
