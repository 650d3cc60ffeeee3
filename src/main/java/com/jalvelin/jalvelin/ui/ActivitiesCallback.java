/*
 * Applies a team activities response to the ActivityListFragment that requested it, reading its
 * page and changing its list and views directly. A page-1 result replaces the list, later pages
 * append, and the load listener runs after the adapter refresh.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivitiesCallback implements ResultCallback{
    final ActivityListFragment owner;

    ActivitiesCallback(ActivityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {

        try {
            if(owner.page == 1){
                owner.activities.removeAll(owner.activities);
            }

            JSONArray array = data.getJSONArray("activities");

            // The blank view shows only when the first page comes back empty; an empty later page
            // just adds nothing and keeps it hidden.
            if(owner.page == 1 && array.length() == 0){
                owner.rootView.findViewById(R.id.blank).setVisibility(View.VISIBLE);
            }else{
                owner.rootView.findViewById(R.id.blank).setVisibility(View.GONE);
            }
            owner.activities.addAll(BeanTools.jsonEventsAction(data));
            owner.adapter.notifyDataSetChanged();

            owner.listener.onListLoaded(owner.listView, owner.position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {

    }
}
