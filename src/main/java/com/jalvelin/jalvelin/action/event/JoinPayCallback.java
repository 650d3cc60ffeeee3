/*
 * Handles the reply to a join-and-pay request from PayEventsAction. For the yuepay method, when
 * status is ok it shows a success toast, sets the shared paymentFinished flag and finishes the
 * screen. For other methods it parses the reply into PayInfoBean and calls submitPayOrder only
 * when status is ok and order_string is non-empty.
 */
package com.jalvelin.jalvelin.action.event;

import android.util.Log;

import com.jalvelin.jalvelin.api.EventsAPI.PayMethod;
import com.jalvelin.jalvelin.bean.PayInfoBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class JoinPayCallback implements ResultCallback
{
	final PayEventsAction action;
	
	JoinPayCallback(PayEventsAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.showToast(error.error);
		action.progressDialog.dismiss();
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		Log.e("ss", result.toString());
		if(PayMethod.yuepay.getValue().equals(action.payMethod.getValue())) {
			try {
				if("ok".equals(result.getString("status"))) {
					action.showToast("支付成功！");
					PayEventsAction.paymentFinished = true;
					action.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The yuepay path returns here whether or not status was ok.
			return;
		}
		
		action.payInfo = new PayInfoBean(result.toString());
		if(action.payMethod == PayMethod.yuepay) {
			if(action.payInfo.status.equals("ok")) {
				action.submitPayOrder();
			} else {
				action.showToast("信息错误，请稍后再试！");
			}
		} else if(action.payInfo.status.equals("ok") && action.payInfo.order_string != null && action.payInfo.order_string.length() > 0) {
			action.submitPayOrder();
		} else {
			action.showToast("信息错误，请稍后再试！");
		}
	}
}
