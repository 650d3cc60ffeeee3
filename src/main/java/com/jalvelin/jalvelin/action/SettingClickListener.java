/*
 * Dispatches taps on the settings screen by view id. It opens the stealth, feedback and about
 * screens, or starts cache clearing or an account switch. Cache clearing shows the progress
 * dialog, which is later dismissed through SettingHandler when CleanCacheThread sends its message.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.event.SuggestionsAction;

class SettingClickListener implements View.OnClickListener {

	final SettingAction settingAction;
	
	SettingClickListener(SettingAction settingAction) {
		this.settingAction = settingAction;
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.rlStealth) {
			Intent intent = new Intent(settingAction, EditInfoManagerAction.class);
			intent.putExtra("f_action", 6);
			intent.putExtra("f_title", "隐身设置");
			settingAction.startActivity(intent);
		} else if (v.getId() == R.id.clean_cache_btn) {
			
			try {
				// 清理缓存的提示
				settingAction.progressDialog.show();
				// If the thread cannot start, the dialog is closed here, since no handler message
				// will arrive.
				new CleanCacheThread(this).start();
			} catch (Exception e) {
				settingAction.progressDialog.dismiss();
			}
			
		} else if (v.getId() == R.id.switch_account_btn) {
			settingAction.progressDialog.show();
			// The dialog stays up until SwitchAccountCallback dismisses it.
			settingAction.switchAccount();
		} else if (v.getId() == R.id.feedback) {
			Intent intent = new Intent();
			intent.setClass(settingAction.activity, SuggestionsAction.class);
			settingAction.startActivity(intent);
		} else if (v.getId() == R.id.about) {
			Intent intent = new Intent();
			intent.setClass(settingAction.activity, AboutAction.class);
			settingAction.startActivity(intent);
		}
	}
	
}
