/*
 * Reply to a status delete request. Both outcomes dismiss the progress dialog that
 * DeleteConfirmListener showed, and an error only toasts the server's message and leaves the
 * screen open.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * On success the screen closes and tells the caller which status was deleted.
 */
class DeleteStatusCallback implements ResultCallback {
	final StatusDetailAction action;

	DeleteStatusCallback(StatusDetailAction action) {
		this.action = action;
	}

	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		action.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		action.progressDialog.dismiss();
		action.showToast("动态已删除");
		// Filled before finish() for the caller; TopicStatusListAction, for one, drops the row
		// whose id matches news_id.
		action.resultAction = "delete";
		action.resultBundle.putInt("news_id", action.status.id);
		action.finish();
	}
}
