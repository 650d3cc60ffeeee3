/*
 * Parses the favourite-gyms response with Gson and updates MyFavouritesAction's gym list. The
 * owner's hasMore flag tells the callback which gesture started the request. A refresh replaces
 * the list and stamps the time; a load-more appends to it.
 */
package com.jalvelin.jalvelin.action.profile;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GymListCallback implements ResultCallback {

    final MyFavouritesAction owner;

    GymListCallback(MyFavouritesAction owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SPError error) {
        owner.progressDialog.dismiss();
        // FavouritesRefreshListener sets hasMore to true for a pull-down and false for a pull-up,
        // so it selects which indicator to stop.
        if (owner.hasMore) {
            owner.gymListView.stopRefresh();
        } else {
            owner.gymListView.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        Gson json = new Gson();

        try {
            ArrayList<GymModel> gymModels = new ArrayList<GymModel>();
            // Each element is read as a JSON string and decoded into a GymModel. A missing "gyms"
            // key or a malformed element jumps to a catch before owner.gyms is changed.
            JSONArray gymArray = jsonObject.getJSONArray("gyms");
            for (int i = 0; i < gymArray.length(); i++) {
                String gymStr = gymArray.getString(i);
                GymModel gymModel = (GymModel) json.fromJson(gymStr, GymModel.class);
                gymModels.add(gymModel);
            }
            if (gymModels != null) {
                // On a refresh the old rows are dropped and the refresh time updated. On a
                // load-more the new rows are just appended.
                if (owner.hasMore) {
                    owner.gyms.removeAll(owner.gyms);
                    owner.gymListView.stopRefresh();
                    owner.gymListView.setRefreshTime(MyFavouritesAction.timeFormat.format(new Date()));
                } else {
                    owner.gymListView.stopLoadMore();
                }
                owner.gyms.addAll(gymModels);
                owner.gymAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

}
