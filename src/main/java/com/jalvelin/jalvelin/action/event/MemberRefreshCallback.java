/*
 * On a member reload, success dismisses the progress dialog and rebuilds the list through
 * loadMembers. An error only shows the error text.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class MemberRefreshCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	MemberRefreshCallback(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.showToast(error.error);
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		action.progressDialog.dismiss();
		action.loadMembers(result);
	}
}
