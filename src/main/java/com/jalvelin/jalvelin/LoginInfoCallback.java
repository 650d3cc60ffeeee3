package com.jalvelin.jalvelin;

import android.view.View;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Used by handleLoginInfo when a QQ, Weibo or WeChat login result parses to null: the login
 * failed, so the form comes back with a toast.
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
		loginAction.progressDialog.dismiss();
		loginAction.loginInProgress = false;
		loginAction.welcomeLayout.setVisibility(View.GONE);
		loginAction.mainLayout.setVisibility(View.VISIBLE);
		loginAction.showToast(err != null && err.error != null ? err.error : "登陆失败");
	}
}
