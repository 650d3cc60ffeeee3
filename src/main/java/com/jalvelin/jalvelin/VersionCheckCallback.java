/*
 * Reads is_latest_version from the reply and, when it is false, shows HomeAction's update dialog
 * with the description and url fields, each an empty string if missing. A missing or non-boolean
 * flag throws, the error is only logged and no dialog appears. Request errors are ignored.
 */
package com.jalvelin.jalvelin;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class VersionCheckCallback implements ResultCallback {
	final HomeAction homeAction;

	VersionCheckCallback(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			boolean latest = json.getBoolean("is_latest_version");
			// 如果不是最新版本
			if ( ! latest) {
				String downloadUrl = json.optString("url");
				String description = json.optString("description");
				homeAction.showUpdateDialog(description, downloadUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(SPError err) {
	}
}
