/*
 * Completes a pay or deduct operation and closes the progress dialog either way. Success shows a
 * done toast, returns RESULT_OK and closes the screen; failure shows the server error and keeps
 * the screen open.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PayDeductCallback implements ResultCallback {
    final PayOrDeductMoney activity;
    PayDeductCallback(PayOrDeductMoney activity) {
        this.activity = activity;
    }
    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.progressDialog.dismiss();
        activity.showToast("操作完成");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
