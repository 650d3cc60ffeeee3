/*
 * Handles the Weibo login reply. A successful reply is parsed into LoginInfo and passed to
 * handleLoginInfo, which treats a null result as failure. On error it dismisses the dialog, clears
 * loginInProgress, shows the form in place of the welcome layout and toasts the server message.
 */
package com.jalvelin.jalvelin;

import android.view.View;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.LoginInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SinaLoginCallback implements ResultCallback {
	final LoginAction loginAction;

	SinaLoginCallback(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onError(SPError err) {
		loginAction.progressDialog.dismiss();
		loginAction.loginInProgress = false;
		loginAction.welcomeLayout.setVisibility(View.GONE);
		loginAction.mainLayout.setVisibility(View.VISIBLE);
		loginAction.showToast(err.error);
	}

	@Override
	public void onSuccess(JSONObject json) {
		LoginInfo loginInfo = BeanTools.json2LoginInfo(json);

		loginAction.handleLoginInfo(loginInfo);
	}
}
