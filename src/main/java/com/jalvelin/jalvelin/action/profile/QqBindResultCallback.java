package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class QqBindResultCallback implements ResultCallback {
    final ActivityQQBind activity;

    QqBindResultCallback(ActivityQQBind qqbind) {
        activity = qqbind;
    }

    public void onError(SPError sperror) {
        activity.progressDialog.dismiss();
        activity.showToast(sperror.error);
    }

    /**
     * -1 is Activity.RESULT_OK. The dialog is dismissed before finish().
     */
    public void onSuccess(JSONObject jsonobject) {
        activity.progressDialog.dismiss();
        activity.setResult(-1);
        activity.finish();
    }
}
