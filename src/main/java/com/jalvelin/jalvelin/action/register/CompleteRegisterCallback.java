/*
 * Handles the response to the profile update. On success it records a "register" stats event,
 * dismisses the dialog, and opens the home screen. On error it shows the server message.
 */
package com.jalvelin.jalvelin.action.register;

import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CompleteRegisterCallback implements ResultCallback {

    final CompleteUserInfoAction action;

    CompleteRegisterCallback(CompleteUserInfoAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject response) {
        StatService.onEvent(action.activity, "1000", "register", 1);
        action.progressDialog.dismiss();
        Intent intent = new Intent(action.activity, HomeAction.class);
        action.startActivity(intent);
        // The completion screen is finished, so the back button from home does not return to it.
        action.finish();

    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        action.showToast(error.error);
    }
}
