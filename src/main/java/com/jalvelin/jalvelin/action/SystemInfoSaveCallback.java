/*
 * On success it dismisses the progress dialog, inserts SystemInfoView's msgSource via MessageDao
 * using its context field, refreshes the data and closes the screen with RESULT_OK. On error only
 * the dialog is dismissed, so the screen stays open for another attempt.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoSaveCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoSaveCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
        systemInfoView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        systemInfoView.progressDialog.dismiss();
        new MessageDao(systemInfoView.context).insertMsgSource(systemInfoView.context, systemInfoView.msgSource);
        systemInfoView.refreshData();
        systemInfoView.setResult(Activity.RESULT_OK);
        systemInfoView.finish();
    }
}
