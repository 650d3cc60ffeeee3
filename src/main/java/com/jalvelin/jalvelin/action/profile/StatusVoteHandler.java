/*
 * Applies a successful vote to MyStatusListAction's local status list. It re-enables the tapped
 * view, finds the status by id, raises the vote count, marks it voted and appends a Votesbean
 * copied from the app's current profile, then refreshes the adapter.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.Votesbean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class StatusVoteHandler implements ResultCallback {

    final MyStatusListAction action;

    StatusVoteHandler(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        // The selected view is clickable again whether the vote request fails or succeeds.
        action.selectedView.setClickable(true);
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            action.selectedView.setClickable(true);
            // The status is looked up again by id in statusList, so the change lands on the same
            // object the adapter displays.
            int index = action.indexOfStatus(action.selectedStatus.id);
            StatusBean status = action.statusList.get(index);
            status.votes_count++;
            status.is_voted = true;
            Votesbean votesbean = new Votesbean();
            votesbean.id = action.app.peopleInfo.id;
            votesbean.head_at = action.app.peopleInfo.head_at;
            votesbean.is_coach = action.app.peopleInfo.is_coach;
            votesbean.is_companion = action.app.peopleInfo.is_companion;
            votesbean.jid = action.app.peopleInfo.jid;
            votesbean.name = action.app.peopleInfo.name;
            votesbean.stealth = action.app.peopleInfo.stealth;
            // A status with no votes yet may hold a null list, so one is created before the add.
            if(status.votes == null) {
            	status.votes = new ArrayList<Votesbean>();
            }
            status.votes.add(votesbean);
            action.adapter.notifyDataSetChanged();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
