/*
 * Completes login once the user profile request returns. On success it parses the profile into the
 * application. If the profile or login info is missing, it shows the login form with a failure
 * toast. Otherwise a first login with no login in progress goes to the profile completion screen,
 * and every other case finishes the first-run flow. On error it shows the form, toasts the message
 * and blanks the stored session and IM secret.
 */
package com.jalvelin.jalvelin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.jalvelin.jalvelin.action.register.CompleteUserInfoAction;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class UserInfoCallback implements ResultCallback {
	final LoginAction action;
	
	UserInfoCallback(LoginAction action) {
		this.action = action;
	}
	@Override
	public void onSuccess(JSONObject json) {
		action.progressDialog.dismiss();
		System.out.println("getUserInfo:" + json);
		action.app.peopleInfo = BeanTools.json2PeopleInfo(json);
		System.out.println("app.currentUserInfo:" + action.app.peopleInfo);

		// Needs both the new profile and the earlier login info; either being null counts as a
		// failed login.
		if (action.app.peopleInfo == null || action.app.loginInfo == null) {
			action.welcomeLayout.setVisibility(View.GONE);
			action.mainLayout.setVisibility(View.VISIBLE);
			action.showToast("登陆失败");
		} else {
			System.out.println(action.isFirstLogin() + "&&"
					+ !action.loginInProgress);
			if (action.isFirstLogin() && !action.loginInProgress) {
				Intent intent = new Intent(action,
						CompleteUserInfoAction.class);
				intent.putExtra("type", "mobile");
				intent.putExtra("has_password", action.app.loginInfo.user.has_password);
				action.startActivity(intent);
				action.app.connected = false;
				// Finished right after starting the next screen, so back does not return here.
				action.finish();
			} else {
				action.finishFirstRun();
			}
		}
	}

	
	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		action.welcomeLayout.setVisibility(View.GONE);
		action.mainLayout.setVisibility(View.VISIBLE);
		action.showToast(error.error);
		SharedPreferences.Editor editor = action.prefs.edit();
		editor.putString("session", "");
		editor.putString("im_secret", "");
		editor.commit();
	}
}
