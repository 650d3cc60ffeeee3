/*
 * Handles the reply to posting a topic: it reports success or the error and closes the progress
 * dialog. On success it sets RESULT_OK and closes the screen, first opening the circle view when
 * the caller asked for a redirect.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SendTopicCallback implements ResultCallback {
    final SendTopic action;

    SendTopicCallback(SendTopic sendTopic) {
        this.action = sendTopic;
    }

    @Override
    public void onError(SPError err) {
        this.action.showToast(err.error);
        this.action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.action.showToast("发表成功");
            this.action.setResult(Activity.RESULT_OK);
            this.action.progressDialog.dismiss();
            // When the starting intent carries needRedirect=true, the circle view opens for the
            // same team id before this screen finishes.
            if (this.action.getIntent().getBooleanExtra("needRedirect", false)) {
                Intent intent = new Intent(this.action, CircleViewAction.class);
                intent.putExtra("tid", this.action.teamId);
                this.action.startActivity(intent);
            }
            this.action.finish();
        }
    }
}
