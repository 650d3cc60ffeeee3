/*
 * Ends a member removal and closes the progress dialog on both outcomes. Success returns RESULT_OK
 * and closes the management screen; failure shows the server message.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class RemoveMemberCallback implements ResultCallback {
    final ManageRemoveMemberClickListener parent;

    RemoveMemberCallback(ManageRemoveMemberClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onError(SPError error) {
        parent.view.progressDialog.dismiss();
        parent.view.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        parent.view.progressDialog.dismiss();
        parent.view.showToast("操作完成");
        parent.view.setResult(Activity.RESULT_OK);
        parent.view.finish();
    }
}
