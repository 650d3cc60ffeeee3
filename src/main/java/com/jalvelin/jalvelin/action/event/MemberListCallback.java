/*
 * Handles the member list reply. It dismisses the progress dialog and passes the same result to
 * loadMembers and then showPaySums. An error also stops the list's refresh indicator.
 */
package com.jalvelin.jalvelin.action.event;

import android.util.Log;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class MemberListCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	MemberListCallback(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onError(SPError error)
	{
		action.progressDialog.dismiss();
		action.listView.stopRefresh();
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		Log.e("chengy", result.toString());
		action.progressDialog.dismiss();
		action.loadMembers(result);
		action.showPaySums(result);
	}
}
