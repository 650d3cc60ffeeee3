/*
 * After a cancel-admin request, shows a toast and sets the selected member's role to 50 locally,
 * but only when Tools.isStatusOk accepts the reply. Errors are ignored.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

class CancelAdminCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	CancelAdminCallback(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		if (Tools.isStatusOk(result.toString()))
		{
			action.showToast("取消管理员成功");
			action.selectedMember.role = 50;
		}
	}
}
