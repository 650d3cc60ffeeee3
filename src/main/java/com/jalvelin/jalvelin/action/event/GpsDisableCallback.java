/*
 * Handles the reply to turning off location sharing for ActivityUsersLocAction. Success records
 * gps_enabled as false, shows a toast and redraws the GPS button. Failure only closes the dialog,
 * so the flag and the button keep their current state.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class GpsDisableCallback implements ResultCallback {
    final ActivityUsersLocAction activity;

    GpsDisableCallback(final ActivityUsersLocAction activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
        activity.activityInfo.mine.gps_enabled = false;
        activity.showToast("GPS位置信息已关闭");
        activity.updateGpsButton();
    }
}
