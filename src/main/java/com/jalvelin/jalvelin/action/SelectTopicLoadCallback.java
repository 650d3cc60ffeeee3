package com.jalvelin.jalvelin.action;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.HotTopicRespone;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SelectTopicLoadCallback implements ResultCallback {
	
	final SelectTopicActivity activity;
	
	SelectTopicLoadCallback(SelectTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError error) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject json) {
		
		activity.progressDialog.dismiss();
		
		Gson gson = new Gson();
		// Gson maps the whole response. The adapter reads activity.topic_list on each call and treats
		// a null list as empty.
		HotTopicRespone hotTopicRespone = gson.fromJson(json.toString(), HotTopicRespone.class);
		activity.topic_list = hotTopicRespone.getTopics();
		activity.adapter.notifyDataSetChanged();

	}

}
