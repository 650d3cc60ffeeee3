/*
 * Team counterpart of MemberActivityInfoCallback. It parses the reply into teamInfo and sets
 * isManager for my_role 100 or isAdmin for 200, never clearing either flag. The progress dialog is
 * dismissed on both outcomes.
 */
package com.jalvelin.jalvelin.action.event;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class MemberTeamInfoCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	MemberTeamInfoCallback(MemberManagerAction action)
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
		Gson gson = new Gson();
		action.teamInfo = gson.fromJson(result.toString(), TeamInfoModel.class);
		if (action.teamInfo.my_role == 100)
		{
			action.isManager = true;
		}
		if (action.teamInfo.my_role == 200)
		{
			action.isAdmin = true;
		}
	}
}
