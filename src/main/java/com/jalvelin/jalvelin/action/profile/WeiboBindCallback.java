/*
 * Completes Weibo sign-in binding on AccessAction, mirroring QqBindCallback. The credentials
 * echoed by the server are stored as the application profile's b_sina binding, and the screen is
 * redrawn from its userInfo.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.OtherBundle;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class WeiboBindCallback implements ResultCallback {
    final WeiboLoginListener listener;

    WeiboBindCallback(WeiboLoginListener weiboLoginListener) {
        this.listener = weiboLoginListener;
    }

    public void onError(SPError sperror) {
        this.listener.activity.showToast(sperror.error);
    }

    public void onSuccess(JSONObject jsonObject) {
        try {
            OtherBundle otherBundle = new OtherBundle();
            // optString yields an empty string for any missing key rather than failing.
            otherBundle.access_token = jsonObject.optString("access_token");
            otherBundle.expires_in = jsonObject.optString("expires_in");
            otherBundle.platform = jsonObject.optString("platform");
            otherBundle.username = jsonObject.optString("username");
            this.listener.activity.app.peopleInfo.b_sina = otherBundle;
            // Any exception here, such as a null application profile, is printed and skips the
            // redraw.
            AccessAction.refreshUserInfo(this.listener.activity, this.listener.activity.userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
