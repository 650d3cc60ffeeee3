/*
 * Handles the server's check of the typed code. Both outcomes dismiss the progress dialog: an
 * error shows the server message, while success opens WriteNewPassword with the mobile and code
 * under request code 100, which the owner's onActivityResult watches for.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class VerifyCodeCallback implements ResultCallback {
	final RetrievePasswordWithMobile owner;
	
	VerifyCodeCallback(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(SPError error) {
		owner.progressDialog.dismiss();
		owner.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		owner.progressDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("mobile", owner.mobile);
		intent.putExtra("verify_code", owner.verifyCode);
		intent.setClass(owner.activity, WriteNewPassword.class);

		owner.startActivityForResult(intent, 100);
	}

}
