/*
 * Closes the settings progress dialog for any message, which lets CleanCacheThread end the dialog
 * from its background thread.
 */
package com.jalvelin.jalvelin.action;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

	final SettingAction settingAction;
	
	SettingHandler(SettingAction settingAction) {
		this.settingAction = settingAction;
	}

	@Override
	public void handleMessage(Message msg) {
		settingAction.progressDialog.dismiss();
	}
	

	
}
