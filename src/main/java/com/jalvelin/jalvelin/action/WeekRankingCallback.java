/*
 * ResultCallback for the week ranking request. SportsDataAction.parseRankings fills weekList
 * before weekAdapter is told the data changed.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Fills the week ranking list from a response and refreshes its adapter.
 */
class WeekRankingCallback implements ResultCallback {
    final SportsDataAction sportsDataAction;

    WeekRankingCallback(final SportsDataAction sportsDataAction) {
        this.sportsDataAction = sportsDataAction;
    }

    /**
     * Failures are ignored, so the week list keeps its previous entries.
     */
    @Override
    public void onError(SPError error) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        sportsDataAction.parseRankings(sportsDataAction.weekList, response);
        sportsDataAction.weekAdapter.notifyDataSetChanged();
    }

}
