package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Handles the feedback submission reply: a success thanks the user with a toast and closes the
 * screen, while an error is ignored and the screen stays open.
 */
class FreebackCallback implements ResultCallback
{
    final FreebackAction activity;

    FreebackCallback(FreebackAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error)
    {
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.showToast("感谢你对示例应用的支持，我们会尽快处理你的反馈");
        activity.finish();
    }

}
