/*
 * Receives the reply to the first SMS code request made by RetrievePasswordAction. It dismisses
 * the progress dialog in both outcomes, and on success parses the reply into a SendMsgResult for
 * the activity to act on.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.SendMsgResult;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ForgotPasswordCallback implements ResultCallback {
	final RetrievePasswordAction owner;
	
	ForgotPasswordCallback(RetrievePasswordAction owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(SPError error) {
		owner.showToast(error.error);
		owner.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject data) {
		owner.progressDialog.dismiss();
		
		SendMsgResult result = BeanTools.json2SendMsgResult(data);
		owner.handleSendResult(result);
	}

}
