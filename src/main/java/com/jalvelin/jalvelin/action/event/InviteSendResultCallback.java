/*
 * Handles an invitation send reply without reading its body. Any success shows the sent toast and
 * closes the screen, while an error shows the server's message and keeps the screen open.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class InviteSendResultCallback implements ResultCallback {

    final InviteActivity activity;

    InviteSendResultCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.progressDialog.dismiss();
        activity.showToast("邀请信息已发送");
        activity.finish();
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
    }
}
