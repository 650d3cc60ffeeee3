package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

/**
 * 加入活动请求回调. Shows whether the user joined or must wait for approval, then reloads the
 * event so the join button and member list show the new state.
 */
class JoinEventCallback implements ResultCallback {
	final EventsInfoAction activity;

	JoinEventCallback(EventsInfoAction activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError error) {
		activity.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.showToast(Tools.getJoinResultMessage(result));
		activity.loadActivityInfo();
	}
}
