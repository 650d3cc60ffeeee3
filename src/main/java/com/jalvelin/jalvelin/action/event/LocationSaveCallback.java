package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Closes the progress dialog on either outcome. Only success passes the raw JSON text on to
 * parseLocations.
 */
class LocationSaveCallback implements ResultCallback {
    final ActivityUsersLocAction activity;

    LocationSaveCallback(final ActivityUsersLocAction activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
        this.activity.parseLocations(response.toString());
    }
}
