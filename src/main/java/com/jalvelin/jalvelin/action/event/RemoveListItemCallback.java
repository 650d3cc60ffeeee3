/*
 * On success, removes the row at selectedPosition, which MemberItemClickListener set, and
 * refreshes the adapter. An out-of-range position is caught and the success toast still shows.
 * Errors show the error text.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class RemoveListItemCallback implements ResultCallback
{
	final MemberManagerAction action;
	
	RemoveListItemCallback(MemberManagerAction action)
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
		try
		{
			action.members.remove(action.selectedPosition);
			action.adapter.notifyDataSetChanged();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		action.showToast("删除成功");
	}
}
