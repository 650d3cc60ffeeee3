/*
 * Finishes an account switch. On error it shows the message. On success it clears the session,
 * logs out, relaunches the app's launch activity, calls Tools.saveSportsOutTime and ends the
 * process.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

class SwitchAccountCallback implements ResultCallback {
	
	final SettingAction settingAction;
	
	SwitchAccountCallback(SettingAction settingAction) {
		this.settingAction = settingAction;
	}

	@Override
	public void onError(SPError error) {
		settingAction.progressDialog.dismiss();
		settingAction.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject json) {
		settingAction.progressDialog.dismiss();
		settingAction.app.clearSession();
		settingAction.app.logout();
		
		try {
			// If the package has no launch intent, this throws, and the exception is only logged
			// before the exit below.
			Intent intent = settingAction.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(settingAction.activity.getBaseContext().getPackageName());
		    intent. addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			settingAction.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 保存超出时间
		Tools.saveSportsOutTime(settingAction.activity);
		
		
		AppManager.getInstance().exitApp();
		
		SportsApplication.getInstance().onTerminate();
		// System.exit ends the process, so nothing after this call runs.
		System.exit(0);
	}

}
