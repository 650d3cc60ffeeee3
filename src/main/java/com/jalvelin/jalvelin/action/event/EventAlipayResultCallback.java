/*
 * Reports a payment outcome with a toast. Success hands over to onPaySuccess, while failure
 * dismisses the progress dialog, which the success path here leaves open.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class EventAlipayResultCallback implements ResultCallback {

    final EventsInfoAction activity;

    EventAlipayResultCallback(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.showToast("支付成功！");
        activity.onPaySuccess();
    }

    @Override
    public void onError(SPError error) {
        activity.showToast("支付失败！");
        activity.progressDialog.dismiss();
    }
}
