package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 取消活动请求回调. On success the event is reloaded so the screen shows it cancelled.
 */
class CancelEventCallback implements ResultCallback {
	final EventsInfoAction activity;

	CancelEventCallback(EventsInfoAction activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError error) {
		activity.progressDialog.dismiss();
		activity.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.progressDialog.dismiss();
		activity.showToast("活动已经取消");
		activity.loadActivityInfo();
	}
}
