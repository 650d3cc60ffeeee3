/*
 * Handles the reply to SelectSportsLevelAction.saveSports. It relies on savedSports, which that
 * method fills before it sends the request.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * The server took the sports: the profile in memory gets them too, and the screen closes.
 */
class SelectSportsSaveCallback implements ResultCallback {
	final SelectSportsLevelAction activity;

	SelectSportsSaveCallback(SelectSportsLevelAction activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError error) {
		activity.progressDialog.dismiss();
		// Falls back to "保存失败" when the error or its message is null.
		activity.showToast(error != null && error.error != null ? error.error : "保存失败");
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.progressDialog.dismiss();
		if (activity.app.peopleInfo != null) {
			// The profile takes the full SportsModel objects, not the trimmed list that was sent.
			// When "select all" was on, this list is empty.
			activity.app.peopleInfo.sports = activity.savedSports;
		}
		activity.setResult(android.app.Activity.RESULT_OK);
		activity.finish();
	}
}
