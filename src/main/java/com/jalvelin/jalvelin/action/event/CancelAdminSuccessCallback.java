/*
 * Finishes a cancel-admin request. The progress dialog is dismissed on both outcomes, and success
 * sets the selected member's role to 50 without checking the reply body.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CancelAdminSuccessCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	CancelAdminSuccessCallback(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.progressDialog.dismiss();
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		action.progressDialog.dismiss();
		action.showToast("取消管理员成功");
		action.selectedMember.role = 50;
	}
}
