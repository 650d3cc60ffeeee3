package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.os.Bundle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 退出活动请求回调. The event goes out with my_role 0, which makes the event lists drop it, and
 * the detail is reloaded.
 */
class QuitEventCallback implements ResultCallback {
	final EventsInfoAction activity;

	QuitEventCallback(EventsInfoAction activity) {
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
		activity.showToast("已退出活动");
		activity.activityInfo.my_role = 0;
		activity.activityInfo.mine = null;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setAction("receiver_action_events_update");
		bundle.putSerializable("bean", activity.activityInfo);
		intent.putExtras(bundle);
		activity.sendBroadcast(intent);
		activity.loadActivityInfo();
	}
}
