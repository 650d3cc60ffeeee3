package com.jalvelin.jalvelin.action;

import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Handles the reply to the bind-mobile request: errors are shown as a toast, and a success opens
 * the code-entry screen with the entered number and password, waiting for its result.
 */
class BundleMobileCallback implements ResultCallback
{
    final BundleMobileAction activity;

    BundleMobileCallback(BundleMobileAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.progressDialog.dismiss();
        // The fields are read when the reply arrives, not when the request was sent, so edits made
        // meanwhile are what get passed on.
        String mobile = activity.mobileEdit.getText().toString().trim();
        String pwd = activity.pwdEdit.getText().toString();
        Intent intent = new Intent(activity, BundleMobileCodeAction.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pwd", pwd);
        // Request code 101 is what the activity's result handling must match.
        activity.startActivityForResult(intent, 101);
    }
}
