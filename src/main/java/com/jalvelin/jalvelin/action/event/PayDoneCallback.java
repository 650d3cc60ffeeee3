/*
 * Ends the payment screen after the final payment call. Both outcomes show a toast, set the shared
 * static paymentFinished flag and finish, but only the error path dismisses the progress dialog.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PayDoneCallback implements ResultCallback
{
	final PayEventsAction action;
	
	PayDoneCallback(PayEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.showToast("支付失败！");
		action.progressDialog.dismiss();
		PayEventsAction.paymentFinished = true;
		action.finish();
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		action.showToast("支付成功！");
		PayEventsAction.paymentFinished = true;
		action.finish();
	}
}
