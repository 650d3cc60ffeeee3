/*
 * Handles the result of the unbind request for UnBundingAction. An error dismisses the dialog and
 * shows the server's message, keeping the screen and its unbind button open. Success shows a
 * toast, returns RESULT_OK with is_band false and the activity's action code, and closes the
 * screen. MyBracelet then drops that bracelet's bean.
 */
package com.jalvelin.jalvelin.action.bracelet;

import android.app.Activity;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class UnbindResultCallback implements ResultCallback {
    final UnBundingAction activity;

    UnbindResultCallback(UnBundingAction activity){
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        // error.error is shown as-is, so whatever text the server sent becomes the toast.
        activity.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // 显示提示信息
        activity.progressDialog.dismiss();
        activity.showToast("解除绑定成功");
        final Intent data = new Intent();
        data.putExtra("is_band", false);
        data.putExtra("action", activity.action);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
