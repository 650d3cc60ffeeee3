package com.jalvelin.jalvelin;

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
		homeAction.getSharedPreferences("jobs", 0)
				.edit()
				.putString("jobs",
						String.valueOf(json.toString())).commit();
	}

	@Override
	public void onError(SPError err) {
	}
}
