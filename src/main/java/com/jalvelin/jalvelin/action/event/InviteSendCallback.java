/*
 * Handles the reply to sending invitations: only a "status" of "ok" shows the sent toast and
 * closes the screen.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class InviteSendCallback implements ResultCallback {

    final InviteActivity activity;

    InviteSendCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.progressDialog.dismiss();
        // A missing or other status, or an error, only dismisses the progress dialog and leaves
        // the screen open.
        if (json != null && json.has("status")) {
            try {
                if ("ok".equals(json.getString("status"))) {
                    activity.showToast("邀请信息已发送");
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();

    }
}
