/*
 * Reports the result of the SMS code request and dismisses the progress dialog. The countdown
 * started by the click listener keeps running even after an error.
 */
package com.jalvelin.jalvelin.action.register;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SendCodeCallback implements ResultCallback {

    final RegisterMobileAction action;

    SendCodeCallback(RegisterMobileAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        action.showToast("已发送验证码，请等待...");
        action.progressDialog.dismiss();
    }

    @Override
    public void onError(SPError error) {
        action.showToast(error.error);
        action.progressDialog.dismiss();
    }
}
