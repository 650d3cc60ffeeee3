/*
 * Receives the order created for CirclePayActivity, shows the server's message on error, and on
 * success starts the payment.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AlipayOrderCallback implements ResultCallback {
    final CirclePayActivity activity;

    AlipayOrderCallback(CirclePayActivity circlePayActivity) {
        this.activity = circlePayActivity;
    }

    public void onError(SPError spError) {
        this.activity.showToast(spError.error);
    }

    public void onSuccess(JSONObject jsonObject) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread instead of
        // this callback's thread.
        new Thread(new AlipayPayRunnable(this, jsonObject)).start();
    }
}
