/*
 * Stores a successful response as its JSON text under key "jobs" in the private "jobs" preferences
 * file. Errors are ignored, so a failed request leaves any earlier stored value in place.
 */
package com.jalvelin.jalvelin;

import android.content.Context;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class JobsDataCallback implements ResultCallback {
	final HomeAction homeAction;

	JobsDataCallback(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}

	@Override
	public void onSuccess(JSONObject json) {
		homeAction.getSharedPreferences("jobs", Context.MODE_PRIVATE)
				.edit()
				.putString("jobs",
						String.valueOf(json.toString())).commit();
	}

	@Override
	public void onError(SPError err) {
	}
}
