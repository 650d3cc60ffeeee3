/*
 * On success it saves msgSource through a MessageDao built on SystemInfoView, dismisses the
 * progress dialog, refreshes the data and finishes with RESULT_OK. On error it only dismisses the
 * dialog.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;

import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoEventCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoEventCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
        systemInfoView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Here the view itself is passed as the context, and the insert happens before the dialog
        // is dismissed rather than after.
        new MessageDao(systemInfoView).insertMsgSource(systemInfoView, systemInfoView.msgSource);
        systemInfoView.progressDialog.dismiss();
        EventsAPI.getInstance();
        systemInfoView.refreshData();
        systemInfoView.setResult(Activity.RESULT_OK);
        systemInfoView.finish();
    }
}
