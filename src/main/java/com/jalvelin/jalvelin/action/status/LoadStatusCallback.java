package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Loads the status when the detail screen was opened with an id only (e.g. from a push).
 */
class LoadStatusCallback implements ResultCallback {
	final StatusDetailAction action;

	LoadStatusCallback(StatusDetailAction action) {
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
		// The first entry of "statuses" is the requested one; none means it no longer exists.
		StatusBean bean = BeanTools.json2StatusBean(data);
		if (bean == null) {
			action.showToast("动态不存在");
			return;
		}
		action.status = bean;
		action.bindStatus(bean);
	}
}
