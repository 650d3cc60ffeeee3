/*
 * Completion callback for the do-not-disturb update in NoticeSettingActivity: success and error
 * both just dismiss that activity's progress dialog, reading neither the JSON result nor the
 * error.
 */
package com.jalvelin.jalvelin.action.base;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class DndCallback implements ResultCallback{
	final NoticeSettingActivity activity;
	
	DndCallback(NoticeSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onError(SPError error) {
		activity.progressDialog.dismiss();
	}
	
}
