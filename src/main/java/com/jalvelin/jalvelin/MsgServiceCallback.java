/*
 * Handles the login request result on the home screen: success marks the app logged in and binds
 * the message service, and an error only clears the logged-in flag.
 */
package com.jalvelin.jalvelin;

import android.content.Context;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.service.MsgService;

import org.json.JSONObject;

class MsgServiceCallback implements ResultCallback {
	final HomeAction action;
	
	MsgServiceCallback(HomeAction action) {
		this.action = action;
	}

	@Override
	public void onSuccess(JSONObject json) {
		action.app.loggedIn = true;
		action.intent = new Intent(action.activity, MsgService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the bind completes
		// asynchronously through action.imServiceConnection.
		action.bindService(action.intent, action.imServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onError(SPError error) {
		action.app.loggedIn = false;
	}
}
