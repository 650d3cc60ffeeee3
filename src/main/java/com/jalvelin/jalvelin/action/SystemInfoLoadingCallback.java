/*
 * Callback whose only effect, on either outcome, is dismissing SystemInfoView's progress dialog.
 * The response is not read and the screen stays open.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoLoadingCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoLoadingCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
        systemInfoView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        systemInfoView.progressDialog.dismiss();
    }
}
