/*
 * Turns a team members response into PeopleInfo rows in the TeamMemberListFragment that requested
 * it, adding a relative last-check-in time and a distance to each. It then refreshes the adapter
 * and notifies the owner's team listener with the team id. Page 1 replaces the list; later pages
 * append.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MembersCallback implements ResultCallback{
    final TeamMemberListFragment owner;

    MembersCallback(TeamMemberListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        System.out.println(data);
        try {
            if(owner.page == 1){
                owner.peopleList.removeAll(owner.peopleList);
            }

            JSONArray  memberArray = data.getJSONArray("members");
            for(int i = 0 ; i < memberArray.length() ; i ++){
                // Each array element is read as a JSON string and mapped onto PeopleInfo by Gson.
                PeopleInfo model = owner.gson.fromJson(memberArray.getString(i) , PeopleInfo.class);
                try {
                     // last_checkin is parsed and reformatted with the owner's date format before
                     // being turned into relative text; a ParseException skips only this step and
                     // the member is still added.
                     model.last_time = Tools.formatRelativeTime(owner.dateFormat.format(owner.dateFormat.parse(model.last_checkin)) , "yyyy-MM-dd HH:mm:ss" , true);
                } catch (ParseException e) {
                      e.printStackTrace();
                }
                // Members without a location get no distance text.
                if(model.location != null){
                      model.distance = Tools.getDistanceKm(model.location.lng , model.location.lat) + "km";
                }
                owner.peopleList.add(model);
            }
            owner.adapter.notifyDataSetChanged();

            owner.team.onListLoaded(owner.listView , owner.teamId);
        } catch (JSONException e) {
              e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {

    }
}
