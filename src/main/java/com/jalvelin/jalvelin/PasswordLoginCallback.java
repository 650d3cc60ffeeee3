/*
 * Handles the username and password login reply. Success parses the JSON into app.loginInfo and
 * loads the profile. Failure dismisses the progress dialog, toasts the server error, clears the
 * password field and hides the welcome layout if it was showing.
 */
package com.jalvelin.jalvelin;

import android.view.View;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PasswordLoginCallback implements ResultCallback {

	final LoginAction loginAction;
	PasswordLoginCallback(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onError(SPError err) {
		loginAction.progressDialog.dismiss();
		loginAction.showToast(err.error);
		loginAction.passwordEdit.setText("");
		if(loginAction.welcomeLayout.getVisibility()==View.VISIBLE){
			loginAction.welcomeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		loginAction.app.loginInfo = BeanTools.json2LoginInfo(json);
		loginAction.loadUserInfo();
	}

}
