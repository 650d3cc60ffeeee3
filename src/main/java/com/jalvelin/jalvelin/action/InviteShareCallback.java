package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Result of the Weibo share. The progress dialog is closed on both paths before the toast.
 */
class InviteShareCallback implements ResultCallback {
    final InviteFriendsAction action;

    InviteShareCallback(InviteFriendsAction inviteFriendsAction) {
        this.action = inviteFriendsAction;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.action.progressDialog.dismiss();
        this.action.showToast("已分享到微博");
    }

    @Override
    public void onError(SPError err) {
        this.action.progressDialog.dismiss();
        // A null error falls back to a generic failure message.
        if (err != null) {
            this.action.showToast(err.error);
        } else {
            this.action.showToast("分享失败");
        }
    }
}
