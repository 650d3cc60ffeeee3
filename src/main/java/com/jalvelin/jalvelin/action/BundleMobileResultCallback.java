/*
 * Handles the reply to the bind-mobile confirmation: a success returns RESULT_OK with the bound
 * number to the calling screen and closes this one; an error only closes the dialog.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class BundleMobileResultCallback implements ResultCallback
{
    final BundleMobileCodeAction activity;

    BundleMobileResultCallback(BundleMobileCodeAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.progressDialog.dismiss();
        Intent intent = new Intent();
        // The number comes from the activity's stored mobile field, not from an input box.
        intent.putExtra("mobile", activity.mobile);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
