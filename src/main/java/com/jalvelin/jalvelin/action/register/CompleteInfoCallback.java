/*
 * Handles the user info response for CompleteUserInfoAction. The progress dialog is dismissed on
 * both paths. On success the parsed user replaces the app's peopleInfo, and on error the server
 * message is shown as a toast.
 */
package com.jalvelin.jalvelin.action.register;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CompleteInfoCallback implements ResultCallback {

    final CompleteUserInfoAction action;

    CompleteInfoCallback(CompleteUserInfoAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        action.progressDialog.dismiss();
        PeopleInfo user = BeanTools.json2PeopleInfo(jo);
        // If parsing yields null, the old peopleInfo is kept. In that case submitInfo will fetch
        // again if peopleInfo is still null.
        if(user != null) {
            action.app.peopleInfo = user;
        }
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        action.showToast(error.error);
    }
}
