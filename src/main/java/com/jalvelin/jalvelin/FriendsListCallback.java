/*
 * Replaces the shared friend list SportsApplication.userList with the users in a response's
 * "friends" array, turning each entry into a CommonUserInfo with Gson; a failed request is only
 * logged.
 */
package com.jalvelin.jalvelin;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the app-wide friend list (SportsApplication.userList) in step with GET /friends/friends.
 * An empty array leaves the list as it was.
 */
class FriendsListCallback implements ResultCallback {
	final HomeAction action;

	FriendsListCallback(HomeAction action) {
		this.action = action;
	}

	@Override
	public void onError(SPError error) {
		// A null error is logged as "friends: null" and does not throw.
		LogUtils.log("homeAction", "friends: " + (error == null ? null : error.error));
	}

	@Override
	public void onSuccess(JSONObject response) {
		Gson gson = new Gson();
		try {
			JSONArray friends = response.getJSONArray("friends");
			if (friends != null && friends.length() != 0) {
				if (SportsApplication.userList == null) {
					SportsApplication.userList = new ArrayList<CommonUserInfo>();
				}
				// Removing the list from itself empties it, so the new entries replace the old
				// ones and the same list object is kept.
				SportsApplication.userList.removeAll(SportsApplication.userList);
				for (int i = 0; i < friends.length(); i++) {
					// Each entry is turned back into a string so Gson can map it. If one fails to
					// parse, the loop stops and the entries added before it stay in the list.
					CommonUserInfo userInfo = gson.fromJson(friends.getJSONObject(i).toString(), CommonUserInfo.class);
					SportsApplication.userList.add(userInfo);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
