/*
 * Handles replies to resend requests from RetrievePasswordWithMobile. A success is parsed into a
 * SendMsgResult and passed to the activity, which shows a toast when the status is "ok".
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.SendMsgResult;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ResendCodeCallback implements ResultCallback {
	final RetrievePasswordWithMobile owner;
	
	ResendCodeCallback(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}

	@Override
	public void onError(SPError error) {
	}

	@Override
	public void onSuccess(JSONObject data) {
		SendMsgResult result = BeanTools.json2SendMsgResult(data);
		owner.handleSendResult(result);
	}

}
