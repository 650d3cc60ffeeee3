/*
 * Parses the whole reply into a TeamInfoModel, stores it as ActivityEdit.teamInfo and shows its
 * name in teamNameText. Errors are ignored, so teamInfo and the text keep their previous values.
 */
package com.jalvelin.jalvelin.action.event;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class TeamInfoCallback implements ResultCallback  {
    final ActivityEdit activity;

    TeamInfoCallback(final ActivityEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        Gson gson = new Gson();
        this.activity.teamInfo = gson.fromJson(response.toString(), TeamInfoModel.class);
        this.activity.teamNameText.setText(this.activity.teamInfo.name);
    }
}
