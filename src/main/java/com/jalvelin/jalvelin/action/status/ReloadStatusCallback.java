/*
 * Refreshes the status shown on the detail screen after a like or unlike, and copies the server's
 * vote state into it. The vote button is enabled again and the progress dialog dismissed on both
 * success and error, before the reply is examined.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Refetches the shown status after a like or unlike and copies its vote state into it.
 */
class ReloadStatusCallback implements ResultCallback {
	final StatusDetailAction action;

	ReloadStatusCallback(StatusDetailAction action) {
		this.action = action;
	}

	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		action.voteImage.setClickable(true);
	}

	@Override
	public void onSuccess(JSONObject data) {
		action.progressDialog.dismiss();
		action.voteImage.setClickable(true);
		StatusBean bean = BeanTools.json2StatusBean(data);
		if (bean == null) {
			return;
		}
		// Only the three vote fields are copied, so comments and other edits on the local status
		// are kept. A reply that BeanTools cannot parse returns above and leaves the old counts
		// showing.
		action.status.is_voted = bean.is_voted;
		action.status.votes = bean.votes;
		action.status.votes_count = bean.votes_count;
		// The count is turned into text by concatenation, so 3 votes shows "3".
		action.voteCountText.setText("" + action.status.votes_count);
		action.refreshLikes();
	}
}
