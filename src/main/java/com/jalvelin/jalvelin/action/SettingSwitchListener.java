/*
 * Routes each notification toggle on the settings screen to the matching SettingAction setter,
 * passing the new checked state. The friend, team, activity, visible, sound, vibration and night
 * switches each have one case.
 */
package com.jalvelin.jalvelin.action;

import android.widget.CompoundButton;

import com.jalvelin.jalvelin.R;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingAction settingAction;
	
	SettingSwitchListener(SettingAction settingAction) {
		this.settingAction = settingAction;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		
		// Switches with any other id are ignored, since there is no default case.
		switch (cb.getId()) {
		case R.id.sFriendsNotice:
			settingAction.setFriendNoticeEnabled(checked);
			break;
		case R.id.sTeamNotice:
			settingAction.setTeamNoticeEnabled(checked);
			break;
		case R.id.sActivityNotice:
			settingAction.setActivityNoticeEnabled(checked);
			break;
		case R.id.sShowNotice:
			settingAction.setVisibleNoticeEnabled(checked);
			break;
		case R.id.sSound:
			settingAction.setSoundNoticeEnabled(checked);
			break;
		case R.id.sShock:
			settingAction.setVibrationNoticeEnabled(checked);
			break;
		case R.id.sNight:
			settingAction.setDndEnabled(checked);
			break;
		}

	}
	
}
