/*
 * Handles the reply to turning on location sharing for ActivityUsersLocAction by writing the
 * outcome into activityInfo.mine.gps_enabled.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Closes the progress dialog either way. Success records gps_enabled, shows a toast and refreshes
 * the button.
 */
class GpsEnableCallback implements ResultCallback {
    final ActivityUsersLocAction activity;

    GpsEnableCallback(final ActivityUsersLocAction activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        // A failure records sharing as off but does not call updateGpsButton, so the button keeps
        // what it showed before.
        activity.activityInfo.mine.gps_enabled = false;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
        activity.activityInfo.mine.gps_enabled = true;
        activity.showToast("GPS位置信息已打开,活动成员将会看到你的所在位置");
        activity.updateGpsButton();
    }
}
