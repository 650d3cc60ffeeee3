/*
 * Handles the reply to the send-code request: both outcomes close the progress dialog, and a
 * success starts the resend countdown.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class BundleMobileCodeCallback implements ResultCallback
{
    final BundleMobileCodeAction activity;

    BundleMobileCodeCallback(BundleMobileCodeAction activity)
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
        // Posts message 1 to timerHandler; CodeCountdownHandler re-posts that same message each
        // second while counting down.
        activity.timerHandler.sendEmptyMessage(1);
    }
}
