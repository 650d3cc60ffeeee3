/*
 * Reports the outcome of publishing a status through the action's ticker helper, with one fixed
 * text for success and another for failure.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PublishStatusHandler implements ResultCallback {

    final MyStatusListAction action;

    PublishStatusHandler(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.actionHelper.setTickerText("动态发布失败！");
        action.actionHelper.show();
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.actionHelper.setTickerText("发表动态成功！");
        action.actionHelper.show();
        // The progress dialog is closed only in onSuccess, after the ticker is shown.
        action.progressDialog.dismiss();
    }
}
