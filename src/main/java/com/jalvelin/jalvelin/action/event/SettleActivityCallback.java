package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 结算活动请求回调. The progress dialog was shown by the menu handler, so both paths dismiss it.
 */
class SettleActivityCallback implements ResultCallback {
	final EventsInfoAction activity;

	SettleActivityCallback(EventsInfoAction activity) {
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
		activity.showToast("活动结算成功");
		activity.loadActivityInfo();
	}
}
