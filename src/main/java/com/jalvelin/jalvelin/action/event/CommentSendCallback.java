package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 发送讨论回调, for activity and gym comments alike. On success the input is cleared and the
 * list reloaded.
 */
class CommentSendCallback implements ResultCallback {
	final DiscussAction activity;

	CommentSendCallback(DiscussAction activity) {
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
		activity.editText.setText("");
		activity.hiddenSoftInputmethod(activity.editText);
		activity.loadData();
		activity.sendRefreshBroadcast();
	}
}
