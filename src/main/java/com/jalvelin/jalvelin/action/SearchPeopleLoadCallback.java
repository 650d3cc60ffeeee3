/*
 * Consumes one page of people-search results. On success it appends the parsed users to
 * SearchPeopleAction's list, stores the new max_distance and shows a banner if one is sent, then
 * refreshes the adapter and ends loading. Errors only close the dialog and end loading.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchPeopleLoadCallback implements ResultCallback {
	
	final SearchPeopleAction searchPeopleAction;
	
	SearchPeopleLoadCallback(SearchPeopleAction searchPeopleAction) {
		this.searchPeopleAction = searchPeopleAction;
	}

	@Override
	public void onError(SPError error) {
		searchPeopleAction.progressDialog.dismiss();
		searchPeopleAction.finishLoading();
	}

	@Override
	public void onSuccess(JSONObject json) {
		searchPeopleAction.progressDialog.dismiss();
		
		// maxDistance "0" marks a fresh search, so the old results are dropped; any other value
		// means this page extends the list.
		if ("0".equals(searchPeopleAction.maxDistance)) {
			searchPeopleAction.userList.clear();
		}
		
		try {
			JSONArray usersArray = json.getJSONArray("users");
			// An empty page keeps maxDistance unchanged and only reports that there is no more
			// data.
			if (usersArray.length() == 0) {

				searchPeopleAction.showToast("没有更多数据");

			} else {

				// Stored as text, so a page whose max_distance is 0.0 becomes "0.0"; that does not
				// equal "0", so the next page will not clear the list.
				searchPeopleAction.maxDistance = String.valueOf(json
						.getDouble("max_distance"));
				for (int i = 0; i < usersArray.length(); i++) {
					String userString = usersArray.getString(i);
					CommonUserInfo userInfoBean = searchPeopleAction.jsonParser
							.fromJson(userString, CommonUserInfo.class);
					searchPeopleAction.userList.add(userInfoBean);
				}
				
				if (json.has("banner")) {
					JSONObject bannerJson = json.getJSONObject("banner");
					searchPeopleAction.banner = new Banner();
					searchPeopleAction.banner.width = bannerJson.optInt("width");
					searchPeopleAction.banner.height = bannerJson.optInt("height");
					searchPeopleAction.banner.id = bannerJson.optInt("id");
					searchPeopleAction.banner.url = bannerJson.optString("url");
					searchPeopleAction.banner.image_url = bannerJson.optString("image_url");
					searchPeopleAction.showBanner(searchPeopleAction.banner);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This still runs after a JSON error, so users parsed before the failure stay shown.
		searchPeopleAction.adapter.notifyDataSetChanged();
		searchPeopleAction.finishLoading();
	}

}
