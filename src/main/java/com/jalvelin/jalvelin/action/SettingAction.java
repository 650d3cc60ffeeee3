package com.jalvelin.jalvelin.action;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.AuthAPI;

/**
 * Settings screen for notification switches, visibility, cache, feedback and switching accounts.
 */
public class SettingAction extends NoticeSettingActivity{
	private RelativeLayout stealthLayout;
	private Switch friendsSwitch,teamSwitch,activitySwitch,showSwitch,soundSwitch,shockSwitch,nightSwitch;
	private TextView stealthText;
	private View feedbackView;

	private android.view.View.OnClickListener clickListener = new SettingClickListener(
			SettingAction.this);
	Handler handler = new SettingHandler(this);
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new SettingSwitchListener(this);

	/**
	 * Copies the stored notice flags into the switches. It runs before the listeners are attached,
	 * so setting the stored states sends nothing to the server.
	 */
	private void showNoticeSettings() {
		friendsSwitch.setChecked(isFriendNoticeEnabled());
		teamSwitch.setChecked(isTeamNoticeEnabled());
		activitySwitch.setChecked(isActivityNoticeEnabled());
		showSwitch.setChecked(isVisibleNoticeEnabled());
		soundSwitch.setChecked(isSoundNoticeEnabled());
		shockSwitch.setChecked(isVibrationNoticeEnabled());
		nightSwitch.setChecked(isDndEnabled());
	}

	/**
	 * The server session is ended first, while the login is still there to sign the request.
	 * SwitchAccountCallback clears the local user data and login state once endSession answers.
	 */
	final void switchAccount(){
        AuthAPI.getInstance().endSession(new SwitchAccountCallback(this));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_system_setting);
		showActionBarTitle("系统设置", null);
		stealthLayout = (RelativeLayout) findViewById(R.id.rlStealth);
		friendsSwitch = (Switch) findViewById(R.id.sFriendsNotice);
		teamSwitch = (Switch) findViewById(R.id.sTeamNotice);
		activitySwitch = (Switch) findViewById(R.id.sActivityNotice);
		showSwitch = (Switch) findViewById(R.id.sShowNotice);
		soundSwitch = (Switch) findViewById(R.id.sSound);
		shockSwitch = (Switch) findViewById(R.id.sShock);
		nightSwitch = (Switch) findViewById(R.id.sNight);
		stealthText = (TextView) findViewById(R.id.tvStealth);
		feedbackView = findViewById(R.id.feedback);
		findViewById(R.id.about).setOnClickListener(clickListener);
		// Must stay after the findViewById calls, because it dereferences every switch field, and
		// before the listeners, so the stored states are not sent back to the server.
		showNoticeSettings();
		friendsSwitch.setOnCheckedChangeListener(checkedListener);
		teamSwitch.setOnCheckedChangeListener(checkedListener);
		activitySwitch.setOnCheckedChangeListener(checkedListener);
		showSwitch.setOnCheckedChangeListener(checkedListener);
		soundSwitch.setOnCheckedChangeListener(checkedListener);
		shockSwitch.setOnCheckedChangeListener(checkedListener);
		nightSwitch.setOnCheckedChangeListener(checkedListener);
		feedbackView.setOnClickListener(clickListener);
		stealthLayout.setOnClickListener(clickListener);
		findViewById(R.id.clean_cache_btn).setOnClickListener(clickListener);
		findViewById(R.id.switch_account_btn).setOnClickListener(
				clickListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case android.R.id.home:
			SettingAction.this.finish();
			break;
		default:
			break;
		}

		// Returns true for every item, so every menu click counts as handled here.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page named by the same label that onResume starts, so the statistics pair up.
		StatService.onPageEnd(this, getString(R.string.system_setting_label));
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 0 means visible to everyone, 1 means friends only, 2 means invisible. Any other value
		// leaves the previous text in place.
		switch (getImState()) {
		case 0:
			stealthText.setText("对所有人可见");
			break;
		case 1:
			stealthText.setText("仅好友可见");
			break;
		case 2:
			stealthText.setText("隐身");
			break;
		default:
			break;
		}
		StatService.onPageStart(this, getString(R.string.system_setting_label));
	};
}
