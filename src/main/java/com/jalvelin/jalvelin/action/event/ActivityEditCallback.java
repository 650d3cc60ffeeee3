/*
 * Handles the reply to an activity save made by ActivityEdit. On success it parses the reply into
 * an ActivityInfoModel and, when a source id was set, swaps that id for the returned one. It then
 * broadcasts the saved model under the action receiver_action_events_update and closes the screen.
 * On failure it shows the error text, and both paths dismiss the progress dialog first.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ActivityEditCallback implements ResultCallback
{
	final ActivityEdit activity;
	
	ActivityEditCallback(ActivityEdit activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onError(SPError error)
	{
		activity.progressDialog.dismiss();
		activity.showToast(error.error);
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		activity.progressDialog.dismiss();
		// If the reply does not match ActivityInfoModel, parsing throws, no broadcast is sent and
		// the screen stays open.
		try {
			Gson gson = new Gson();
			ActivityInfoModel activityInfo = gson.fromJson(result.toString(), ActivityInfoModel.class);
			
			if(activity.sourceId.length() > 0) {
				activity.replaceId(activity.sourceId, activityInfo.id);
			}
			Intent intent = new Intent();  
	           Bundle bundle = new Bundle();
	           intent.setAction("receiver_action_events_update");
	           bundle.putSerializable("bean", activityInfo);
	           intent.putExtras(bundle);
			activity.sendBroadcast(intent);
			activity.finish();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
