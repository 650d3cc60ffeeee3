/*
 * Shows the "rank" returned after HomeTopFragment.uploadSteps saves the totals, in the home rank
 * text, or 0 if absent.
 */
package com.jalvelin.jalvelin.ui;

import org.json.JSONObject;

import com.jalvelin.jalvelin.database.ResultListener;

class RankUpdateCallback implements ResultListener {
    final HomeTopFragment fragment;

    RankUpdateCallback(HomeTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        this.fragment.rankText.setText(new StringBuilder().append("").append(((JSONObject) result).optInt("rank")).toString());
    }
}
