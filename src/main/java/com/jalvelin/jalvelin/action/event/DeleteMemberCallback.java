/*
 * Finishes a member deletion by dismissing the progress dialog and showing the error or a success
 * toast. On success it reloads the whole list through requestMembers instead of removing the row
 * locally.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class DeleteMemberCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	DeleteMemberCallback(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.progressDialog.dismiss();
		action.showToast(error.error);
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		action.progressDialog.dismiss();
		action.showToast("删除成员成功");
		action.requestMembers();
	}
}
