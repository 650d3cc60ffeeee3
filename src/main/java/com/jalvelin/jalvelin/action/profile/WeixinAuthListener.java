package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.OtherBundle;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Receives third-party auth data from the server and copies access_token, expires_in, platform and
 * username into an OtherBundle. The bundle is stored on the app's peopleInfo, and then doThirdAuth
 * runs for the screen's authTarget.
 */
class WeixinAuthListener implements ResultCallback {
    final AccessAction action;

    WeixinAuthListener(AccessAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            OtherBundle bundle = new OtherBundle();
            // optString returns an empty string for a missing key, so absent fields become ""
            // rather than null.
            bundle.access_token = json.optString("access_token");
            bundle.expires_in = json.optString("expires_in");
            bundle.platform = json.optString("platform");
            bundle.username = json.optString("username");
            // The bundle is stored before doThirdAuth is called.
            action.app.peopleInfo.b_weixn = bundle;
            action.doThirdAuth(action.authTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
