/*
 * Runs the Alipay payment for the reply's "order_string" on a worker thread. It then posts the raw
 * result string to CirclePayActivity's handler, which parses it.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayPayRunnable implements Runnable {
    final AlipayOrderCallback callback;
    final JSONObject orderJson;

    AlipayPayRunnable(AlipayOrderCallback orderCallback, JSONObject jsonObject) {
        this.callback = orderCallback;
        this.orderJson = jsonObject;
    }

    public void run() {
        PayTask payTask = new PayTask(this.callback.activity);
        try {
            Message message = new Message();
            // Code 1 is the case that PayResultHandler parses as a payment result.
            message.what = 1;
            String payedInfo = payTask.pay(this.orderJson.getString("order_string"));
            message.obj = payedInfo;
            this.callback.activity.handler.sendMessage(message);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
