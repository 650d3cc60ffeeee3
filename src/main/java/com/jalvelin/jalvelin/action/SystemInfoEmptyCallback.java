/*
 * A ResultCallback for SystemInfoView that ignores both outcomes, so a request sent with it leaves
 * the progress dialog and the screen unchanged.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoEmptyCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoEmptyCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
    }
}
