/*
 * Loads the activity details for MemberManagerAction and derives the viewer's rights from my_role:
 * 100 sets isManager and 200 sets isAdmin. This code only ever sets the flags to true, so other
 * roles leave them as they were.
 */
package com.jalvelin.jalvelin.action.event;

import android.util.Log;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class MemberActivityInfoCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	MemberActivityInfoCallback(MemberManagerAction action)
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
		Log.e("成员", result.toString());
		action.progressDialog.dismiss();
		Gson gson = new Gson();
		action.activityInfo = gson.fromJson(result.toString(), ActivityInfoModel.class);
		if (action.activityInfo.my_role == 100)
		{
			action.isManager = true;
		}
		if (action.activityInfo.my_role == 200)
		{
			action.isAdmin = true;
		}
	}
}
