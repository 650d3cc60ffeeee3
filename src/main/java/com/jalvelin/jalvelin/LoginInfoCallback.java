package com.jalvelin.jalvelin;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Used by handleLoginInfo when a QQ or Weibo login result parses to null.
 */
class LoginInfoCallback implements ResultCallback {

	final LoginAction loginAction;

	LoginInfoCallback(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}
	@Override
	public void onSuccess(JSONObject json) {
	}
	
	@Override
	public void onError(SPError err) {
	}
}
