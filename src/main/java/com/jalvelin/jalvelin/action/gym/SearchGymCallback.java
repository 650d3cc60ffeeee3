/*
 * Handles one page of results for SearchGymAction. Page 1 clears the list, and each element of
 * "gyms" is mapped onto a GymModel and appended. An optional banner object is copied into a Banner
 * and shown, and finishLoading ends the load.
 */
package com.jalvelin.jalvelin.action.gym;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchGymCallback implements ResultCallback {
	final SearchGymAction searchAction;
	
	SearchGymCallback(SearchGymAction searchAction) {
		this.searchAction = searchAction;
	}
	
    @Override
    public void onSuccess(JSONObject response) {
        searchAction.progressDialog.dismiss();
        // Clearing and notifying before parsing lets page 1 replace earlier results even when the
        // reply holds no gyms.
        if(searchAction.page == 1) {
            searchAction.gymList.clear();
            searchAction.gymAdapter.notifyDataSetChanged();
        }
        Gson gson = new Gson();
        List<GymModel> gymdata = new ArrayList<GymModel>();
        try {
            JSONArray gyms = response.getJSONArray("gyms");
            for(int i=0; i<gyms.length(); i++) {
                GymModel gym = gson.fromJson(gyms.getString(i), GymModel.class);
                gymdata.add(gym);
            }
            
            // 解析banner
            if(!response.isNull("banner") && response.has("banner")) {
                JSONObject bannerJSON = response.getJSONObject("banner");
                Banner banner = new Banner();
                banner.width =bannerJSON.optInt("width");
                banner.height = bannerJSON.optInt("height");
                banner.id = bannerJSON.optInt("id");
                banner.url = bannerJSON.optString("url");
                banner.redirect_url = bannerJSON.optString("redirect_url");
                banner.image_url = bannerJSON.optString("image_url");

                searchAction.showBanner(banner);
            }
            
            // An empty page only shows a toast, leaving the list and the page counter as they are.
            if(gymdata.size() == 0) {
                Toast.makeText(searchAction.context, "没有更多数据返回", Toast.LENGTH_SHORT).show();
            }
            else {
                for (GymModel gym : gymdata) {
                    searchAction.gymList.add(gym);
                }
                searchAction.gymAdapter.notifyDataSetChanged();
            }
            searchAction.finishLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onError(SPError e) {
		// The failed page is asked for again on the next load-more.
		if (searchAction.page > 1) {
			// For example, a failed page 3 sets page back to 2, and a failed first page leaves
			// page at 1.
			searchAction.page--;
		}
		searchAction.progressDialog.dismiss();
		searchAction.finishLoading();
	}

}
