/*
 * Handles the password reset reply for WriteNewPassword. An error dismisses the dialog and shows
 * the server message; success shows a toast, sets RESULT_OK and closes the screen, which lets the
 * earlier screens close too.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ResetPasswordCallback implements ResultCallback {
	final WriteNewPassword owner;
	
	ResetPasswordCallback(WriteNewPassword owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(SPError error) {
		owner.progressDialog.dismiss();
		owner.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
        owner.showToast("修改密码成功！ 请重新登陆。");
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}

}
