package com.jalvelin.jalvelin.action.circle;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the finance screen's member list from "members".
 */
class FinanceMembersCallback implements ResultCallback {
	final CircleFinance finance;

	FinanceMembersCallback(CircleFinance finance) {
		this.finance = finance;
	}

	@Override
	public void onError(SPError error) {
		finance.progressDialog.dismiss();
		finance.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		finance.progressDialog.dismiss();
		finance.members.clear();
		try {
			JSONArray array = data.getJSONArray("members");
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				finance.members.add(gson.fromJson(array.getString(i), PeopleInfo.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finance.adapter.notifyDataSetChanged();
	}
}
