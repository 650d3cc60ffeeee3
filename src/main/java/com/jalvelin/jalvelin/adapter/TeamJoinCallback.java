/*
 * Handles the server reply to a join-team request by toasting the message
 * Tools.getJoinResultMessage builds from the JSON, and, when the result field is the string
 * success and the adapter has a listener, asking the CircleListFragment to move the joined team to
 * the top. Errors are ignored.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.Toast;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONObject;

class TeamJoinCallback implements ResultCallback {
    final TeamJoinClickListener clickListener;

    TeamJoinCallback(TeamJoinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Toast.makeText(this.clickListener.adapter.context, Tools.getJoinResultMessage(json), Toast.LENGTH_SHORT).show();
        // optString returns an empty string when result is absent, so a missing field is treated
        // as not joined.
        if (this.clickListener.adapter.joinListener != null && "success".equals(json.optString("result"))) {
            this.clickListener.adapter.joinListener.moveTeamToTop(this.clickListener.team);
        }
    }

    @Override
    public void onError(SPError error) {
    }
}
