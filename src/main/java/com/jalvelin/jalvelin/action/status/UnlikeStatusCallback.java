package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Result of unliking the status. Success reloads it to show the new likes; the vote button is
 * enabled again either way.
 */
class UnlikeStatusCallback implements ResultCallback {
	final StatusDetailAction action;

	UnlikeStatusCallback(StatusDetailAction action) {
		this.action = action;
	}

	@Override
	public void onError(SPError error) {
		action.voteImage.setClickable(true);
		action.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		action.reloadStatus();
	}
}
