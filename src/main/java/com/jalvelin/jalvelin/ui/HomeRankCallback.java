/*
 * Writes the "rank" integer of the JSON result into the home rank text once today's step sync
 * returns; optInt yields 0 when the key is absent.
 */
package com.jalvelin.jalvelin.ui;

import org.json.JSONObject;

import com.jalvelin.jalvelin.database.ResultListener;

class HomeRankCallback implements ResultListener {
    final HomeTopFragment fragment;

    HomeRankCallback(HomeTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a JSONObject, or this cast throws ClassCastException.
        this.fragment.rankText.setText(new StringBuilder().append("").append(((JSONObject) result).optInt("rank")).toString());
    }
}
