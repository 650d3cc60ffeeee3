/*
 * On success it refreshes SystemInfoView, sets RESULT_OK and finishes. Errors are ignored, and no
 * progress dialog is dismissed on either path.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoFinishCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoFinishCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        systemInfoView.refreshData();
        systemInfoView.setResult(Activity.RESULT_OK);
        systemInfoView.finish();
    }
}
