/*
 * On success it dismisses the progress dialog, refreshes SystemInfoView's data, sets RESULT_OK and
 * finishes the screen. On error it only dismisses the dialog, so the screen stays open.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoDismissCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoDismissCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
        systemInfoView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        systemInfoView.progressDialog.dismiss();
        systemInfoView.refreshData();
        // The result is set before finish so that the caller receives RESULT_OK.
        systemInfoView.setResult(Activity.RESULT_OK);
        systemInfoView.finish();

    }
}
