/*
 * Ends a topic deletion. Success closes the progress dialog, shows a toast and finishes the topic
 * screen because the topic is gone; failure toasts the error and keeps the screen open.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 删除话题回调
 */
class TopicDeleteCallback implements ResultCallback {
    final TopicDeleteClickListener parent;
    TopicDeleteCallback(TopicDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(SPError error) {
        parent.topicView.showToast("error:" + error.error);
        parent.topicView.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject data) {
        parent.topicView.progressDialog.dismiss();
        parent.topicView.showToast("话题已经删除");
        parent.topicView.finish();
    }
}
