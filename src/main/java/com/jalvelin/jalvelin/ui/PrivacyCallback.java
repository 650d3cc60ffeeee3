/*
 * Ends the privacy edit once the user update request returns: on success and on error alike it
 * dismisses the activity's progress dialog and finishes the screen, so both outcomes close it the
 * same way.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PrivacyCallback implements ResultCallback {
    final PrivacyStateFragment fragment;

    PrivacyCallback(PrivacyStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(SPError error) {
        this.fragment.editController.progressDialog.dismiss();
        this.fragment.finishActivity();
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.fragment.editController.progressDialog.dismiss();
        this.fragment.finishActivity();
    }
}
