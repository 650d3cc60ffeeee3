package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Result of a status this screen sent itself ("ifupdate").
 */
class StatusCreateCallback implements ResultCallback {
	final StatusCreatAction action;

	StatusCreateCallback(StatusCreatAction action) {
		this.action = action;
	}

	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		action.showToast("动态发布失败！");
	}

	@Override
	public void onSuccess(JSONObject data) {
		action.progressDialog.dismiss();
		action.showToast("发表动态成功！");
		// The status is confirmed, so it carries no placeholder key any more.
		action.status.systemtime = "";
		action.status.id = data.optInt("id", action.status.id);
		action.returnStatus();
	}
}
