/*
 * Completes QQ sign-in binding on AccessAction. The credentials echoed by the server are stored as
 * the application profile's b_qq binding, and the screen is redrawn from its userInfo.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.OtherBundle;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class QqBindCallback implements ResultCallback {
    final QqLoginListener listener;

    QqBindCallback(QqLoginListener qqloginlistener) {
        listener = qqloginlistener;
    }

    public void onError(SPError sperror) {
        listener.activity.showToast(sperror.error);
    }

    public void onSuccess(JSONObject jsonobject) {
        try {
            OtherBundle otherBundle = new OtherBundle();
            // optString yields an empty string for a missing key, so absent fields never fail the
            // binding.
            otherBundle.access_token = jsonobject.optString("access_token");
            otherBundle.expires_in = jsonobject.optString("expires_in");
            otherBundle.platform = jsonobject.optString("platform");
            otherBundle.username = jsonobject.optString("username");
            listener.activity.app.peopleInfo.b_qq = otherBundle;
            // Once AccessInfoCallback has run, userInfo and app.peopleInfo are one object, so the
            // redraw shows the new binding. Any exception, such as a null application profile, is
            // printed and skips the redraw.
            AccessAction.refreshUserInfo(listener.activity,listener.activity.userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
