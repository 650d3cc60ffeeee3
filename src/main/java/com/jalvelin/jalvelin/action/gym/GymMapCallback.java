/*
 * Merges one page of gym search results into SearchGymOnMap. Page 1 replaces the list and later
 * pages append to it. The remembered selection is then found again by gym id, and the adapter is
 * refreshed.
 */
package com.jalvelin.jalvelin.action.gym;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GymMapCallback implements ResultCallback {
	final SearchGymOnMap map;
	
	GymMapCallback(SearchGymOnMap map) {
		this.map = map;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
        // Page 1 means a new search, so the old rows are cleared and the adapter is told before
        // parsing starts.
        if (map.page == 1 && map.gyms != null) {
        	map.gyms.clear();
            map.gymAdapter.notifyDataSetChanged();
        }

        Gson gson = new Gson();
        List<GymModel> gymdata = new ArrayList<GymModel>();
        try {
            JSONArray gyms = response.getJSONArray("gyms");
            for (int i = 0; i < gyms.length(); i++) {
                // Each array element is read back as a JSON string and mapped by Gson onto a
                // GymModel.
                GymModel gym = gson.fromJson(gyms.getString(i), GymModel.class);
                gymdata.add(gym);
            }

            // A reply that parses ends the pending text query: queryText is reset and the search
            // view collapsed, and MenuExpandListener then shows the map item again.
            if (map.queryText != null) {
                map.queryText = null;
                map.searchMenuItem.collapseActionView();
            }

            // The first reply adopts the parsed list itself; later replies append to it.
            if (map.gyms == null) {
            	map.gyms = gymdata;
            } else {
            	map.gyms.addAll(gymdata);
            }

            // -1 means no selection. The selected gym keeps its mark at its new position.
            if (map.selectedGymId != -1) {
                // For example, if gym 42 was selected at position 3 and a new page 1 puts it at 0,
                // selectedPosition becomes 0; if it is not in the list, selectedPosition keeps its
                // old value.
                int c = map.gyms.size();
                for (int i = 0; i < c; i++) {
                    if (map.gyms.get(i).id == map.selectedGymId) {
                    	map.selectedPosition = i;
                    	break;
                    }
                }
            }
            map.gymAdapter.notifyDataSetChanged();
            map.isLoading = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onError(SPError e) {}

}
