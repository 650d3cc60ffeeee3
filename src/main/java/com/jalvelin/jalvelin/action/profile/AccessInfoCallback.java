/*
 * Handles the server's reply for the signed-in user's profile on AccessAction. On success the
 * parsed PeopleInfo replaces both the screen's userInfo and the application-wide peopleInfo, and
 * the screen is redrawn; on error the message is shown.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AccessInfoCallback implements ResultCallback {
    final AccessAction action;

    AccessInfoCallback(AccessAction accessaction) {
        action = accessaction;
    }

    public void onError(SPError sperror) {
        action.showToast(sperror.error);
        action.progressDialog.dismiss();
    }

    public void onSuccess(JSONObject jsonobject) {
        action.progressDialog.dismiss();
        PeopleInfo peopleInfo = BeanTools.json2PeopleInfo(jsonobject);
        if (peopleInfo != null) {
            action.userInfo = peopleInfo;
            // From here on both fields refer to one object, so later edits to app.peopleInfo, such
            // as a QQ or Weibo binding, are also visible through userInfo.
            action.app.peopleInfo = action.userInfo;
            AccessAction.refreshUserInfo(action, action.userInfo);
        }
    }
}
