/*
 * On success it parses the response into a CommonUserInfo with Gson and puts it at the front of
 * SportsApplication.userList. It then saves msgSource via MessageDao, refreshes and finishes with
 * RESULT_OK. On error it only dismisses the progress dialog.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SystemInfoUserCallback implements ResultCallback {
    final SystemInfoView systemInfoView;

    SystemInfoUserCallback(final SystemInfoView systemInfoView) {
        this.systemInfoView = systemInfoView;
    }

    @Override
    public void onError(SPError error) {
        systemInfoView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        systemInfoView.progressDialog.dismiss();
        // Gson maps JSON keys to CommonUserInfo fields by name, and keys with no matching field
        // are skipped.
        CommonUserInfo userInfo = new Gson().fromJson(response.toString(), CommonUserInfo.class);
        // Index 0 places the new user first in the shared application-wide list.
        SportsApplication.userList.add(0, userInfo);
        new MessageDao(systemInfoView.context).insertMsgSource(systemInfoView.context, systemInfoView.msgSource);
        systemInfoView.refreshData();
        systemInfoView.setResult(Activity.RESULT_OK);
        systemInfoView.finish();
    }
}
