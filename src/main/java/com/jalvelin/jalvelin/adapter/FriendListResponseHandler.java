package com.jalvelin.jalvelin.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friend list reloaded after a friend request was accepted: the app-wide
 * SportsApplication.userList is rebuilt from "friends", so the new friend counts as one in chat.
 */
class FriendListResponseHandler implements ResultCallback {
	final SystemMsgAdapter adapter;

	FriendListResponseHandler(SystemMsgAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onError(SPError error) {
		// The old list stays; the accept itself already succeeded.
	}

	@Override
	public void onSuccess(JSONObject response) {
		Gson gson = new Gson();
		try {
			JSONArray friends = response.getJSONArray("friends");
			ArrayList<CommonUserInfo> users = new ArrayList<CommonUserInfo>();
			for (int i = 0; i < friends.length(); i++) {
				users.add(gson.fromJson(friends.getJSONObject(i).toString(), CommonUserInfo.class));
			}
			SportsApplication.userList = users;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
