/*
 * Ends the QQ binding screen, ActivityQQBind. On error it closes the dialog and shows the message;
 * on success it returns RESULT_OK to its caller and finishes.
 */
package com.jalvelin.jalvelin.action.profile;

import android.app.Activity;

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
     * The dialog is dismissed before finish().
     */
    public void onSuccess(JSONObject jsonobject) {
        activity.progressDialog.dismiss();
        // RESULT_OK tells the screen that started this one that the binding went through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
