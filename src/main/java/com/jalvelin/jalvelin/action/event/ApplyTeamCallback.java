/*
 * Reports the result of the join-team request sent from PayConfirmClickListener. Errors show the
 * error's string form, and success disables the name image so the request cannot be sent again.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ApplyTeamCallback implements ResultCallback
{
	final PayConfirmClickListener listener;
	
	ApplyTeamCallback(PayConfirmClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onError(SPError error)
	{
		listener.action.showToast(error.toString());
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		listener.action.nameImage.setClickable(false);
		listener.action.showToast("申请已发送！");
	}
}
