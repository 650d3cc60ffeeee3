/*
 * Receives the outcome of the bind request for BindingAction. On error it dismisses the dialog,
 * shows a failure toast and finishes without a result, so MyBracelet's onActivityResult leaves its
 * state unchanged. On success it parses the JSON into a BraceletDataBean and passes it to
 * finishWithResult with the activity's bind code.
 */
package com.jalvelin.jalvelin.action.bracelet;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.BraceletDataBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class BindingResultCallback implements ResultCallback{
    final BindingAction activity;

    BindingResultCallback(BindingAction activity){
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast("绑定失败");
        activity.finish();
    }

    @Override
    public void onSuccess(JSONObject object) {
        BraceletDataBean braceletBean = BeanTools.json2BraceletDataBean(object);
        activity.progressDialog.dismiss();
        activity.finishWithResult(braceletBean, activity.bindAction);
    }
}
