/*
 * Callback for the friend push setting update; whether the server answers with a result or an
 * error, it just closes the activity's progress dialog.
 */
package com.jalvelin.jalvelin.action.base;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PushFriendsCallback implements ResultCallback{

	final NoticeSettingActivity activity;
	
	PushFriendsCallback(NoticeSettingActivity activity){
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
