/*
 * Applies a successful unvote to MyStatusListAction's local status list so the screen updates
 * without a reload. It finds the selected status by id, lowers its vote count, clears is_voted and
 * removes the current user's entry from its votes.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.Votesbean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class StatusUnvoteHandler implements ResultCallback {

    final MyStatusListAction action;

    StatusUnvoteHandler(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.selectedView.setClickable(true);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // The click is enabled again before the try, so it happens even when the local update fails.
        action.selectedView.setClickable(true);
        try {
            int index = action.indexOfStatus(action.selectedStatus.id);
            StatusBean status = action.statusList.get(index);
            status.votes_count--;
            status.is_voted = false;
            // i counts the entries before the user's vote, so if the user is absent it ends equal
            // to the size and nothing is removed. For example, votes with ids 7 and 9 and user 9
            // give i = 1.
            int i = 0;
            for (Votesbean be: status.votes) {
                if(be.id == action.app.peopleInfo.id) {
                    break;
                } else {
                    i++;
                }
            }
            if(status.votes != null && i < status.votes.size()) {
                status.votes.remove(i);
            }
            action.adapter.notifyDataSetChanged();
        } catch(Exception ex) {
            ex.printStackTrace();
            action.adapter.notifyDataSetChanged();
        }
    }
}
