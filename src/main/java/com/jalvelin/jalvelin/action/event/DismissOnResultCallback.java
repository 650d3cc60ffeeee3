/*
 * Closes ActivityEdit's progress dialog once a request finishes, whether it succeeds or fails; the
 * reply body and error details are ignored.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class DismissOnResultCallback implements ResultCallback {
    final ActivityEdit activity;

    DismissOnResultCallback(final ActivityEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
    }
}
