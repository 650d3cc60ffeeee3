/*
 * After a set-admin request, shows a toast and sets the selected member's role to 100 locally, but
 * only when Tools.isStatusOk accepts the reply. Errors show the error text.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

class SetAdminCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	SetAdminCallback(MemberManagerAction action)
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
		if (Tools.isStatusOk(result.toString()))
		{
			action.showToast("设置管理员成功");
			action.selectedMember.role = 100;
		}
	}
}
