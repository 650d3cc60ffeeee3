/*
 * Handles the server response to a WeChat login: success converts the JSON into a LoginInfo and
 * hands it to the login screen, while failure ends the progress state, shows the login form and
 * toasts the error.
 */
package com.jalvelin.jalvelin;

import android.view.View;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.LoginInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class WeixinLoginCallback implements ResultCallback {
	final LoginAction action;

	WeixinLoginCallback(LoginAction action) {
		this.action = action;
	}

	@Override
	public void onSuccess(JSONObject json) {
		System.out.println("loginWithWeixin");

		LoginInfo loginInfo = BeanTools.json2LoginInfo(json);

		action.handleLoginInfo(loginInfo);
	}

	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		// Cleared so that the in-progress check does not block a later login attempt.
		action.loginInProgress = false;
		action.welcomeLayout.setVisibility(View.GONE);
		action.mainLayout.setVisibility(View.VISIBLE);
		action.showToast(error.error);
	}
}
