/*
 * Shows the result of a report sent from GymViewAction: the server's error text on failure or a
 * fixed confirmation toast on success, with no other change to the screen.
 */
package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ReportFeedbackCallback implements ResultCallback {
	final GymViewAction viewAction;
	
	ReportFeedbackCallback(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
	@Override
	public void onError(SPError e) {
		viewAction.showToast(e.error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		viewAction.showToast("提交成功，请等待后台验证.");
	}
}
