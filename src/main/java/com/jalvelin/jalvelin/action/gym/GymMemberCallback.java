package com.jalvelin.jalvelin.action.gym;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the "coaches" array (the key GymInfoModel uses for the same people) into GymMemberActivity.
 */
class GymMemberCallback implements ResultCallback {
	final GymMemberActivity activity;

	GymMemberCallback(GymMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError e) {
		activity.progressDialog.dismiss();
		activity.showToast(e.error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.progressDialog.dismiss();
		Gson gson = new Gson();
		List<BaseUserInfo> list = new ArrayList<BaseUserInfo>();
		try {
			JSONArray users = response.getJSONArray("coaches");
			for (int i = 0; i < users.length(); i++) {
				list.add(gson.fromJson(users.getString(i), BaseUserInfo.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.showMembers(list);
	}
}
