/*
 * Completes a report sent by ReportDialogClickListener and shows the confirmation toast through
 * that listener's GymViewAction. A failed report shows nothing.
 */
package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ReportSubmitCallback implements ResultCallback {
	final ReportDialogClickListener reportListener;
	
	ReportSubmitCallback(ReportDialogClickListener reportListener) {
		this.reportListener = reportListener;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		reportListener.viewAction.showToast("提交成功，请等待后台验证.");
	}

	@Override
	public void onError(SPError e) {}

}
