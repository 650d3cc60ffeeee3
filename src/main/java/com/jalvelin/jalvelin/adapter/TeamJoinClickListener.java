/*
 * Sends a join request for one team through the adapter's TeamAPI when the row's plus icon is
 * tapped, giving the captured team to TeamJoinCallback for the follow-up.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.TeamInfoModel;

class TeamJoinClickListener implements View.OnClickListener {
    final TeamListAdapter adapter;
    final int teamId;
    final TeamInfoModel team;

    TeamJoinClickListener(TeamListAdapter adapter, int teamId, TeamInfoModel teamInfo) {
        this.adapter = adapter;
        this.teamId = teamId;
        this.team = teamInfo;
    }

    @Override
    public void onClick(View v) {
        this.adapter.teamApi.joinTeam(this.teamId, new TeamJoinCallback(this));
    }
}
